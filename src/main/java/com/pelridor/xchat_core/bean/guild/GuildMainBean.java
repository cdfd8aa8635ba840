/*
 * Holds a union's name and ids, a role code, two doubles, a read flag and a list of MemberDataBean
 * entries, exposed through getters and setters with no checks.
 */
package com.pelridor.xchat_core.bean.guild;

import java.util.List;

public class GuildMainBean {

    private String unionName;
    private int unionId;
    private int familyId;
    /**
     * A bare int code; no meaning is given to its values here.
     */
    private int role;
    private double myUnionRate;
    private double platformProfit;

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<MemberDataBean> pageList;
    /**
     * 是否已读 0未读，1已读
     */
    private int readStatus;

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public int getUnionId() {
        return unionId;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public double getMyUnionRate() {
        return myUnionRate;
    }

    public void setMyUnionRate(double myUnionRate) {
        this.myUnionRate = myUnionRate;
    }

    public double getPlatformProfit() {
        return platformProfit;
    }

    public void setPlatformProfit(double platformProfit) {
        this.platformProfit = platformProfit;
    }

    public List<MemberDataBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<MemberDataBean> pageList) {
        this.pageList = pageList;
    }

}
