/*
 * Resolves the app's distribution channel through three layers: a static in-memory value, a copy
 * in the default SharedPreferences stamped with the app version code, and the channel that Walle
 * wrote into the APK. A channel found in the APK is cached in memory and saved together with the
 * current version code. readSavedChannel ignores the saved copy once the version code differs, so
 * after an upgrade the channel is read from the APK again. When no channel is found, the caller's
 * default is returned and nothing is cached.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

/**
 * <p> 解析获取渠道包信息 </p>
 */

public class ChannelCache {

    /**
     * Empty or null means not resolved yet, since resolveChannel tests it with TextUtils.isEmpty.
     */
    private static String cachedChannel = null;
    // 是不是今日头条渠道
    private static boolean toutiaoFlag = false;

    public static String getChannel(Context context) {
        return resolveChannel(context, "com.hm.mj");
    }

    public static String resolveChannel(Context context, String channelDefault) {
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;

        // try get channel from sp
        String savedChannel = readSavedChannel(context);
        if (!TextUtils.isEmpty(savedChannel)) {
            cachedChannel = savedChannel;
            return cachedChannel;
        }

        // try get channel from apk meta
        String channel = WalleChannelReader.getChannel(context.getApplicationContext());
        if (!TextUtils.isEmpty(channel)) {
            cachedChannel = channel;
            saveChannel(context, cachedChannel);  //save channel
        } else {
            // 默认渠道不缓存，下次调用会重新读取
            return channelDefault;
        }

        return cachedChannel;
    }

    /**
     * commit() writes synchronously. The version code stored next to the channel is what lets
     * readSavedChannel reject the copy after an upgrade.
     */
    private static void saveChannel(Context context, String channelApk) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("xxmchannel", channelApk);
        edit.putInt("xxmchannel_version", getVersionCode(context));
        edit.commit();
    }

    /**
     * 从sp中取出渠道信息。
     */
    private static String readSavedChannel(Context context) {
        final SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // -1 means the package lookup failed, so the saved copy cannot be checked against a
        // version and is skipped. For example, saved version 12 with current version 13 also
        // returns "", which forces a fresh APK read.
        if (versionCode == -1) return "";
        int saveVersionCode = pf.getInt("xxmchannel_version", -1);

        if (saveVersionCode == -1) {
            return "";
        } else {
            boolean needFetchChannelNow = versionCode != saveVersionCode;
            if (needFetchChannelNow) {
                return "";
            } else {
                return pf.getString("xxmchannel", "");
            }
        }
    }

    /**
     * 获取版本号。
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns toutiaoFlag only when the resolved channel is exactly "toutiao". Any other channel,
     * including the "com.hm.mj" default, gives false.
     */
    public static boolean isToutiaoChannel(Context context) {
        String channel = getChannel(context);
        if ("toutiao".equals(channel)) {
            return toutiaoFlag;
        } else {
            return false;
        }
    }
}
