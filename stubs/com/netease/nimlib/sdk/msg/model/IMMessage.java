/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getUuid();

    /** For a one-to-one message: the other party, seen from the logged-in account. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    void setFromAccount(String account);

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    /** The text a push notification shows for the message. */
    String getPushContent();

    void setPushContent(String pushContent);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    /** A received custom message's attachment as the JSON text it travelled as. */
    String getAttachStr();

    long getTime();
}
