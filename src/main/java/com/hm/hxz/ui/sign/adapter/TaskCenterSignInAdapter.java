/*
 * Draws a seven-day sign-in strip in the task center, one item per day, each labelled by its
 * position. Connecting lines on either side of a day are shown or hidden by position. A signed-in
 * day (status 3) shows its signed mark and lights its right line only when the following day is
 * also signed.
 */
package com.hm.hxz.ui.sign.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;

import java.util.List;

/**
 * @Description : 显示7天签到的adapter
 */
public class TaskCenterSignInAdapter extends BaseQuickAdapter<MengCoinBean, BaseViewHolder> {

    public TaskCenterSignInAdapter(List<MengCoinBean> data) {
        super(R.layout.item_hxz_task_center_sign_in, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MengCoinBean data) {
        bindDay(holder, data);
    }

    protected void bindDay(BaseViewHolder holder, MengCoinBean item) {
        int layoutPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_day, "第" + (layoutPosition + 1) + "天");
        // Position 0 hides its left lines and position 6 its right lines, since those days have no
        // neighbour on that side; middle positions show all four.
        if (layoutPosition == 0) {
            holder.setVisible(R.id.leftLine1, false).setVisible(R.id.leftLine2, false);
        } else if (layoutPosition == 6) {
            holder.setVisible(R.id.rightLine1, false).setVisible(R.id.rightLine2, false);
        } else {
            holder.setVisible(R.id.leftLine1, true).setVisible(R.id.leftLine2, true).setVisible(R.id.rightLine1, true)
                    .setVisible(R.id.rightLine2, true);
        }
        if (item.getMissionStatus() == 3) {
            holder.setVisible(R.id.ll_signed, true);
            // 设置连接线
            if (layoutPosition < 6) {
                if (getData().get(layoutPosition + 1).getMissionStatus() == 3) {
                    holder.setVisible(R.id.rightLine2, true);
                } else {
                    holder.setVisible(R.id.rightLine2, false);
                }
            }


        } else {
            holder.setVisible(R.id.ll_signed, false);
        }
    }
}
