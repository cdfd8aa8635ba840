/*
 * Extends FamilyInfo with more detail: an avatar and nick, a creation-day status, a role, the
 * myFamilyId and myUnionId values, lists of managers and unions, and a message count. The nested
 * FamilyUnionsBean describes one entry in the union list. role, myFamilyId, myUnionId and the
 * nested role start at -1 instead of 0, so a value that was never set stays distinct from a real
 * id or role of 0.
 */
package com.pelridor.xchat_core.bean.family;

import java.util.List;

public class FamilyDetailInfo extends FamilyInfo {
    private String avatar;
    private String nick;
    private int createDays = 0; //创建家族天数 > 0 为创建，0为未通过【后又创建了一个】，-1为没有创建，
    private int role = -1; //身份
    /**
     * Stays -1 unless set. Code that tests for "no family" should check for -1, not 0.
     */
    private int myFamilyId = -1; //我的家族Id
    /**
     * Uses the same -1 default as myFamilyId and has the same rule for "no union".
     */
    private int myUnionId = -1; //我的联盟Id
    private List<ManagerInfo> familyManagers;
    private List<FamilyUnionsBean> familyUnions;
    private int familyMsgNum;


    public List<ManagerInfo> getFamilyManagers() {
        return familyManagers;
    }

    public void setFamilyManagers(List<ManagerInfo> familyManagers) {
        this.familyManagers = familyManagers;
    }

    public int getFamilyMsgNum() {
        return familyMsgNum;
    }

    public void setFamilyMsgNum(int familyMsgNum) {
        this.familyMsgNum = familyMsgNum;
    }

    public int getMyFamilyId() {
        return myFamilyId;
    }

    public void setMyFamilyId(int myFamilyId) {
        this.myFamilyId = myFamilyId;
    }

    public int getMyUnionId() {
        return myUnionId;
    }

    public void setMyUnionId(int myUnionId) {
        this.myUnionId = myUnionId;
    }

    /**
     * Callers must branch on the sign and on zero. Because the default is 0, an object where this
     * was never set reads the same as the 0 case described on the field.
     */
    public int getCreateDays() {
        return createDays;
    }

    public void setCreateDays(int createDays) {
        this.createDays = createDays;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<FamilyUnionsBean> getFamilyUnions() {
        return familyUnions;
    }

    public void setFamilyUnions(List<FamilyUnionsBean> familyUnions) {
        this.familyUnions = familyUnions;
    }


    /**
     * Static, so it holds no reference to an enclosing FamilyDetailInfo and can be created and
     * filled on its own.
     */
    public static class FamilyUnionsBean {
        private String unionName;
        private String avatar;
        private int familyId; //联盟管理员加入家族的家族Id
        private int unionId; //联盟Id
        /**
         * Stored as long, while familyId and unionId are int, so a uid above 2,147,483,647 still
         * fits.
         */
        private long uid; //联盟管理员加入家族的家族长Uid
        private int unionMemberNum; //家族数
        /**
         * Stored as text. Nothing here parses it, so its format is whatever string the setter
         * receives.
         */
        private String removeTime; //移除时间

        /**
         * 身份
         */
        private int role = -1;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUnionMemberNum() {
            return unionMemberNum;
        }

        public void setUnionMemberNum(int unionMemberNum) {
            this.unionMemberNum = unionMemberNum;
        }

        public int getUnionId() {
            return unionId;
        }

        public void setUnionId(int unionId) {
            this.unionId = unionId;
        }

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        /**
         * Has its own -1 default, separate from the outer class's role.
         */
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getUnionName() {
            return unionName;
        }

        public void setUnionName(String unionName) {
            this.unionName = unionName;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getRemoveTime() {
            return removeTime;
        }

        public void setRemoveTime(String removeTime) {
            this.removeTime = removeTime;
        }

    }
}
