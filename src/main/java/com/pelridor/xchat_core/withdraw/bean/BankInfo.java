package com.pelridor.xchat_core.withdraw.bean;

/**
 * A bank the user may bind a card of: its name and its open-bank code.
 */
public class BankInfo {
    private final String bankName;
    private final String bankId;

    public BankInfo(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }
}
