/*
 * Binds each ChargeBean to one recharge cell. A cell shows either a custom-amount label or a
 * product name with a yuan price. Text colors and background switch on the bean's isSelected flag.
 * Selection state lives on the beans themselves, so a caller changes isSelected and refreshes the
 * adapter to redraw the cells.
 */
package com.hm.hxz.ui.me.wallet.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.pay.bean.ChargeBean;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.list_item_hxz_recharge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        convertCharge(helper, item);
    }

    /**
     * Null items return early and leave the recycled view as it was. In the custom branch the
     * price row is hidden and the gold label is centred, so the label doubles as the cell's
     * caption.
     */
    protected void convertCharge(BaseViewHolder helper, ChargeBean item) {
        if (item == null) {
            return;
        }
        if (item.isEnableCustomCharge) {
            helper.setText(R.id.tv_gold, "自定义");
            helper.getView(R.id.ll_value).setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) helper.getView(R.id.tv_gold).getLayoutParams())
                    .addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            helper.getView(R.id.ll_value).setVisibility(View.VISIBLE);
            // The price row is made visible again because a recycled view may have been a custom
            // cell. For example, money 6 renders as "￥ 6".
            helper.setText(R.id.tv_prod_name, item.prodName).setText(R.id.tv_gold, "￥ " + item.money);
        }
        // Both text colors and the background below are chosen from the same isSelected flag, so a
        // selected cell turns white text on the gradient shape.
        helper.setTextColor(R.id.tv_prod_name, ContextCompat.getColor(getContext(), item.isSelected ? R.color.white : R.color.color_555555));
        helper.setTextColor(R.id.tv_gold, ContextCompat.getColor(getContext(), item.isSelected ? R.color.white : R.color.color_aaaaaa_content_text));

        helper.setBackgroundResource(R.id.rl_recharge, item.isSelected ? R.drawable.shape_hxz_ff75a9_2_ffcdf4_8dp : R.drawable
                .shape_hxpig_ffffff_8dp);
    }
}
