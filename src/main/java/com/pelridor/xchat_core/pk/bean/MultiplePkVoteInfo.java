/*
 * A PK's state for reading: it has getters only, so code here cannot change a field once the
 * object exists.
 */
package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A multi-person PK of a room: by gift value or by number of votes, its time left and the
 * standing of each taking part.
 */
public class MultiplePkVoteInfo implements Serializable {

    /**
     * The two values pkType is compared against; any other number matches neither.
     */
    public static final int PK_TYPE_PERSON_NUM = 1;
    public static final int PK_TYPE_GIFT_PRICE = 2;

    private long roomId;
    private long uid;
    private int pkType;
    private int duration;
    private List<MultiplePkSingleUserInfo> detailList;

    public long getRoomId() {
        return roomId;
    }

    public long getUid() {
        return uid;
    }

    public int getPkType() {
        return pkType;
    }

    public int getDuration() {
        return duration;
    }

    public List<MultiplePkSingleUserInfo> getDetailList() {
        return detailList;
    }
}
