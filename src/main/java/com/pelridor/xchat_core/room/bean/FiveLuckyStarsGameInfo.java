/*
 * Holds one round of the five-lucky-stars game. The fields are public, so parsers and screens read
 * and write them directly without accessors.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A round of the five-lucky-stars game: its cost, who joined and, once drawn, the winners.
 */
public class FiveLuckyStarsGameInfo implements Serializable {

    public String phaseId;
    public String lastPhaseId;
    public int goldCost;
    public int userNum;
    public int currentNum;
    public int remainingTime;
    /**
     * Holds uids only; the names, avatars and amounts of winners come in the luckyStarsList
     * entries.
     */
    public List<Long> participateUsers;
    public List<PrizeInfo> luckyStarsList;

    /** A winner of the round. */
    public static class PrizeInfo implements Serializable {
        public long uid;
        public String nick;
        public String avatar;
        public long erbanNo;
        public int gold;
        public int minimum;
    }
}
