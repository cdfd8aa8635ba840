/*
 * The serializable, cloneable state of one mic seat. The position can be given in the constructor,
 * and lock and mute have setters. uid has only a getter, so code holding an instance cannot change
 * it. clone copies all four primitive fields, so a copy's lock or mute can change without touching
 * the seat it came from.
 */
package com.pelridor.xchat_core.bean;

import java.io.Serializable;

/**
 * A mic seat: its position and whether it is locked or muted.
 */
public class RoomMicInfo implements Cloneable, java.io.Serializable {

    private int position;
    private boolean micLock;
    private boolean micMute;
    /** The member on the seat as the server sends a room's seats, 0 for none. */
    private long uid;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isMicLock() {
        return micLock;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public long getUid() {
        return uid;
    }

    public RoomMicInfo() {
    }

    /**
     * Builds a seat at the given position that is unlocked, unmuted and has uid 0.
     */
    public RoomMicInfo(int position) {
        this.position = position;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class implements Cloneable; if it were, null would
            // go to the caller.
            return null;
        }
    }
}
