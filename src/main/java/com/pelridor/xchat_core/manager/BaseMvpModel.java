/*
 * Gives subclasses two helpers that hand a URL, a parameter map and a callback unchanged to the
 * shared HttpCallbacks instance. One sends a GET and the other a POST.
 */
package com.pelridor.xchat_core.manager;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;

import java.util.Map;

/**
 * Base of the app's models: sends their requests through {@link HttpCallbacks}.
 */
public class BaseMvpModel {

    protected void getRequest(String url, Map<String, String> params, HttpCallbacks.ResponseCallback<?> callback) {
        HttpCallbacks.getInstance().doGetRequest(url, params, callback);
    }

    protected void postRequest(String url, Map<String, String> params, HttpCallbacks.ResponseCallback<?> callback) {
        HttpCallbacks.getInstance().doPostRequest(url, params, callback);
    }
}
