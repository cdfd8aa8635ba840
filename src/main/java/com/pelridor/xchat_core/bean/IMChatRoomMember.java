/*
 * A serializable, cloneable profile of a chat room member: account, nick, avatar, levels,
 * decoration URLs and role flags, each with a getter and a setter. clone makes a field-by-field
 * copy through Object.clone. Every field is a primitive or an immutable String, so a copy can be
 * changed without touching the original. The is_new_user flag has two getters, isIs_new_user and
 * getIs_new_user, and both return the same field.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A member of a room's chat, as the room's IM sends it.
 */
public class IMChatRoomMember implements Cloneable, java.io.Serializable {

    private String account;
    private String nick;
    private String avatar;
    /**
     * An int code; this class does not check its range.
     */
    private int gender;
    /**
     * Both levels are 0 until set.
     */
    private int experLevel;
    private int charmLevel;
    private String erbanNo;
    private String headwear_url;
    private String car_name;
    private String vggUrl;
    private String picUrl;
    private String ornUrl;
    private boolean hasVgg;
    private boolean dynamic_header;
    /**
     * The role flags default to false, so a member built without them reads as neither new,
     * creator nor manager.
     */
    private boolean is_new_user;
    private boolean is_creator;
    private boolean is_manager;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public String getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(String erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getHeadwear_url() {
        return headwear_url;
    }

    public void setHeadwear_url(String headwear_url) {
        this.headwear_url = headwear_url;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOrnUrl() {
        return ornUrl;
    }

    public void setOrnUrl(String ornUrl) {
        this.ornUrl = ornUrl;
    }

    public boolean isHasVgg() {
        return hasVgg;
    }

    public void setHasVgg(boolean hasVgg) {
        this.hasVgg = hasVgg;
    }

    public boolean isDynamic_header() {
        return dynamic_header;
    }

    public void setDynamic_header(boolean dynamic_header) {
        this.dynamic_header = dynamic_header;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(boolean is_new_user) {
        this.is_new_user = is_new_user;
    }

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean isIs_manager() {
        return is_manager;
    }

    public void setIs_manager(boolean is_manager) {
        this.is_manager = is_manager;
    }

    /**
     * A second getter for is_new_user, so callers using either name read the same value.
     */
    public boolean getIs_new_user() {
        return is_new_user;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies every field; the Strings are shared, but since they cannot
            // change, the copy stands on its own.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable; if it did, callers would
            // get null.
            return null;
        }
    }
}
