/*
 * Same charge result shape as ApplyChargeResponseInfo, but the data payload is a Gson JsonObject,
 * so callers read fields from an already parsed JSON tree instead of parsing a string themselves.
 */
package com.pelridor.xchat_core.pay.bean;

import com.google.gson.JsonObject;

public class ApplyChargeResponseInfo2 {
    private double amount;
    private String chargeRecordId;
    private JsonObject data;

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

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
