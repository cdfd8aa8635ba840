/*
 * Holds custom charge settings: an on/off flag, a user level, a product id, and a minimum and
 * maximum amount, stored as public fields with accessors.
 */
package com.pelridor.xchat_core.pay.bean;

import java.io.Serializable;

public class CustomChargeBean implements Serializable {

    /**
     * Named like the getter; the setter is setEnableCustomCharge, so accessor-based mapping sees
     * enableCustomCharge while field-based mapping sees isEnableCustomCharge.
     */
    public boolean isEnableCustomCharge;
    public int userLevel;
    public String chargeProdId;
    /**
     * Limits are stored as longs exactly as set; nothing here keeps minMoney at or below maxMoney.
     */
    public long minMoney;
    public long maxMoney;

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isEnableCustomCharge() {
        return isEnableCustomCharge;
    }

    public void setEnableCustomCharge(boolean enableCustomCharge) {
        isEnableCustomCharge = enableCustomCharge;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getChargeProdId() {
        return chargeProdId;
    }

    public void setChargeProdId(String chargeProdId) {
        this.chargeProdId = chargeProdId;
    }

    public long getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(long minMoney) {
        this.minMoney = minMoney;
    }

    public long getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(long maxMoney) {
        this.maxMoney = maxMoney;
    }

    /**
     * The enable flag is not printed.
     */
    @Override
    public String toString() {
        return "CustomChargeBean{" +
                "userLevel=" + userLevel +
                ", chargeProdId='" + chargeProdId + '\'' +
                ", minMoney=" + minMoney +
                ", maxMoney=" + maxMoney +
                '}';
    }
}
