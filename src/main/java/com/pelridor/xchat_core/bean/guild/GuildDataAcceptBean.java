/*
 * Holds one set of guild figures with plain getters and setters and no logic of its own: a name,
 * an avatar, gold and diamond totals, two lists of GuildDataBean entries, and a list of further
 * GuildDataAcceptBean objects, so instances can nest into a tree. Nothing is computed or checked;
 * each value stays as set, and unset lists stay null.
 */
package com.pelridor.xchat_core.bean.guild;

import java.util.List;

public class GuildDataAcceptBean {

    private String unionName;
    private String avatar;
    /**
     * totalGold and unionGoldSum are separate fields with no link between them, so setting one
     * never updates the other.
     */
    private long totalGold;
    private double unionDiamondSum;
    private List<GuildDataBean> memberDataList;
    private List<GuildDataBean> unionFlowDetailList;
    /**
     * Nests beans of this same type; code walking the tree must stop at null or empty lists, since
     * nothing here limits the depth.
     */
    private List<GuildDataAcceptBean> unionDataList;
    private long unionGoldSum;

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(long totalGold) {
        this.totalGold = totalGold;
    }

    public List<GuildDataBean> getMemberDataList() {
        return memberDataList;
    }

    public void setMemberDataList(List<GuildDataBean> memberDataList) {
        this.memberDataList = memberDataList;
    }

    public List<GuildDataAcceptBean> getUnionDataList() {
        return unionDataList;
    }

    public void setUnionDataList(List<GuildDataAcceptBean> unionDataList) {
        this.unionDataList = unionDataList;
    }

    public double getUnionDiamondSum() {
        return unionDiamondSum;
    }

    public void setUnionDiamondSum(double unionDiamondSum) {
        this.unionDiamondSum = unionDiamondSum;
    }

    public long getUnionGoldSum() {
        return unionGoldSum;
    }

    public void setUnionGoldSum(long unionGoldSum) {
        this.unionGoldSum = unionGoldSum;
    }

    public List<GuildDataBean> getUnionFlowDetailList() {
        return unionFlowDetailList;
    }

    public void setUnionFlowDetailList(List<GuildDataBean> unionFlowDetailList) {
        this.unionFlowDetailList = unionFlowDetailList;
    }


}
