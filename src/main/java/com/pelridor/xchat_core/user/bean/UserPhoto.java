/*
 * Holds one photo entry, an id and an image URL, as an object Realm can persist and Java can
 * serialize. The public getters and setters never touch the fields directly but go through the
 * realmGet$/realmSet$ accessors, so a managed proxy subclass can override them to use the
 * database, while a plain instance just uses its own fields.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.com_pelridor_xchat_core_user_bean_UserPhotoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 用户相册
 */
public class UserPhoto extends RealmObject implements Serializable, com_pelridor_xchat_core_user_bean_UserPhotoRealmProxyInterface {
    private long pid;
    private String photoUrl;

    public UserPhoto() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public UserPhoto(long pid, String photoUrl) {
        // Context is injected before the realmSet$ calls below, so on a proxy those writes already
        // have its realm behind them.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$pid(pid);
        realmSet$photoUrl(photoUrl);
    }

    public long getPid() {
        return realmGet$pid();
    }

    public void setPid(long pid) {
        realmSet$pid(pid);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public String realmGet$photoUrl() {
        return this.photoUrl;
    }

    public long realmGet$pid() {
        return this.pid;
    }

    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void realmSet$pid(long pid) {
        this.pid = pid;
    }
}
