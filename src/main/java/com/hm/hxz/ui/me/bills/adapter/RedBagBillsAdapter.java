/*
 * Lists invitation reward payouts. It reuses the charge bill layout and puts a fixed label, the
 * payout amount and the creation time of the item's mRedBagInfo into it.
 */
package com.hm.hxz.ui.me.bills.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.RedBagInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class RedBagBillsAdapter extends BillBaseAdapter {
    public RedBagBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_hxz_charge_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        RedBagInfo redBagInfo = item.mRedBagInfo;
        if (redBagInfo == null) {
            return;
        }
        // The tv_gold view holds the fixed label, not a gold amount. The amount gets a plus sign
        // and the yuan unit, so 5 shows as +5元.
        helper.setText(R.id.tv_gold, "邀请奖励")
                .setText(R.id.tv_money, "+" + redBagInfo.getPacketNum() + "元")
                .setText(R.id.tv_charge_time, TimeUtils.format2(redBagInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
