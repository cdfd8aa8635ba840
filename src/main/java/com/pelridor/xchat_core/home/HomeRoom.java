/*
 * HomeRoom is a room entry for the home page: a RoomInfo extended with owner, label, frame and
 * list-display fields. It can be passed through an Android Parcel. It reports an item type so that
 * a multi-item list adapter can choose a layout for each row. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, with the superclass part first.
 */
package com.pelridor.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.List;

public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {

    private int gender;
    private String nick;

    private boolean hasPwd;

    private boolean prettyNo;
    private int calcSumDataIndex;
    private boolean follow;
    /**
     * Returned by getItemType for the adapter. It stays 0 unless it is set by setItemType or read
     * from a parcel.
     */
    private int itemType = 0;
    private int status = 0;
    /**
     * Nested rooms of the same type. They are parceled with writeTypedList, so each one is written
     * and rebuilt recursively through CREATOR.
     */
    private List<HomeRoom> recommendList;
    private long userInRoomUid;
    private String customLabel;
    private String frameUrl;
    private boolean inRoom;

    public int getCalcSumDataIndex() {
        return calcSumDataIndex;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public boolean isInRoom(){
        return inRoom;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setInRoom(boolean inRoom){
        this.inRoom = inRoom;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    public void setCalcSumDataIndex(int calcSumDataIndex) {
        this.calcSumDataIndex = calcSumDataIndex;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean isPrettyNo() {
        return prettyNo;
    }

    public void setPrettyNo(boolean prettyNo) {
        this.prettyNo = prettyNo;
    }


    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    /**
     * Only roomType is passed on to RoomInfo. Every field declared here keeps its default until a
     * setter runs.
     */
    public HomeRoom(int roomType) {
        super(roomType);
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<HomeRoom> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HomeRoom> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Reads the RoomInfo part through super(in) first, then this class's fields in exactly the
     * order writeToParcel writes them. A field added, removed or moved on one side must be matched
     * on the other, or every later value is read misaligned.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        nick = in.readString();
        itemType = in.readInt();
        status = in.readInt();
        // Rebuilds the nested list using this class's own CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        recommendList = in.createTypedArrayList(HomeRoom.CREATOR);
        customLabel = in.readString();
        frameUrl = in.readString();
        // The boolean is carried as an int. It is 1 for true, and any other value reads back as
        // false.
        prettyNo = (in.readInt() == 1);
        calcSumDataIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeInt(itemType);
        dest.writeInt(status);
        dest.writeTypedList(recommendList);
        dest.writeString(customLabel);
        dest.writeString(frameUrl);
        dest.writeInt(prettyNo ? 1 : 0);
        dest.writeInt(calcSumDataIndex);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled data contains no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR when it unparcels a HomeRoom, and createTypedArrayList
     * also uses it for recommendList.
     */
    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

}
