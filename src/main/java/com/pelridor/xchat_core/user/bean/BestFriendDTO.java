/*
 * Holds a Gson-parsed payload that pairs a card count with a list of best-friend entries. The JSON
 * keys differ from the field names, so the Java fields can be renamed without effect, but editing
 * the annotations changes which keys are read.
 */
package com.pelridor.xchat_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BestFriendDTO implements Serializable {

    /**
     * Read from the JSON key cardNum and stays 0 when that key is absent.
     */
    @SerializedName("cardNum")
    private int extension;
    @SerializedName("friendList")
    private List<BestFriendBean> bestFriendBeans;

    public int getExtension() {
        return extension;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

    public List<BestFriendBean> getBestFriendBeans() {
        return bestFriendBeans;
    }

    public void setBestFriendBeans(List<BestFriendBean> bestFriendBeans) {
        this.bestFriendBeans = bestFriendBeans;
    }

    @Override
    public String toString() {
        return "BestFriendDTO{" +
                "extension=" + extension +
                ", bestFriendBeans=" + bestFriendBeans +
                '}';
    }
}
