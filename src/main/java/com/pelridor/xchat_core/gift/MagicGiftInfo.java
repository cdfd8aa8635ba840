/*
 * Pairs a long uid with an ornUrl string, and PublicMicroInfo keeps a list of these.
 */
package com.pelridor.xchat_core.gift;

import java.io.Serializable;

public class MagicGiftInfo implements Serializable {

    private long uid;

    private String ornUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getOrnUrl() {
        return ornUrl;
    }

    public void setOrnUrl(String ornUrl) {
        this.ornUrl = ornUrl;
    }

    @Override
    public String toString() {
        // For uid 7 and ornUrl "a.png" this gives {uid=7, ornUrl='a.png'}, and a null ornUrl
        // prints as 'null'.
        return "{" +
                "uid=" + uid +
                ", ornUrl='" + ornUrl + '\'' +
                '}';
    }
}
