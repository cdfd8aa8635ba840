/*
 * Registers two IM observers in its constructor and forwards each batch to IIMMessageCoreClient.
 * Incoming messages are first scanned for payment gift notices and headline attachments, and those
 * are also pushed through LiveEventBusUtils. The whole batch then goes to the clients, so those
 * special messages reach both paths.
 */
package com.pelridor.xchat_core.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean;
import com.pelridor.xchat_core.im.custom.bean.nim.HeadlinesAttachment;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;

import java.util.List;

/**
 * Follows the IM: new one-to-one messages and changed recent contacts are told to the clients of
 * IIMMessageCoreClient.
 */
public class IMMessageCoreImpl extends BaseCoreImpl implements IIMMessageCore {

    private final Observer<List<IMMessage>> incoming = messages -> {
        // a payment's gift notice is shown wherever the user is; a new headline reaches the square
        for (IMMessage message : messages) {
            // instanceof is false for a null attachment, so plain text messages pass through the
            // scan untouched.
            if (message.getAttachment() instanceof NotificationFirstPayBean) {
                LiveEventBusUtils.sendMsgFirstPayNotice((NotificationFirstPayBean) message.getAttachment());
            } else if (message.getAttachment() instanceof HeadlinesAttachment) {
                LiveEventBusUtils.updateHeadlinesInfo(((HeadlinesAttachment) message.getAttachment()).getHeadlinesInfo());
            }
        }
        // Sent after the scan for every batch, including a batch that holds only special
        // attachments.
        notifyClients(IIMMessageCoreClient.class, "onReceivePersonalMessages", messages);
    };
    private final Observer<List<RecentContact>> contacts =
            recents -> notifyClients(IIMMessageCoreClient.class, "onReceiveRecentContactChanged", recents);

    public IMMessageCoreImpl() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeReceiveMessage(incoming, true);
        observe.observeRecentContact(contacts, true);
    }

    @Override
    public int queryUnreadMsg() {
        // Read from the IM on each call; nothing is cached here.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }
}
