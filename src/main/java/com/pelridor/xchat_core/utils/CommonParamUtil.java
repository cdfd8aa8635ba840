/*
 * Builds the shared set of request parameters describing the OS, app version, carrier, network,
 * device model, channel and IMEI, with carrier and network turned into numeric codes that are sent
 * as strings. A separate check reads a response header to tell whether a reply carries the mgvoice
 * mark.
 */
package com.pelridor.xchat_core.utils;

import android.os.Build;

import com.pelridor.xchat_framework.http_image.http.Params;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.http.HttpResponse;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ChannelUtils;
import com.pelridor.xchat_framework.util.util.NetUtil;
import com.pelridor.xchat_framework.util.util.log.LogUtils;
import com.pelridor.xchat_framework.util.util.DeviceUtils;


public class CommonParamUtil {
    private static final String GAME_VOICE_KEY = "mgvoice";
    private static final String GAME_VOICE_VAL = "mgvoice";

    public static Params fillCommonParam() {
        RequestParams params = new RequestParams();
        try {
            params.put("os", "android");
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("XchatVersion", BasicConfig.getLocalVersionName(BasicConfig.INSTANCE.getAppContext()));
            params.put("ispType", getIspType() + "");
            params.put("netType", getNetworkType() + "");
            params.put("model", getPhoneModel());
            params.put("channel", ChannelUtils.getChannelOrDefault(BasicConfig.INSTANCE.getAppContext()));
            params.put("imei", DeviceUtils.getImei(BasicConfig.INSTANCE.getAppContext()));
        } catch (Throwable e) {
            LogUtils.e("CommonParamUtil", "fillCommonParam", e);
        }
        return params;
    }

    public static int getNetworkType() {
        // A NetUtil type of 1 is sent as 2; every other value is sent as 1.
        return NetUtil.getNetType(BasicConfig.INSTANCE.getAppContext()) == 1 ? 2 : 1;
    }

    public static int getIspType() {
        String ispName = NetUtil.getIspName(BasicConfig.INSTANCE.getAppContext());
        // Carrier names other than the three matched below fall back to 4, and the matching is
        // case-sensitive.
        int type = 4;
        if (ispName.equals("CMCC")) {
            type = 1;
        } else if (ispName.equals("UNICOM")) {
            type = 2;
        } else if (ispName.equals("CTL")) {
            type = 3;
        }
        return type;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static boolean isGameVoiceResponse(HttpResponse response) {
        // A missing response counts as marked, while a response without headers does not.
        if (response == null) {
            return true;
        }
        if (response.headers == null) {
            return false;
        }
        // Only the exact value mgvoice under the key mgvoice matches.
        return GAME_VOICE_VAL.equals(response.headers.get(GAME_VOICE_KEY));
    }
}
