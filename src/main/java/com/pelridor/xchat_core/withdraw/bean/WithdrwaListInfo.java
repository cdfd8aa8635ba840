/*
 * Plain holder of one withdraw product read from the server, with a getter and setter for each
 * field and no logic.
 */
package com.pelridor.xchat_core.withdraw.bean;

/**
 * A withdraw product: diamonds paid for money. The JSON names are the field names.
 */
public class WithdrwaListInfo {
    private int pid;
    private String cashProdName;
    /**
     * Both amounts are doubles, so values such as 0.1 are not held exactly; sums and equality
     * tests on them can be off in the last digits.
     */
    private double diamondNum;
    private double money;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getCashProdName() {
        return cashProdName;
    }

    public void setCashProdName(String cashProdName) {
        this.cashProdName = cashProdName;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
