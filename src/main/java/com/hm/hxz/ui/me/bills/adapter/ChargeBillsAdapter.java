/*
 * Lists recharge records. Each type 2 row binds the item's mChargeExpendInfo into the charge
 * layout, and BillBaseAdapter handles the date title rows.
 */
package com.hm.hxz.ui.me.bills.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class ChargeBillsAdapter extends BillBaseAdapter {

    public ChargeBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_hxz_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo chargeExpendInfo = item.mChargeExpendInfo;
        // A row without charge info is not bound, so its view keeps whatever it showed before.
        if (chargeExpendInfo == null) {
            return;
        }
        // The gold amount gets a plus sign and the coin unit, so 50 shows as +50金币; the record
        // time is shown to the second.
        helper.setText(R.id.tv_money, chargeExpendInfo.getShowStr())
                .setText(R.id.tv_gold, "+" + chargeExpendInfo.getGoldNum() + "金币")
                .setText(R.id.tv_charge_time, TimeUtils.format2(chargeExpendInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
