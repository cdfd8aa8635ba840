/*
 * Groups the two charging settings returned together: the custom charge limits and the charge draw
 * offer, each read and replaced as a whole object.
 */
package com.pelridor.xchat_core.pay.bean;

import java.io.Serializable;

/**
 * 自定义充值和获取自定义点点币回调的实体
 */
public class ChargeCustomBean implements Serializable {

    CustomChargeBean customCharge;
    ChargeDrawBean chargeDraw;

    public CustomChargeBean getCustomCharge() {
        return customCharge;
    }

    public void setCustomCharge(CustomChargeBean customCharge) {
        this.customCharge = customCharge;
    }

    public ChargeDrawBean getChargeDraw() {
        return chargeDraw;
    }

    public void setChargeDraw(ChargeDrawBean chargeDraw) {
        this.chargeDraw = chargeDraw;
    }

    /**
     * Relies on the nested beans' own toString output; a part that was never set prints as null.
     */
    @Override
    public String toString() {
        return "ChargeCustomBean{" +
                "customCharge=" + customCharge +
                ", chargeDraw=" + chargeDraw +
                '}';
    }
}
