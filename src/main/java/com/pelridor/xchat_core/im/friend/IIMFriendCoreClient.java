package com.pelridor.xchat_core.im.friend;

import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the friend core tells the screens about the black list.
 */
public interface IIMFriendCoreClient extends IClient {

    void addBlackListSuccess();

    void removeBlackListSuccess();
}
