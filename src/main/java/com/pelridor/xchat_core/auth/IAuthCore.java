/*
 * The contract for the service that holds the signed-in account: its uid and ticket, plus the
 * login, logout, SMS code, password reset and phone-check requests. The request methods return
 * nothing; their outcomes arrive later as IAuthClient events, so callers must listen for those
 * events rather than wait on a value.
 */
package com.pelridor.xchat_core.auth;

import com.pelridor.xchat_framework.coremanager.Core;

/**
 * The signed-in account: its uid and ticket, login, logout and the phone and password services.
 * Results go to {@link IAuthClient}.
 */
public interface IAuthCore extends Core {

    long getCurrentUid();

    String getTicket();

    /** The current account; an empty one (uid 0) when nobody is signed in. */
    AccountInfo getCurrentAccount();

    boolean isLogin();

    /** Signs in again with the account saved by the last login, or asks for a login. */
    void autoLogin();

    void login(String phone, String password);

    void smsCodeLogin(String phone, String smsCode);

    void wxLogin();

    void qqLogin();

    void oneLogin(String carrier, String gwAuth, String accessToken);

    void logout();

    void requestSMSCode(String phone, int type);

    void requestResetPsw(String phone, String smsCode, String newPassword);

    /** Asks whether the user has bound a phone. */
    void isPhone(long uid);

    ThirdUserInfo getThirdUserInfo();

    /**
     * Stores the profile from a third-party sign-in so that a later step can read it back through
     * getThirdUserInfo.
     */
    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);
}
