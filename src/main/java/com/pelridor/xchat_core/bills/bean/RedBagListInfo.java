/*
 * Wraps one page of red-bag records as a list of date-keyed maps, with no logic of its own.
 */
package com.pelridor.xchat_core.bills.bean;

import java.util.List;
import java.util.Map;

/**
 * One page of bills: each map holds the records of one day under its date.
 */
public class RedBagListInfo {
    /**
     * Null until parsed or set; each map's key is a date and its value is that day's records.
     */
    private List<Map<String, List<RedBagInfo>>> billList;

    public List<Map<String, List<RedBagInfo>>> getBillList() {
        return billList;
    }

    public void setBillList(List<Map<String, List<RedBagInfo>>> billList) {
        this.billList = billList;
    }
}
