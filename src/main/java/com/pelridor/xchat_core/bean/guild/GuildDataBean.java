/*
 * One row of guild data: a member's avatar, nick and union name, a gold sum, a diamond count and
 * an int rank, all with plain getters and setters.
 */
package com.pelridor.xchat_core.bean.guild;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class GuildDataBean {

    private String avatar;
    private String nick;
    private String unionName;
    /**
     * The gold and diamond totals are longs, so sums above the int range still fit.
     */
    private long userGoldNumSum;
    private long diamondNum;
    /**
     * An int, 0 until set.
     */
    private int rank;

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

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public long getUserGoldNumSum() {
        return userGoldNumSum;
    }

    public void setUserGoldNumSum(long userGoldNumSum) {
        this.userGoldNumSum = userGoldNumSum;
    }

    public long getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(long diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
