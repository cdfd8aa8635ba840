/*
 * Holds a user's profile fields with plain getters and setters and no logic. goldNum, familyId and
 * groupAvatar have only getters, so they keep whatever values the object was filled with.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.List;

/**
 * The user's profile as the server answers it and as the user core caches it.
 */
public class UserInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field changes it, and serialized copies made before the change then
     * fail to read with InvalidClassException.
     */
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * birth and birthStr are set separately and nothing here keeps them in step; a caller that
     * changes one must change the other too.
     */
    private long birth;
    private String birthStr;
    private int experLevel;
    private int charmLevel;
    /**
     * Height and weight are kept as text, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String height;
    private String weight;
    private String hobby;
    private String userDesc;
    private String headwearUrl;
    private boolean dynamicHeader;
    /**
     * Because the class is Serializable, every non-null value in privatePhoto, familyInfo and
     * unionInfo must itself be serializable, or writing the object fails with
     * NotSerializableException.
     */
    private RealmList<UserPhoto> privatePhoto;
    private UserFamilyInfo familyInfo;
    private UserUnionInfo unionInfo;
    private String label;
    private int fansNum;
    private int followNum;
    private int traceNum;
    private boolean fan;
    private int role;
    private String phone;
    /**
     * goldNum is a double, so a balance such as 0.1 is not held exactly; format it for display and
     * avoid exact equality tests.
     */
    private double goldNum;
    private int familyId;
    private String groupAvatar;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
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

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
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

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getHeadwearUrl() {
        return headwearUrl;
    }

    public void setHeadwearUrl(String headwearUrl) {
        this.headwearUrl = headwearUrl;
    }

    public boolean isDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes photos changes this
     * profile's list too.
     */
    public RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    /**
     * Stores the caller's list as is; later changes to that list show up here.
     */
    public void setPrivatePhoto(RealmList<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public UserFamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(UserFamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public UserUnionInfo getUnionInfo() {
        return unionInfo;
    }

    public void setUnionInfo(UserUnionInfo unionInfo) {
        this.unionInfo = unionInfo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getTraceNum() {
        return traceNum;
    }

    public void setTraceNum(int traceNum) {
        this.traceNum = traceNum;
    }

    public boolean isFan() {
        return fan;
    }

    public void setFan(boolean fan) {
        this.fan = fan;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Getter only; the value is whatever the object was filled with, 0.0 if the field was never
     * set.
     */
    public double getGoldNum() {
        return goldNum;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
