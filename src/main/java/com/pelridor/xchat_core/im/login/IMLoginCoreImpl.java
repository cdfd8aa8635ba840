/*
 * Turns the IM's online-status stream into two client events. The observer is registered in the
 * constructor and is never unregistered here, so events flow for the life of this object.
 */
package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Follows the IM's online status: a login and being kicked out are told to the clients of
 * IIMLoginClient.
 */
public class IMLoginCoreImpl extends BaseCoreImpl implements IIMLoginCore {

    private final Observer<StatusCode> status = code -> {
        // The LoginInfo is rebuilt from the auth core's uid and ticket, not taken from the IM.
        if (code == StatusCode.LOGINED) {
            IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
            notifyClients(IIMLoginClient.class, "onImLoginSuccess",
                    new LoginInfo(String.valueOf(authCore.getCurrentUid()), authCore.getTicket()));
        } else if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
            // Both kick codes share one event, and clients can tell them apart by the code passed
            // along; every other status is ignored.
            notifyClients(IIMLoginClient.class, "onKickedOut", code);
        }
    };

    public IMLoginCoreImpl() {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(status, true);
    }
}
