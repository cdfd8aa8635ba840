/*
 * Reads Settings.Secure.ANDROID_ID through the context's content resolver and never returns null:
 * a missing id becomes an empty string.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies the device. Apps can no longer read the IMEI, so the id is the Android id.
 */
public class DeviceUtils {

    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
