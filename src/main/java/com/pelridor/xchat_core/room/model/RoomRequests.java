/*
 * Builds and sends the room models' HTTP calls. params starts every parameter map with the
 * signed-in uid and ticket, then adds the caller's key/value pairs. get and post join the path to
 * the base URL and never hand HttpCallbacks a null callback. then wraps a callback so that a local
 * change runs only after the server reports success.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The room models' requests: every path lies under the server's base URL, and every request
 * carries the user's uid and ticket.
 */
final class RoomRequests {

    private RoomRequests() {
    }

    /**
     * Keys and values alternate; a pair whose value is null is skipped and an unpaired last key is
     * ignored, and a caller key of uid or ticket overrides the default. Example: params("a", "1",
     * "b", null, "c") gives uid, ticket and a=1.
     */
    static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    static <T> void get(String path, Map<String, String> params, HttpCallbacks.ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().get(UriProvider.JAVA_WEB_URL + "/" + path, params, orNone(callback));
    }

    static <T> void post(String path, Map<String, String> params, HttpCallbacks.ResponseCallback<T> callback) {
        HttpCallbacks.getInstance().post(UriProvider.JAVA_WEB_URL + "/" + path, params, orNone(callback));
    }

    /** Runs onSuccess when the server accepted the request, then hands the answer on. */
    static <T extends ServiceResult<?>> HttpCallbacks.ResponseCallback<T> then(HttpCallbacks.ResponseCallback<T> callback, Runnable onSuccess) {
        return new HttpCallbacks.ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
                // onSuccess runs before the callback hears the answer, and runs even when callback
                // is null; errors and failed answers never run it.
                if (response != null && response.isSuccess()) {
                    onSuccess.run();
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
    }

    /**
     * A null callback becomes one that drops both outcomes.
     */
    private static <T> HttpCallbacks.ResponseCallback<T> orNone(HttpCallbacks.ResponseCallback<T> callback) {
        if (callback != null) {
            return callback;
        }
        return new HttpCallbacks.ResponseCallback<T>() {
            @Override
            public void onResponse(T response) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
    }
}
