/*
 * One row of a multi-type bill list. The constructor fixes the row type that getItemType reports,
 * and the public fields hold a date title or the record shown, set directly by whoever builds the
 * rows.
 */
package com.pelridor.xchat_core.bills.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bill list: a date title or one record of that date.
 */
public class BillItemEntity implements MultiItemEntity {
    /**
     * Final, so a row cannot change layout after construction; make a new entity instead.
     */
    private final int itemType;
    public String time;
    public ExpendInfo mChargeExpendInfo;
    public ExpendInfo mGiftExpendInfo;
    public IncomeInfo mGiftInComeInfo;
    public IncomeInfo mWithdrawInfo;
    public RedBagInfo mRedBagInfo;
    public RedPacketListInfo.RedPacketInfo mRedPacketInfo;

    public BillItemEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
