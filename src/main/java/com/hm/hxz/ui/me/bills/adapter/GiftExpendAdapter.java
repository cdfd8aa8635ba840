/*
 * Lists gift spending. Each type 2 row binds the item's mGiftExpendInfo: the gold spent, the
 * recipient's nick, the gift name and the time. The row's image view always gets the fixed
 * currency icon, and the gift picture is loaded into the avatar view.
 */
package com.hm.hxz.ui.me.bills.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class GiftExpendAdapter extends BillBaseAdapter {

    public GiftExpendAdapter(List<BillItemEntity> data) {
        super(data);
        addItemType(2, R.layout.list_hxz_expend_gift_item);
    }

    @Override
    public void convertContent(BaseViewHolder helper, BillItemEntity item) {
        ExpendInfo expendInfo = item.mGiftExpendInfo;
        // Rows without expense info are skipped and keep their previous content.
        if (expendInfo == null) {
            return;
        }
        // Gold spent is shown as negative, so 30 becomes -30.
        helper.setText(R.id.tv_gift_income, "-" + expendInfo.getGoldNum())
                .setText(R.id.tv_send_name, "收礼人: " + expendInfo.getTargetNick())
                .setText(R.id.tv_user_name, expendInfo.getGiftName())
                .setText(R.id.gift_date, TimeUtils.format2(expendInfo.getRecordTime(), "yyyy-MM-dd HH:mm:ss"))
                .setImageResource(R.id.image, R.drawable.ic_hxz_pig_currency);


        // The gift picture goes into the view with id img_avatar, not into the image view that
        // holds the currency icon.
        ImageView ivAvatar = helper.getView(R.id.img_avatar);
        ImageLoader2.loadImage(getContext(), expendInfo.getGiftPic(),ivAvatar );
    }
}
