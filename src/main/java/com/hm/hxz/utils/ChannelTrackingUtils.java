/*
 * Applies channel-specific setup for the Tracking SDK. initTracking turns Tracking debug mode off
 * only when the cached channel matches one of the two names in isToutiaoChannel.
 */
package com.hm.hxz.utils;

import android.app.Application;
import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.pelridor.xchat_framework.util.util.ChannelCache;

public class ChannelTrackingUtils {

    public static void initTracking(Context context) {
        if (isToutiaoChannel(context))
            Tracking.setDebugMode(false);
    }


    public static boolean isToutiaoChannel(Context context) {

        String channel = ChannelCache.getChannel(context);
        // Calling equals on the constant tolerates a null channel, giving false.
        return "toutiao".equals(channel) || "qutoutiao".equals(channel);
    }

    public static void setupApplication(Application application) {

    }
}
