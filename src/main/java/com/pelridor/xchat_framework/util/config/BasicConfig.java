/*
 * Holds process-wide settings in the single enum constant INSTANCE; until setAppContext runs,
 * getAppContext and getChannel give null and isDebuggable gives false.
 */
package com.pelridor.xchat_framework.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelridor.xchat_framework.util.util.ChannelCache;

/**
 * Process-wide settings: the application context, whether the build is debuggable, the channel.
 * The Application sets the context once at start.
 */
public enum BasicConfig {
    INSTANCE;

    private Context mAppContext;
    private boolean mDebuggable;

    public Context getAppContext() {
        return mAppContext;
    }

    public void setAppContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held
        // for the life of the process; falls back to the passed context when it has none.
        mAppContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Computed once here from FLAG_DEBUGGABLE; a null context leaves it false.
        mDebuggable = mAppContext != null
                && (mAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public String getChannel() {
        return mAppContext == null ? null : ChannelCache.getChannel(mAppContext);
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
