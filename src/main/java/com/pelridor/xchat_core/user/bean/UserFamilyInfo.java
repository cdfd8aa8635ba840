/*
 * Realm-persisted family summary (id, name, member count, avatar) that is also Serializable. Each
 * public getter and setter delegates to a realmGet$ or realmSet$ accessor instead of touching the
 * field. When the object is a Realm proxy, those accessors can be overridden to read and write the
 * database. On a plain unmanaged instance they simply read and write the fields below.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.com_pelridor_xchat_core_user_bean_UserFamilyInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class UserFamilyInfo extends RealmObject implements com_pelridor_xchat_core_user_bean_UserFamilyInfoRealmProxyInterface, Serializable {
    private int familyId;
    private String familyName;
    private int memberNum;
    private String familyAvatar;

    /**
     * A RealmObjectProxy instance gets its object context injected here, while a plain new
     * UserFamilyInfo() skips this step and stays unmanaged.
     */
    public UserFamilyInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getFamilyId() {
        return realmGet$familyId();
    }

    public void setFamilyId(int familyId) {
        realmSet$familyId(familyId);
    }

    public String getFamilyName() {
        return realmGet$familyName();
    }

    public void setFamilyName(String familyName) {
        realmSet$familyName(familyName);
    }

    public int getMemberNum() {
        return realmGet$memberNum();
    }

    public void setMemberNum(int memberNum) {
        realmSet$memberNum(memberNum);
    }

    public String getFamilyAvatar() {
        return realmGet$familyAvatar();
    }

    public void setFamilyAvatar(String familyAvatar) {
        realmSet$familyAvatar(familyAvatar);
    }

    /**
     * These accessor names and signatures must stay as they are, because they implement the proxy
     * interface declared on the class.
     */
    @Override
    public String realmGet$familyAvatar() {
        return this.familyAvatar;
    }

    @Override
    public int realmGet$familyId() {
        return this.familyId;
    }

    @Override
    public String realmGet$familyName() {
        return this.familyName;
    }

    @Override
    public int realmGet$memberNum() {
        return this.memberNum;
    }

    @Override
    public void realmSet$familyAvatar(String familyAvatar) {
        this.familyAvatar = familyAvatar;
    }

    @Override
    public void realmSet$familyId(int familyId) {
        this.familyId = familyId;
    }

    @Override
    public void realmSet$familyName(String familyName) {
        this.familyName = familyName;
    }

    @Override
    public void realmSet$memberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
