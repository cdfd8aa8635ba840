/*
 * An int charm value with two independent boolean flags, withHat and withShit. The value is 0 and
 * both flags are false until set, and no rule links the flags to the value.
 */
package com.pelridor.xchat_core.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class RoomCharmInfo {

    private int value;
    private boolean withHat;
    private boolean withShit;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isWithHat() {
        return withHat;
    }

    public void setWithHat(boolean withHat) {
        this.withHat = withHat;
    }

    public boolean isWithShit() {
        return withShit;
    }

    public void setWithShit(boolean withShit) {
        this.withShit = withShit;
    }
}
