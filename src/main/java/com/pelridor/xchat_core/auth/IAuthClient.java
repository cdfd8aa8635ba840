/*
 * Callbacks through which the auth core reports results to its listeners. Most requests pair a
 * success event with a fail event that carries an error string, and logout and a need-login prompt
 * arrive as bare events.
 */
package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IAuthCore}; clients receive them through @CoreEvent(coreClientClass = IAuthClient.class).
 */
public interface IAuthClient extends IClient {
    void onLogin(AccountInfo accountInfo);

    void onLoginFail(String error);

    void onLogout();

    void onNeedLogin();

    void onRequestTicketFail(String error);

    void onSmsSuccess();

    void onSmsFail(String error);

    void onModifyPsw();

    void onModifyPswFail(String error);

    void onIsPhone();

    void onIsphoneFail(String error);

    void onSetPassWord(boolean isDefault);

    void onSetPassWordFail(String error);
}
