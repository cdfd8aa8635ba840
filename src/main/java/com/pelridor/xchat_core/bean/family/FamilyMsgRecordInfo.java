/*
 * A serializable page of family applications. Its fields are public and read directly, with no
 * getters or setters.
 */
package com.pelridor.xchat_core.bean.family;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the family's messages: applications to join or quit and what was done with them.
 */
public class FamilyMsgRecordInfo implements Serializable {

    /**
     * Null until filled; each entry is one FamilyMsgInfo.
     */
    public List<FamilyMsgInfo> familyApplyRecords;

    /** One application. */
    public static class FamilyMsgInfo implements Serializable {
        public int id;
        public long uid;
        public String nick;
        public String avatar;
        /**
         * type and status are int codes kept as received; this class gives them no meaning.
         */
        public int type;
        public int status;
        public String unionName;
        public String operateName;
        public long updateTime;
    }
}
