/*
 * Callbacks the login-option page makes to its host; each login starter receives whether the
 * agreement was accepted.
 */
package com.pelridor.xchat_core.login.view;

/**
 * The host of the login-option page: it runs the login the user picks. agreed tells whether the
 * user agreed to the user agreement.
 */
public interface ILoginView {
    void onQQLogin(boolean agreed);

    void onWechatLogin(boolean agreed);

    void openPhoneLoginPage(boolean agreed);

    void openProtocolPage();
}
