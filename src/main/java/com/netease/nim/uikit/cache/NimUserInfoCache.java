/*
 * Reads user profiles through the IM SDK's UserService. getUserInfo answers at once from what the
 * SDK already holds locally. getUserInfoFromRemote asks the server for one account and folds the
 * SDK's three callback paths into a single onResult call. One eagerly built instance serves the
 * whole app.
 */
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * IM user profiles: from the SDK's local cache, or fetched from the IM cloud.
 */
public class NimUserInfoCache {

    /**
     * Built when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public NimUserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    /**
     * With a null callback the request is still sent and its result is simply dropped.
     */
    public void getUserInfoFromRemote(final String account, final RequestCallbackWrapper<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {
                        if (callback != null) {
                            // A request for one account yields at most one profile; a null or
                            // empty list still reports success, with a null user.
                            NimUserInfo user = users == null || users.isEmpty() ? null : users.get(0);
                            callback.onResult(ResponseCode.RES_SUCCESS, user, null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callback != null) {
                            // The server's error code is passed on unchanged, with no user; only
                            // the exception path below hands over a Throwable, under
                            // RES_EXCEPTION.
                            callback.onResult(code, null, null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onResult(ResponseCode.RES_EXCEPTION, null, exception);
                        }
                    }
                });
    }
}
