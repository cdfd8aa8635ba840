/*
 * Callbacks from IMMessageCoreImpl, each receiving the IM's list as delivered: new incoming
 * messages, or the recent contacts that changed.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.List;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the IM message core tells the screens: new one-to-one messages, changed recent contacts.
 */
public interface IIMMessageCoreClient extends IClient {

    void onReceiveRecentContactChanged(List<RecentContact> contacts);

    void onReceivePersonalMessages(List<IMMessage> messages);
}
