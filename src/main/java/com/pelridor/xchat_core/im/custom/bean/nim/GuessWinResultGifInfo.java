/*
 * Plain bean for one won gift, holding its id, name and win count; it has no parsing logic and
 * exposes only getters and setters for a caller or binder to fill.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

/**
 * A gift won in the last-second game.
 */
public class GuessWinResultGifInfo {

    private int giftId;
    private String giftName;
    private int winNum;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }
}
