/*
 * Lists gift income. Each type 2 row shows the gift, the sender and receiver, and the diamonds
 * earned. Two share rates are read once from the config in the constructor, and the caller picks
 * which one to show with setRateType.
 */
package com.hm.hxz.ui.me.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.IncomeInfo;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class GiftIncomeAdapter extends BillBaseAdapter {

    /**
     * The 0.1 defaults stay in use only when no config data exists at construction.
     */
    private double roomMasterRate = 0.1;
    private double unionAdminRate = 0.1;
    // 0: no rate shown, 1: room master rate, 2: union admin rate
    private int rateType;

    public GiftIncomeAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_hxz_income_gift_item);
        SafeJsonObject configData = CoreManager.getCore(VersionsCore.class).getConfigData();
        if (configData != null) {
            // The config is read only once, so later changes to it do not reach an adapter that
            // already exists.
            roomMasterRate = configData.optDouble("permitRoomMasterRate");
            unionAdminRate = configData.optDouble("unionAdminRate");
        }
    }

    /**
     * This only stores the value, so rows already on screen change only when they are bound again.
     */
    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        IncomeInfo incomeInfo = item.mGiftInComeInfo;
        if (incomeInfo == null) {
            return;
        }

        ImageView ivGift = helper.getView(R.id.iv_gift);
        ImageLoader2.loadImage(getContext(), incomeInfo.getGiftPic(), ivGift);

        helper.setText(R.id.tv_gift_name, incomeInfo.getGiftName())
                .setText(R.id.tv_receive_name, "收礼人：" + incomeInfo.getTargetNick())
                .setText(R.id.tv_send_name, "送礼人: " + incomeInfo.getUserNick())
                .setText(R.id.tv_gift_income, "+" + incomeInfo.getDiamondNum())
                .setText(R.id.tv_date, TimeUtils.format2(incomeInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
        ;
        // With type 0, both the receiver line and the rate line are hidden.
        if (rateType == 0) {
            helper.setGone(R.id.tv_receive_name, true)
                    .setGone(R.id.tv_rate_desc, true)
            ;
        } else if (rateType == 1) {
            helper.setGone(R.id.tv_receive_name, false)
                    .setGone(R.id.tv_rate_desc, false)
                    .setText(R.id.tv_rate_desc, "收礼分成比例：" + roomMasterRate * 100 + "%");

        } else if (rateType == 2) {
            helper.setGone(R.id.tv_receive_name, false)
                    .setGone(R.id.tv_rate_desc, false)
                    .setText(R.id.tv_rate_desc, "公会长分成比例：" + unionAdminRate * 100 + "%");
        }
    }
}
