/*
 * Callbacks from IMFriendCoreImpl; onFriendsLoaded and addBlackListSuccess arrive after the
 * profiles are fetched, while removeBlackListSuccess arrives at once.
 */
package com.pelridor.xchat_core.im.friend;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the friend core tells the screens about the friends and the black list.
 */
public interface IIMFriendCoreClient extends IClient {

    void onFriendsLoaded();

    void addBlackListSuccess();

    void removeBlackListSuccess();
}
