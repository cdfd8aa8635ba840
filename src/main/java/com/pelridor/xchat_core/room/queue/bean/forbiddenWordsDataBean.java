/*
 * Mutable record for one entry of the forbidden-words list that IRoomForbiddenWordsView receives,
 * pairing member identity fields with a room id and a ban value; every field has a plain getter
 * and setter with no validation.
 */
package com.pelridor.xchat_core.room.queue.bean;

public class forbiddenWordsDataBean {
    /**
     * uid is an int while erbanNo and roomId are long, so only the latter two hold ids beyond the
     * int range.
     */
    private int uid;
    private String avatar;
    /**
     * Kept as an int with no unit given in this code; a bean whose setter was never called reads
     * 0.
     */
    private int bannedDate;
    private String nick;
    private long erbanNo;
    private int gender;
    private long roomId;

    public void setUid(int uid){
        this.uid = uid;
    }
    public int getUid() {
        return uid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRoomId(long roomId){
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setBannedDate(int bannedDate){
         this.bannedDate = bannedDate;
    }
    public int getBannedDate() {
        return bannedDate;
    }

    public void setAvatar(String avatar){
         this.avatar = avatar;
    }
    public String getAvatar() {
        return avatar;
    }

    public void setErbanNo(long erbanNo){
         this.erbanNo = erbanNo;
    }
    public long getErbanNo() {
        return erbanNo;
    }

    public void setNick(String nick){
         this.nick = nick;
    }
    public String getNick() {
        return nick;
    }
}
