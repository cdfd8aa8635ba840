/*
 * Shows the daily sign-in rewards in the sign-in dialog's grid, one cell per day. Type 6 cells use
 * the gift layout and keep whatever their layout shows. Every other type binds a day label, the
 * coin amount, and a checked mark in place of the amount when the day's status is 3.
 */
package com.hm.hxz.ui.sign.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.List;

/**
 * @Description : 签到弹窗中按天显示的签到奖励
 */
public class SignInAdapter extends BaseMultiItemQuickAdapter<MengCoinBean, BaseViewHolder> {

    public SignInAdapter(List<MengCoinBean> data) {
        super(data);
        addItemType(6, R.layout.item_hxz_sign_in_gift);
        addItemType(1, R.layout.item_hxz_sign_in_normal);
    }

    @Override
    protected void convert(BaseViewHolder holder, MengCoinBean data) {
        bindItem(holder, data);
    }

    protected void bindItem(BaseViewHolder holder, MengCoinBean item) {
        // Type 6 binds nothing, so the gift cell shows only its layout's static content.
        switch (item.getItemType()) {
            case 6:
                break;
            default:
                bindSignInDay(holder, item);
                break;
        }
    }

    private void bindSignInDay(BaseViewHolder holder, MengCoinBean item) {
        // The day number comes from the adapter position and not from the bean, so position 0
        // reads 第1天, and the list must be in day order.
        int layoutPosition = holder.getLayoutPosition();

        ImageView imageView = holder.getView(R.id.iv_checked_in);
        TextView tvDay = holder.getView(R.id.tv_sign_in_day);
        TextView tvIntegral = holder.getView(R.id.tv_integral);

        // The two views swap: status 3 hides the amount and shows the checked icon, and any other
        // status does the reverse.
        tvIntegral.setVisibility(item.getMissionStatus() == 3 ? View.GONE : View.VISIBLE);
        imageView.setVisibility(item.getMissionStatus() == 3 ? View.VISIBLE : View.GONE);

        tvDay.setText("第" + (layoutPosition + 1) + "天");

        tvIntegral.setText(item.getMcoinAmount() + getContext().getString(R.string.dian_dian_coin));
    }
}
