/*
 * Wraps one page of income records as a list of date-keyed maps; withdrawal pages use it too.
 */
package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * One page of bills: each map holds the records of one day under its date.
 */
public class IncomeListInfo {
    /**
     * Null until parsed or set; each map's key is a date and its value is that day's records.
     */
    private List<Map<String, List<IncomeInfo>>> billList;

    public List<Map<String, List<IncomeInfo>>> getBillList() {
        return billList;
    }

    public void setBillList(List<Map<String, List<IncomeInfo>>> billList) {
        this.billList = billList;
    }
}
