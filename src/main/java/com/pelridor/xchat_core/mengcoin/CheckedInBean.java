/*
 * Plain data holder for a check-in record: a sequence number, an mcoinAmount, a picture URL and
 * one value derived from the sequence.
 */
package com.pelridor.xchat_core.mengcoin;

public class CheckedInBean {

    private int seq;
    private int mcoinAmount;
    private String picUrl;
    /**
     * Adds one to seq with no overflow guard, so a seq of 0 gives 1 and a seq of 4 gives 5.
     */
    public int getCurrentDay() {
       return getSeq()+1;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getMcoinAmount() {
        return mcoinAmount;
    }

    public void setMcoinAmount(int mcoinAmount) {
        this.mcoinAmount = mcoinAmount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
