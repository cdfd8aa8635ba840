package com.pelridor.xchat_core.withdraw.bean;

/**
 * Bean read from the server's JSON; the JSON names are the field names.
 */
public class ExchangerInfo {
    private double diamondNum;

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }
}
