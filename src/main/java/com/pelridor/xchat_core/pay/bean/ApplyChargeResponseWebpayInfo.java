/*
 * Charge result whose data payload is typed as the nested data class, which carries a single
 * rc_Result string next to the amount and charge record id.
 */
package com.pelridor.xchat_core.pay.bean;

public class ApplyChargeResponseWebpayInfo {
    private double amount;
    private String chargeRecordId;
    private data data;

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

    public data getData() {
        return data;
    }

    public void setData(data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing
     * ApplyChargeResponseWebpayInfo; rc_Result is public as well as exposed through accessors.
     */
    public class data {
        public String rc_Result;

        public String getRc_Result() {
            return rc_Result;
        }

        public void setRc_Result(String rc_Result) {
            this.rc_Result = rc_Result;
        }
    }
}
