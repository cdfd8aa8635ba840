/*
 * A single int holding the user's wish length, 0 until set.
 */
package com.pelridor.xchat_core.bean;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class MyWishInfoBean {

    private int myWishLength;

    public int getMyWishLength() {
        return myWishLength;
    }

    public void setMyWishLength(int myWishLength) {
        this.myWishLength = myWishLength;
    }
}
