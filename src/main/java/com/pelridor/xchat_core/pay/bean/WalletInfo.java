/*
 * Plain holder whose fields are public as well as behind getters and setters, so code can change a
 * balance either way, with no check.
 */
package com.pelridor.xchat_core.pay.bean;

/**
 * The user's wallet: gold (spent on gifts), diamonds (earned, withdrawn or exchanged for gold)
 * and fairy sticks (the carrot game's energy). The JSON names are the field names.
 */
public class WalletInfo {
    public long uid;
    /**
     * Gold and diamonds are doubles and fairy sticks an int, so only gold and diamonds can hold
     * fractions.
     */
    public double goldNum;
    public double diamondNum;
    public int fairyStickNum;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getFairyStickNum() {
        return fairyStickNum;
    }

    public void setFairyStickNum(int fairyStickNum) {
        this.fairyStickNum = fairyStickNum;
    }
}
