/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /** Up to limit messages of the anchor's session, older or newer than the anchor; asc orders them by time. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /** Custom attachments are sent as their toJson text and rebuilt on receipt by this parser. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
