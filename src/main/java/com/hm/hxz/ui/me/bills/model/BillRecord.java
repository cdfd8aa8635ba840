/*
 * Plain holder for a bill entry's amount and type, with public fields and no logic.
 */
package com.hm.hxz.ui.me.bills.model;

public class BillRecord {
    public long amount;
    public int type;
}
