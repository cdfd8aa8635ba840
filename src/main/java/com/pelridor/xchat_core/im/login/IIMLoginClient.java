/*
 * Events that IMLoginCoreImpl sends: a login carries a LoginInfo built from the auth core's uid
 * and ticket, and a kick-out carries the IM's status code.
 */
package com.pelridor.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the IM login tells the screens.
 */
public interface IIMLoginClient extends IClient {

    void onImLoginSuccess(LoginInfo loginInfo);

    void onKickedOut(StatusCode code);
}
