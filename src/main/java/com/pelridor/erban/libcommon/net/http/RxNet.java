/*
 * Keeps one RetrofitClient.Builder for the app: init stores the context, creates the singleton
 * whose constructor makes the builder, and returns that builder for configuration. createService
 * later creates service proxies from the builder's client.
 */
package com.pelridor.erban.libcommon.net.http;

import android.content.Context;

import com.pelridor.erban.libcommon.util.Preconditions;
import com.pelridor.erban.libcommon.net.client.RetrofitClient;

public final class RxNet {

    private static RetrofitClient.Builder builder;
    private RxNet() {
        // The builder is static and made only here, so it takes appContext as it stands at first
        // construction; init must run before any other getInstance call, or the builder keeps a
        // null context.
        builder = new RetrofitClient.Builder();
        builder.setContext(appContext);
    }

    //维护一个单例
    private static RxNet instance;

    private static Context appContext;
    public static RxNet getInstance() {
        if (instance == null) {
            synchronized (RxNet.class) {
                if (instance == null) {
                    instance = new RxNet();
                }
            }
        }
        return instance;
    }

    public static RetrofitClient.Builder init(Context context) {
        appContext = context;
        getInstance();
        return builder;
    }

    /**
     * Throws IllegalArgumentException through Preconditions if neither init nor getInstance has
     * run yet.
     */
    public static <T> T createService(Class<T> clazz) {
        ensureInitialized();
        return builder.getClient().getRetrofit().create(clazz);
    }

    private static void ensureInitialized() {
        Preconditions.checkNotNull(instance, "请在项目中先调用RxNet.init()方法初始化!!!");
    }
}
