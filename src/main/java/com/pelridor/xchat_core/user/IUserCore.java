/*
 * Results arrive later as IUserClient events. The cache getters answer at once from memory and may
 * start a load whose result comes as an event, while the request methods only send and then report
 * through events.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.Core;

/**
 * Users' profiles: loads them from the server, caches them by uid, and keeps the signed-in user's.
 * Results go to {@link IUserClient}.
 */
public interface IUserCore extends Core {

    /** The cached info of the signed-in user, or null before it has loaded. */
    UserInfo getCacheLoginUserInfo();

    /** The cached info of the user, or null; loads it from the server when it is not cached. */
    UserInfo getCacheUserInfoByUid(long uid);

    /** The cached info of the user, or null; with refresh, loads it from the server again. */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    /**
     * Loads the user's info; in UserCoreImpl a success updates the cache and raises
     * onRequestUserInfo, and a failure raises nothing.
     */
    void requestUserInfo(long uid);

    /** Sends the fields set in userInfo (its uid is the signed-in user's) to the server. */
    void requestUpdateUserInfo(UserInfo userInfo);

    /** The first profile of a new user, with the invitation it came through. */
    void requestCompleteUserInfo(UserInfo userInfo, String channel, String linkedUid, String roomUid, String inviteCode);

    /** Skips the first profile: only the uid and the invitation are sent. */
    void requestJumpCompleteUserInfo(UserInfo userInfo, String channel, String linkedUid, String roomUid);
}
