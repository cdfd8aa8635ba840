/*
 * Holds union-related details for display, badge and avatar image URLs, union id and name, and an
 * integer daysNum, as an object Realm can persist and Java can serialize. Each public getter and
 * setter delegates to a realmGet$ or realmSet$ accessor instead of the field, so a managed proxy
 * can redirect access to the database while an unmanaged instance reads and writes the plain
 * fields.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.com_pelridor_xchat_core_user_bean_UserUnionInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class UserUnionInfo extends RealmObject implements Serializable, com_pelridor_xchat_core_user_bean_UserUnionInfoRealmProxyInterface {
    private String badgeUrl;
    private int daysNum;
    private String unionAvatar;
    private int unionId;
    private String unionName;

    /**
     * With no arguments, every field starts at null or zero until a setter runs; on a proxy
     * instance the realm context is also attached here.
     */
    public UserUnionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getBadgeUrl() {
        return realmGet$badgeUrl();
    }

    public void setBadgeUrl(String badgeUrl) {
        realmSet$badgeUrl(badgeUrl);
    }

    public int getUnionId() {
        return realmGet$unionId();
    }

    public void setUnionId(int unionId) {
        realmSet$unionId(unionId);
    }

    public String getUnionName() {
        return realmGet$unionName();
    }

    public void setUnionName(String unionName) {
        realmSet$unionName(unionName);
    }

    public int getDaysNum() {
        return realmGet$daysNum();
    }

    public void setDaysNum(int daysNum) {
        realmSet$daysNum(daysNum);
    }

    public String getUnionAvatar() {
        return realmGet$unionAvatar();
    }

    public void setUnionAvatar(String unionAvatar) {
        realmSet$unionAvatar(unionAvatar);
    }

    /**
     * These accessors read and write the fields directly; because the getters and setters above
     * route through them, overriding these alone is enough to redirect all access.
     */
    public String realmGet$badgeUrl() {
        return this.badgeUrl;
    }

    public int realmGet$daysNum() {
        return this.daysNum;
    }

    public String realmGet$unionAvatar() {
        return this.unionAvatar;
    }

    public int realmGet$unionId() {
        return this.unionId;
    }

    public String realmGet$unionName() {
        return this.unionName;
    }

    public void realmSet$badgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void realmSet$daysNum(int daysNum) {
        this.daysNum = daysNum;
    }

    public void realmSet$unionAvatar(String unionAvatar) {
        this.unionAvatar = unionAvatar;
    }

    public void realmSet$unionId(int unionId) {
        this.unionId = unionId;
    }

    public void realmSet$unionName(String unionName) {
        this.unionName = unionName;
    }
}
