/*
 * Reports connectivity from ConnectivityManager's active network, and the carrier from
 * TelephonyManager's SIM operator code; a missing system service reads as no network or no
 * carrier.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state.
 */
public class NetUtil {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /** {@link #NET_WIFI}, {@link #NET_MOBILE} or {@link #NET_NONE}. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /** "CMCC", "UNICOM", "CTL" from the SIM's operator code, or "" for any other or none. */
    public static String getIspName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return "";
        }
        // Exact string match on the operator code; an empty code or one not listed falls to
        // default.
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "UNICOM";
            case "46003": case "46005": case "46011":
                return "CTL";
            default:
                return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or there is no active network; both callers
        // treat null as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
