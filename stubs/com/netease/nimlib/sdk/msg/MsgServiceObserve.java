/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /** Messages that reach the logged-in account: sent by another account, or to itself. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Sessions of the logged-in account changed by a sent or received message or a cleared unread count. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
