/*
 * Lists withdrawal records. Each type 2 row binds the item's mWithdrawInfo: the time, the status
 * text, the real amount paid out and the requested amount.
 */
package com.hm.hxz.ui.me.bills.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class WithdrawBillsAdapter extends BillBaseAdapter {

    public WithdrawBillsAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_hxz_withdraw_bills_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {

        IncomeInfo withdrawInfo = item.mWithdrawInfo;
        // Rows without withdrawal info are skipped and keep their earlier content.
        if (withdrawInfo == null) {
            return;
        }
        // The real money gets the yuan unit, so 9.5 shows as 9.5元. The requested amount gets a
        // plus sign, and the status string is shown as it is.
        helper.setText(R.id.tv_date, TimeUtils.format2(withdrawInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_status, withdrawInfo.getBillStatus())
                .setText(R.id.tv_real_money, withdrawInfo.getRealMoney() + "元")
                .setText(R.id.tv_money, "+" + withdrawInfo.getMoney());
    }
}
