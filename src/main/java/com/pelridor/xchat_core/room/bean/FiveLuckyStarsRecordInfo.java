/*
 * Holds one past round, with its phaseId and the winners' uid, nick, avatar and gold, all in
 * public fields.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A past round of the five-lucky-stars game with its winners.
 */
public class FiveLuckyStarsRecordInfo implements Serializable {

    public String phaseId;
    public List<LuckyStarsRecordBean> luckyStarsRecord;

    /** A winner of that round. */
    public static class LuckyStarsRecordBean implements Serializable {
        public long uid;
        public String nick;
        public String avatar;
        public int gold;
        public int minimum;
    }
}
