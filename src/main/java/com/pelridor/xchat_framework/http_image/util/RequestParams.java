/*
 * Builds a request's parameter map from CommonParamUtil's common parameters plus the caller's own.
 */
package com.pelridor.xchat_framework.http_image.util;

import com.pelridor.xchat_core.utils.CommonParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameter map a request starts from: the common parameters every request carries (os,
 * version, network, model, channel, device), to which the caller adds its own.
 */
public class RequestParams {

    public static Map<String, String> getDefaultParams() {
        // A fresh HashMap each call, so adding entries leaves CommonParamUtil's map untouched; key
        // order is not kept.
        return new HashMap<>(CommonParamUtil.fillCommonParam());
    }

    /** The default parameters with the given ones added over them. */
    public static Map<String, String> build(Map<String, String> params) {
        Map<String, String> result = getDefaultParams();
        // On a shared key the caller's value wins; params must not be null.
        result.putAll(params);
        return result;
    }
}
