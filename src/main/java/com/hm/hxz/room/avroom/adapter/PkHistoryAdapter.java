/*
 * Binds each PK vote record into a history row that shows both sides' nick, ID, vote count and
 * avatar, then a read-only progress bar with the left side's share of the votes, the vote type,
 * the duration and a win, lose or draw label for each side. Taps on the "again" icon reach the
 * owner through the base adapter's item-child-click callback, not through a listener held here.
 */
package com.hm.hxz.room.avroom.adapter;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.pk.bean.PkVoteInfo;

public class PkHistoryAdapter extends BaseQuickAdapter<PkVoteInfo, BaseViewHolder> {

    public PkHistoryAdapter() {
        super(R.layout.list_item_hxz_pk_history);
        // Registering this id is what lets the owner's item-child-click listener receive taps on
        // the icon; without it those taps produce no callback.
        addChildClickViewIds(R.id.iv_pk_again);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PkVoteInfo item) {
        bindPkInfo(helper, item);
    }

    protected void bindPkInfo(BaseViewHolder helper, PkVoteInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_pk_create_time, com.pelridor.xchat_framework.util.util.TimeUtils.format2(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        //左边
        helper.setText(R.id.tv_left_nick, item.getNick())
                .setText(R.id.tv_left_id, "ID：" + item.getErbanNo())
                .setText(R.id.tv_pk_left_count, item.getVoteCount() + "");
        ImageLoader2.loadAvatar(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_left));

        //右边
        helper.setText(R.id.tv_right_nick, item.getPkNick())
                .setText(R.id.tv_right_id, "ID：" + item.getPkErbanNo())
                .setText(R.id.tv_pk_right_count, item.getPkVoteCount() + "");
        ImageLoader2.loadAvatar(getContext(), item.getPkAvatar(), (ImageView) helper.getView(R.id.iv_right));
        //进度
        SeekBar seekBar = helper.getView(R.id.skb_pk_result_progress);
        // Disabled so the bar only displays the result and cannot be dragged.
        seekBar.setEnabled(false);
        // With no votes on either side the bar shows an even split instead of computing a share
        // from a zero total.
        if (item.getVoteCount() == 0 && item.getPkVoteCount() == 0) {
            seekBar.setProgress(50);
        } else {
            // Progress is the left side's percentage, truncated by integer division: 3 vs 1 gives
            // 300 / 4 = 75, and 1 vs 2 gives 100 / 3 = 33. A non-positive total is replaced by 1,
            // so the divisor is never zero.
            seekBar.setProgress((item.getVoteCount() * 100) / ((item.getVoteCount() + item.getPkVoteCount()) <= 0 ? 1 : (item.getVoteCount() + item.getPkVoteCount())));
        }
        //类型
        helper.setText(R.id.tv_pk_type, item.getPkType() == 1 ? "按人数投票" : "按礼物价值投票");
        //时长
        if (item.getExpireSeconds() > (60 * 3)) {
            // Durations over 180 seconds show whole minutes, truncated: 300 gives 5 minutes and
            // 200 gives 3 minutes. 180 or less is shown in seconds.
            helper.setText(R.id.tv_pk_duration, "时长：" + item.getExpireSeconds() / 60 + "分钟");
        } else {
            helper.setText(R.id.tv_pk_duration, "时长：" + item.getExpireSeconds() + "秒");
        }
        TextView left = helper.getView(R.id.tv_left_state);
        TextView right = helper.getView(R.id.tv_right_state);
        // Equal counts label both sides a draw; otherwise the side with more votes wins and the
        // other loses. The three branches cover every ordering of the two counts.
        if (item.getVoteCount() == item.getPkVoteCount()) {
            left.setText("平局");
            right.setText("平局");
        } else if (item.getVoteCount() > item.getPkVoteCount()) {
            left.setText("胜利");
            right.setText("失败");
        } else if (item.getVoteCount() < item.getPkVoteCount()) {
            left.setText("失败");
            right.setText("胜利");
        }

    }
}
