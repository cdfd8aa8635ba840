/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class IMMessageImpl implements IMMessage, ChatRoomMessage {
    /**
     * Each instance draws its own uuid, so the copy made by delivered() differs in uuid from the
     * message the sender holds, unlike the SDK, where one message keeps one uuid on both sides.
     */
    private final String uuid = UUID.randomUUID().toString();
    /** The session the sender addressed: the receiving account, or the team. */
    private final String toId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private String pushContent;
    private MsgAttachment attachment;
    private String attachStr;
    private final long time;

    public IMMessageImpl(String toId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                         MsgAttachment attachment, long time) {
        this.toId = toId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
        this.fromAccount = NimCloud.get().getAccount();
    }

    String getToId() {
        return toId;
    }

    /** The copy that the cloud keeps and delivers: a custom attachment travels as its JSON and is parsed back. */
    IMMessageImpl delivered(MsgAttachmentParser parser) {
        MsgAttachment received = attachment;
        String json = msgType == MsgTypeEnum.custom && attachment != null ? attachment.toJson(true) : null;
        if (json != null && parser != null) {
            received = parser.parse(json);
        }
        IMMessageImpl copy = new IMMessageImpl(toId, sessionType, msgType, content, received, time);
        copy.attachStr = json;
        copy.fromAccount = fromAccount;
        copy.pushContent = pushContent;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        String me = NimCloud.get().getAccount();
        if (sessionType == SessionTypeEnum.P2P && fromAccount != null && !fromAccount.equals(me)) {
            return fromAccount;
        }
        return toId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String getAttachStr() {
        return attachStr;
    }

    @Override
    public long getTime() {
        return time;
    }
}
