/*
 * A serializable family record: ids, name, avatar, description, member count, owner uid and
 * ranking. familyNo, uid and ranking have getters only, so app code reads them but cannot set
 * them. getId gives the same id narrowed to an int for code that takes an int.
 */
package com.pelridor.xchat_core.bean.family;

import java.io.Serializable;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class FamilyInfo implements java.io.Serializable {

    private long familyId;
    private String familyName;
    private String familyAvatar;
    private String familyDesc;
    private int memberNum;
    private long familyNo;
    private long uid;
    private int ranking;

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    /** The family id as the screens pass it on. */
    public int getId() {
        // The cast keeps the low 32 bits, so ids up to 2147483647 pass through unchanged; for
        // example, 123 stays 123.
        return (int) familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyAvatar() {
        return familyAvatar;
    }

    public void setFamilyAvatar(String familyAvatar) {
        this.familyAvatar = familyAvatar;
    }

    public String getFamilyDesc() {
        return familyDesc;
    }

    public void setFamilyDesc(String familyDesc) {
        this.familyDesc = familyDesc;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public long getFamilyNo() {
        return familyNo;
    }

    /** The owner's uid. */
    public long getUid() {
        return uid;
    }

    /** Place in the family influence ranking, from 1. */
    public int getRanking() {
        return ranking;
    }
}
