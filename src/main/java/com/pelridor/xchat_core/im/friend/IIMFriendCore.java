/*
 * Declares the friend and black-list operations; in IMFriendCoreImpl a black-listed account is
 * left out of getMyFriends and isMyFriend without being removed from the friends.
 */
package com.pelridor.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_framework.coremanager.Core;

import java.util.List;

/**
 * The user's IM friends and black list.
 */
public interface IIMFriendCore extends Core {

    List<NimUserInfo> getMyFriends();

    /** Asks the server who the friends are; IIMFriendCoreClient#onFriendsLoaded tells when they are known. */
    void loadFriends();

    boolean isMyFriend(String account);

    boolean isUserInBlackList(String account);

    List<NimUserInfo> getBlackList();

    /**
     * The result is reported through IIMFriendCoreClient#addBlackListSuccess.
     */
    void addToBlackList(String account);

    void removeFromBlackList(String account);
}
