/*
 * Returns the channel held by BasicConfig, falling back to "official" only when it is null; an
 * empty string is passed through unchanged.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * <p>  获取渠道号 </p>
 */
public class ChannelUtils {

    /**
     * 获取渠道号，未配置时返回 "official"
     */
    public static String getChannelOrDefault(Context context) {
        String channel = BasicConfig.INSTANCE.getChannel();
        return channel == null ? "official" : channel;
    }

}
