/*
 * Describes a voice room and can travel two ways: by Java serialization, or as a Parcel through
 * writeToParcel and the Parcel constructor. The Parcel form has no field names, so both methods
 * must read and write the same fields in the same order and with the same types. Only the fields
 * written in writeToParcel survive that path; micList and micInList are not among them, so a
 * RoomInfo rebuilt from a Parcel has both set to null.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice room as the server describes it; uid is the owner's uid, roomId the IM room.
 */
public class RoomInfo implements Parcelable, java.io.Serializable {

    private long uid;
    private long roomId;
    private int type;
    private String title;
    private String avatar;
    private String roomDesc;
    private String roomNotice;
    private long erbanNo;
    /**
     * tagId is public, unlike the other fields, but it also has a getter and setter that read and
     * write the same field.
     */
    public int tagId;
    private String roomTag;
    private String roomPwd;
    private String playInfo;
    private String tagPict;
    /**
     * The switch fields are ints from the server; this class stores them without checking their
     * values.
     */
    private int publicChatSwitch;
    private int giftEffectSwitch;
    private int giftCardSwitch;
    private int fullNoticeSwitch;
    private int countDownSwitch;
    private int charmSwitch;
    private int defaultOpenMic;
    private int giftDrawEnable;
    private int isPermitRoom;
    private int onlineNum;
    /**
     * needQueueUp has a getter but no setter, so only parsing or the Parcel constructor gives it a
     * value.
     */
    private int needQueueUp;
    /**
     * The Parcel form has no boolean, so valid is written as 1 or 0.
     */
    private boolean valid;
    /** The seats that are taken, locked or muted, as the server sends them when the room is entered. */
    private java.util.List<com.pelridor.xchat_core.bean.RoomMicInfo> micList;
    /** The users waiting in the mic-in list, each as the room keeps an entry (account, nick, avatar, time). */
    private java.util.List<java.util.Map<String, Object>> micInList;

    /**
     * Returns the list itself, not a copy, so a change made by a caller is seen by every holder of
     * this RoomInfo.
     */
    public java.util.List<com.pelridor.xchat_core.bean.RoomMicInfo> getMicList() {
        return micList;
    }

    public java.util.List<java.util.Map<String, Object>> getMicInList() {
        return micInList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public String getTagPict() {
        return tagPict;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public int getPublicChatSwitch() {
        return publicChatSwitch;
    }

    public void setPublicChatSwitch(int publicChatSwitch) {
        this.publicChatSwitch = publicChatSwitch;
    }

    public int getGiftEffectSwitch() {
        return giftEffectSwitch;
    }

    public void setGiftEffectSwitch(int giftEffectSwitch) {
        this.giftEffectSwitch = giftEffectSwitch;
    }

    public int getGiftCardSwitch() {
        return giftCardSwitch;
    }

    public void setGiftCardSwitch(int giftCardSwitch) {
        this.giftCardSwitch = giftCardSwitch;
    }

    public int getFullNoticeSwitch() {
        return fullNoticeSwitch;
    }

    public void setFullNoticeSwitch(int fullNoticeSwitch) {
        this.fullNoticeSwitch = fullNoticeSwitch;
    }

    public int getCountDownSwitch() {
        return countDownSwitch;
    }

    public void setCountDownSwitch(int countDownSwitch) {
        this.countDownSwitch = countDownSwitch;
    }

    public int getCharmSwitch() {
        return charmSwitch;
    }

    public void setCharmSwitch(int charmSwitch) {
        this.charmSwitch = charmSwitch;
    }

    public int getDefaultOpenMic() {
        return defaultOpenMic;
    }

    public void setDefaultOpenMic(int defaultOpenMic) {
        this.defaultOpenMic = defaultOpenMic;
    }

    public int getGiftDrawEnable() {
        return giftDrawEnable;
    }

    public void setGiftDrawEnable(int giftDrawEnable) {
        this.giftDrawEnable = giftDrawEnable;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getNeedQueueUp() {
        return needQueueUp;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public RoomInfo() {
    }

    /**
     * Sets only the type; every other field keeps its default of 0, false or null.
     */
    public RoomInfo(int type) {
        this.type = type;
    }

    /**
     * This must read fields in exactly the order writeToParcel writes them. For example, swapping
     * two readString calls would silently swap title and avatar.
     */
    protected RoomInfo(Parcel in) {
        uid = in.readLong();
        roomId = in.readLong();
        type = in.readInt();
        title = in.readString();
        avatar = in.readString();
        roomDesc = in.readString();
        roomNotice = in.readString();
        erbanNo = in.readLong();
        tagId = in.readInt();
        roomTag = in.readString();
        roomPwd = in.readString();
        playInfo = in.readString();
        tagPict = in.readString();
        publicChatSwitch = in.readInt();
        giftEffectSwitch = in.readInt();
        giftCardSwitch = in.readInt();
        fullNoticeSwitch = in.readInt();
        countDownSwitch = in.readInt();
        charmSwitch = in.readInt();
        defaultOpenMic = in.readInt();
        giftDrawEnable = in.readInt();
        isPermitRoom = in.readInt();
        onlineNum = in.readInt();
        needQueueUp = in.readInt();
        // Any value other than 1 reads back as false.
        valid = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor above, so a field added
        // in one place must be added in the same position in the other.
        dest.writeLong(uid);
        dest.writeLong(roomId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(roomDesc);
        dest.writeString(roomNotice);
        dest.writeLong(erbanNo);
        dest.writeInt(tagId);
        dest.writeString(roomTag);
        dest.writeString(roomPwd);
        dest.writeString(playInfo);
        dest.writeString(tagPict);
        dest.writeInt(publicChatSwitch);
        dest.writeInt(giftEffectSwitch);
        dest.writeInt(giftCardSwitch);
        dest.writeInt(fullNoticeSwitch);
        dest.writeInt(countDownSwitch);
        dest.writeInt(charmSwitch);
        dest.writeInt(defaultOpenMic);
        dest.writeInt(giftDrawEnable);
        dest.writeInt(isPermitRoom);
        dest.writeInt(onlineNum);
        dest.writeInt(needQueueUp);
        dest.writeInt(valid ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding a RoomInfo from a Parcel, so
     * the name must stay.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            // Returns an array of nulls with the requested size, for the framework to fill.
            return new RoomInfo[size];
        }
    };
}
