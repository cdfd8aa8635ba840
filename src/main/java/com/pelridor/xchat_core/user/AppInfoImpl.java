/*
 * Keeps the signed-in user's ban flags, fetched by checkBanned with the user's uid and ticket and
 * read through getBannedMap. Only a success answer replaces the map, using its data object; a
 * failed answer or an error keeps the previous map, which starts empty.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.UserCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.ToastHelper;

import java.util.Map;

/**
 * The signed-in user's ban flags, as the server's checkBanned answers them: an object of flags by
 * kind ("0" a general ban, "1" chat, ...).
 */
public class AppInfoImpl extends BaseCoreImpl implements UserCore {

    private SafeJsonObject bannedMap = new SafeJsonObject();

    @Override
    public SafeJsonObject getBannedMap() {
        return bannedMap;
    }

    @Override
    public void checkBanned(final boolean notify) {
        Map<String, String> params = RequestParams.getDefaultParams();
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        HttpCallbacks.getInstance().doGetRequest(UriProvider.checkBanned(), params, new HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                // A null answer, or any code other than SC_SUCCESS, returns early and keeps the
                // old flags.
                if (response == null || response.intOrMinusOne("code") != ServiceResult.SC_SUCCESS) {
                    return;
                }
                // The whole map is replaced rather than merged, so flags absent from this answer
                // are gone.
                bannedMap = response.childOrEmpty("data");
                // The long toast telling the user the account is banned shows only when the caller
                // asked for notice and flag "0" is true; other flags are just stored.
                if (notify && bannedMap.boolOrFalse("0")) {
                    ToastHelper.showLong("您的账号已被封禁，若有异议请联系客服");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
