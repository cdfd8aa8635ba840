/*
 * A plain bean for one notification about a dynamic, with a getter and setter per field and no
 * checks. It holds the notification's kind, the user it came from, a preview of the dynamic and a
 * time.
 */
package com.pelridor.xchat_core.find.dynamic;

/**
 * A message about one of the user's dynamics (a like, comment or gift).
 */
public class DynamicMsgInfo {
    /**
     * An int code as sent; nothing here maps codes to kinds, so readers must agree with the server
     * on the values.
     */
    private int type;
    private long fromUid;
    private String fromNick;
    private String fromAvatar;
    private int fromGender;
    /**
     * Links the message to a dynamic by its int id; momentPic and momentContext travel in the
     * message itself, so showing a preview needs no second request.
     */
    private int momentId;
    private String momentPic;
    private String momentContext;
    /**
     * A raw long as sent; nothing here turns it into a date.
     */
    private long createDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public int getFromGender() {
        return fromGender;
    }

    public void setFromGender(int fromGender) {
        this.fromGender = fromGender;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public String getMomentPic() {
        return momentPic;
    }

    public void setMomentPic(String momentPic) {
        this.momentPic = momentPic;
    }

    public String getMomentContext() {
        return momentContext;
    }

    public void setMomentContext(String momentContext) {
        this.momentContext = momentContext;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
