/*
 * Pairs a mic slot's info with the chat room member on it. It exposes both as public fields and
 * provides a clone that copies both parts rather than sharing them.
 */
package com.pelridor.xchat_core.bean;

/**
 * 麦上信息
 */
public class RoomQueueInfo implements Cloneable {

    public RoomMicInfo mRoomMicInfo;
    public IMChatRoomMember mChatRoomMember;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, IMChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }

    @Override
    public String toString() {
        return "RoomQueueInfo{" +
                "mRoomMicInfo=" + mRoomMicInfo +
                ", mChatRoomMember=" + mChatRoomMember +
                '}';
    }

    @Override
    public Object clone() {
        RoomQueueInfo info = null;
        // The class implements Cloneable, so super.clone does not throw here and info is non-null
        // afterwards.
        try {
            info = (RoomQueueInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // super.clone copies only references. Each non-null part is replaced with its own clone,
        // while null parts stay null.
        if (info != null && mChatRoomMember != null) {
            info.mChatRoomMember = (IMChatRoomMember) mChatRoomMember.clone();
        }

        if (info != null && mRoomMicInfo != null) {
            info.mRoomMicInfo = (RoomMicInfo) mRoomMicInfo.clone();
        }

        return info;
    }

}
