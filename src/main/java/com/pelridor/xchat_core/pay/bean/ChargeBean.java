/*
 * Holds one charge option in public fields, so a list screen can flip isSelected straight on the
 * object; the getters and setters cover only money and prodName.
 */
package com.pelridor.xchat_core.pay.bean;

/**
 * A charge product: money in yuan buys the gold named by prodName. The custom item carries the
 * amount the user typed. The JSON names are the field names.
 */
public class ChargeBean {
    public int chargeProdId;
    public String prodName;
    public int money;
    public boolean isSelected;
    public boolean isEnableCustomCharge;

    public ChargeBean() {
    }

    /**
     * Every other field keeps its default of 0, null or false.
     */
    public ChargeBean(int chargeProdId) {
        this.chargeProdId = chargeProdId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }
}
