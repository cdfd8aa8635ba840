package com.pelridor.xchat_core.withdraw.bean;

import java.io.Serializable;

/**
 * The user's withdraw state: the diamonds, the rate at which they pay out, and whether a phone,
 * a real name and a bank card are bound. The JSON names are the field names.
 */
public class WithdrawInfo implements Serializable {
    private long uid;
    private double diamondNum;
    private double withdrawRate;
    private String phoneInfo;
    private boolean realName;
    private boolean boundBankCard;
    private BankCard bankCard;

    public long getUid() {
        return uid;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public double getWithdrawRate() {
        return withdrawRate;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public boolean isRealName() {
        return realName;
    }

    public boolean isBoundBankCard() {
        return boundBankCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public static class BankCard implements Serializable {
        private String openBankCode;
        private String bankCard;
        private String bankCardName;

        public String getOpenBankCode() {
            return openBankCode;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankCardName() {
            return bankCardName;
        }
    }
}
