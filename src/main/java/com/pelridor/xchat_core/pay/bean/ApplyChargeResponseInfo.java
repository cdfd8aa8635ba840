/*
 * Holds the result of a charge request: the amount, the charge record id, and a data payload kept
 * as a raw string for the caller to interpret.
 */
package com.pelridor.xchat_core.pay.bean;

public class ApplyChargeResponseInfo {
    private double amount;
    private String chargeRecordId;
    private String data;
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getChargeRecordId() {
        return chargeRecordId;
    }

    public void setChargeRecordId(String chargeRecordId) {
        this.chargeRecordId = chargeRecordId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
