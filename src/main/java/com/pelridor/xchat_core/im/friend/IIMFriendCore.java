package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

/**
 * The user's IM friends and black list.
 */
public interface IIMFriendCore extends Core {

    List<NimUserInfo> getMyFriends();

    boolean isMyFriend(String account);

    boolean isUserInBlackList(String account);

    void addToBlackList(String account);

    void removeFromBlackList(String account);
}
