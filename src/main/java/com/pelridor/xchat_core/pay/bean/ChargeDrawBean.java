/*
 * Describes a charge draw offer: whether it is enabled, a link for the draw activity, an amount
 * and a message, kept as public fields with matching accessors.
 */
package com.pelridor.xchat_core.pay.bean;

import java.io.Serializable;

public class ChargeDrawBean implements Serializable {

    /**
     * Field and getter share this name, but the setter is setEndableChargeDraw, so accessor-based
     * code sees the property as endableChargeDraw while field-based code sees isEndableChargeDraw.
     */
    public boolean isEndableChargeDraw;
    public String drawActUrl;
    public long chargeDrawMoney;
    public String message;

    public boolean isEndableChargeDraw() {
        return isEndableChargeDraw;
    }

    public void setEndableChargeDraw(boolean endableChargeDraw) {
        isEndableChargeDraw = endableChargeDraw;
    }

    public String getDrawActUrl() {
        return drawActUrl;
    }

    public void setDrawActUrl(String drawActUrl) {
        this.drawActUrl = drawActUrl;
    }

    public long getChargeDrawMoney() {
        return chargeDrawMoney;
    }

    public void setChargeDrawMoney(long chargeDrawMoney) {
        this.chargeDrawMoney = chargeDrawMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * drawActUrl is not included in this output.
     */
    @Override
    public String toString() {
        return "ChargeDrawBean{" +
                "isEndableChargeDraw=" + isEndableChargeDraw +
                ", chargeDrawMoney=" + chargeDrawMoney +
                ", message='" + message + '\'' +
                '}';
    }
}
