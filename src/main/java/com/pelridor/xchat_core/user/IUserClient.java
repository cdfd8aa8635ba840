/*
 * Receives the events UserCoreImpl raises. Each failure event carries an error text: the server's
 * message, a fixed fallback, or an exception's message.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * Events of {@link IUserCore}.
 */
public interface IUserClient extends IClient {
    /** Any user's info arrived from the server. */
    void onRequestUserInfo(UserInfo userInfo);

    /** The signed-in user's info arrived or changed. */
    void onCurrentUserInfoUpdate(UserInfo userInfo);

    void onCurrentUserInfoUpdateFail(String error);

    /** The signed-in user has not filled in the profile yet. */
    void onNeedCompleteInfo();

    void onCurrentUserInfoComplete(UserInfo userInfo);

    /**
     * Completing the first profile failed, either because the server refused it or because the
     * request errored.
     */
    void onCurrentUserInfoCompleteFaith(String error);

    void onRequestUserInfoUpdate(UserInfo userInfo);

    void onRequestUserInfoUpdateError(String error);

    void isShowTeenagerModelDialog();
}
