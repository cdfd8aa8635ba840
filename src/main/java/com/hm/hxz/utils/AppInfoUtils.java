/*
 * Returns the package name of the application context held by BasicConfig, or null while that
 * context is not set.
 */
package com.hm.hxz.utils;

import com.pelridor.xchat_framework.util.config.BasicConfig;

public class AppInfoUtils {

    public static String getAppPackageName() {
        if (BasicConfig.INSTANCE.getAppContext() != null) {
            return BasicConfig.INSTANCE.getAppContext().getPackageName();
        } else {
            return null;
        }
    }
}
