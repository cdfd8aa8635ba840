/*
 * Shows a ranked list of room members, each with a rank number, avatar, gender icon, nick, ID,
 * gold total, currency icon and a level view. The public displayMode field, read on every bind,
 * chooses what the row shows. Mode 1 shows the currency icon and the experience level. Every other
 * mode shows the charm icon, and mode 3 shows the experience level while the rest show the charm
 * level. Rank numbers are derived from the row position, starting at 4.
 */
package com.hm.hxz.room.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.ui.widget.LevelView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;

import java.util.Locale;

public class RoomConsumeListAdapter extends BaseQuickAdapter<RoomConsumeInfo, BaseViewHolder> {
    /**
     * Changing this affects only rows bound afterwards, so the list must be refreshed for rows
     * already on screen to follow.
     */
    public int displayMode = 1;
    /**
     * Applied only when displayMode is 0; as "%s" it outputs the gold value unchanged.
     */
    private String coinFormat = "%s";

    public RoomConsumeListAdapter(Context context) {
        super(R.layout.list_item_hxz_room_consume);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomConsumeInfo item) {
        bindConsumeInfo(helper, item);
    }

    protected void bindConsumeInfo(final BaseViewHolder helper, RoomConsumeInfo info) {
        if (info == null) {
            return;
        }
        // The divider is hidden only on the first row, so separators appear only between rows.
        helper.getView(R.id.view_divider).setVisibility(helper.getLayoutPosition() == 0 ? View.GONE : View.VISIBLE);
        // 排序号
        TextView numberTextView = helper.getView(R.id.tv_number);
        // Rank is the layout position plus 4: position 0 shows "4" and position 2 shows "6".
        numberTextView.setText(String.valueOf(helper.getLayoutPosition() + 4));
        // 头像
        CircleImageView avatarView = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadAvatar(getContext(), info.getAvatar(), avatarView);
        // 性别
        if (info.getGender() == 1) {
            helper.setBackgroundResource(R.id.iv_gender, R.drawable.icon_sex_pig_male);
        } else {
            helper.setBackgroundResource(R.id.iv_gender, R.drawable.icon_sex_pig_female);
        }
        // 昵称，ID
        helper.setText(R.id.tv_nick, info.getNick()).setText(R.id.tv_erban_id, "ID：" + info.getErbanNo());
        // 送出金币值
        TextView coinText = helper.getView(R.id.coin_text);
        // The gold total is turned into a string before formatting, so every format here receives
        // a single %s argument.
        coinText.setText(String.format(Locale.getDefault(), displayMode == 0 ? coinFormat : "%s", String.valueOf(info.getSumGold())));
        // 货币图标
        if (displayMode == 1) {
            helper.setImageResource(R.id.iv_coin_img, R.drawable.ic_hxz_pig_currency);
        } else {
            if (info.getGender() == 1) {
                helper.setImageResource(R.id.iv_coin_img, R.drawable.ic_room_hxz_charm_female_hxz);
            } else {
                helper.setImageResource(R.id.iv_coin_img, R.drawable.ic_room_hxz_charm_female_hxz);
            }
        }
        // 经验等级，魅力等级
        LevelView levelView = helper.getView(R.id.level_view);
        // For each mode one level is shown and the other is reset to LevelView.minLevel.
        if (displayMode == 1) {
            levelView.setExperLevel(info.getExperLevel());
            levelView.setCharmLevel(LevelView.minLevel);
        } else {
            levelView.setCharmLevel(info.getCharmLevel());
            levelView.setExperLevel(LevelView.minLevel);
        }
        // Mode 3 has already taken the else branch above. This block overwrites it, so mode 3 ends
        // with the experience level shown and the charm level at its minimum.
        if (displayMode == 3) {
            levelView.setExperLevel(info.getExperLevel());
            levelView.setCharmLevel(LevelView.minLevel);
        }
    }
}
