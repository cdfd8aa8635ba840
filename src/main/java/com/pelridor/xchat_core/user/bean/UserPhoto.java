package com.pelridor.xchat_core.user.bean;

import io.realm.al;
import io.realm.internal.l;
import io.realm.y;

import java.io.Serializable;

/**
 * 用户相册
 */
public class UserPhoto extends y implements Serializable, al {
    private long pid;
    private String photoUrl;

    /**
     * The instanceof check means the injection call only happens for subclasses that also
     * implement that interface; a plain instance skips it.
     */
    public UserPhoto() {
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
    }

    public UserPhoto(long pid, String photoUrl) {
        if (this instanceof l) {
            ((l) this).realm$injectObjectContext();
        }
        // Goes through the realmSet$ methods rather than the fields, so a subclass that overrides
        // them receives these values.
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

    /**
     * The public getters and setters all route through these methods, so overriding them in a
     * subclass redirects every access away from the plain fields.
     */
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
