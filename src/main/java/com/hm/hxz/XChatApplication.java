/*
 * Prepares the process for the rest of the app. attachBaseContext runs first: it stores the
 * application as the static context and hands it to BasicConfig. onCreate then fixes the web
 * addresses, points them at the base-URL setting when one is given, and sets up the HTTP stack,
 * the key-value cache, the SVGA parser, the NIM attachment parser and the cores, in that order.
 * Last, it registers a foreground watcher that sends show and hide actions to the float window
 * service.
 */
package com.hm.hxz;

import android.app.Application;
import android.content.Context;

import com.hm.hxz.service.FloatWindowService;
import com.hm.hxz.utils.AppForegroundWatcher;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.opensource.svgaplayer.SVGAParser;

import com.pelridor.erban.libcommon.net.http.HttpManager;
import com.pelridor.erban.libcommon.net.http.RxNet;
import com.pelridor.erban.libcommon.util.MmkvCache;
import com.pelridor.xchat_core.BuildConfig;
import com.pelridor.xchat_core.CoreRegisterCenter;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachParser;
import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * The application: it holds the process-wide flags that screens read, points the request stack
 * at the server named by the base-URL setting, registers the cores and shows the float window
 * while the app is in the background.
 */
public class XChatApplication extends Application {

    /**
     * The base-URL setting: the server every API and H5 address is built from. Runs and tests
     * point it at the server stand-in on this machine.
     */
    public static final String SERVER_URL_SETTING = "yuanwei.server.url";

    /**
     * These flags start false, and any screen may read or change them. They are not reset anywhere
     * in this class.
     */
    public static boolean loggedIn;
    public static boolean teenPasswordChecked;
    public static boolean needUpdateWallet;

    /**
     * Set in attachBaseContext, so getContext returns null only before the application has been
     * attached.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
        // The startup initializers (Bugly, LinkedME) run before onCreate and read BasicConfig.
        BasicConfig.INSTANCE.setAppContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // WebUrl.init must run before the setting is read, so that a given base URL can overwrite
        // the H5_URL it sets.
        WebUrl.init(BuildConfig.DEBUG ? 1 : 2);
        String serverUrl = System.getProperty(SERVER_URL_SETTING);
        // A missing or empty property leaves UriProvider and WebUrl.H5_URL as they were.
        if (serverUrl != null && !serverUrl.isEmpty()) {
            UriProvider.init(serverUrl);
            WebUrl.H5_URL = UriProvider.JAVA_WEB_URL;
        }
        HttpManager.getInstance().init(this, "yuanwei");
        // JAVA_WEB_URL is read after the optional UriProvider.init, so the request base follows
        // the setting as well.
        RxNet.init(this).setBaseUrl(UriProvider.JAVA_WEB_URL + "/");
        MmkvCache.init(this);
        SVGAParser.shareParser().init(this);
        // The parser is registered before the cores start, so custom attachments that arrive later
        // can be turned into the app's attachment types.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        CoreRegisterCenter.registerCore();
        // The float window shows while the app is in the background and goes when it comes back.
        new AppForegroundWatcher().register(this, new AppForegroundWatcher.ForegroundListener() {
            @Override
            public void onForeground() {
                FloatWindowService.Companion.sendAction("action_view_hide");
            }

            @Override
            public void onBackground() {
                FloatWindowService.Companion.sendAction("action_view_show");
            }
        });
    }
}
