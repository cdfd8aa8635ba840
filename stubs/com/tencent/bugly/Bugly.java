// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly:crashreport). The served SDK
// replaces the process's uncaught-exception handler and uploads reports to Tencent's servers,
// which can't be had here, so this only keeps what init was given. Only the members the app calls.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static boolean enable;
    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        enable = true;
    }
}
