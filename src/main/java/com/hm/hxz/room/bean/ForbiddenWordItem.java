/*
 * Holds only the muted member's uid, read through a getter.
 */
package com.hm.hxz.room.bean;

/** A member muted in the room's public chat. */
public class ForbiddenWordItem {
    private long uid;

    public long getUid() {
        return uid;
    }
}
