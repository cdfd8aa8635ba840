/*
 * Binds GiftInfo entries into grid cells through BaseQuickAdapter, which calls convert for each
 * cell; convert forwards to the overridable bindGift. A cell shows the name, price, image, a
 * free-count badge, a currency icon and a selected or unselected frame, plus up to six tag icons.
 * The tag icons follow a fixed order of rules in which later checks read the visibility that
 * earlier ones set, and the activity tag overrides all the others.
 */
package com.hm.hxz.room.gift.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftInfo, BaseViewHolder> {
    /**
     * The layout id and the initial item list go straight to BaseQuickAdapter.
     */
    public GiftAdapter(int gift_item, List<GiftInfo> gift_selected_item) {
        super(gift_item, gift_selected_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftInfo item) {
        bindGift(helper, item);

    }

    protected void bindGift(BaseViewHolder helper, GiftInfo item) {
        RelativeLayout giftImageSelected = helper.getView(R.id.gift_image_selected);
        ImageView giftImage = helper.getView(R.id.gift_image);
        ImageView effectIcon = helper.getView(R.id.icon_gift_effect);
        ImageView limitTimeIcon = helper.getView(R.id.icon_gift_limit_time);
        ImageView newIcon = helper.getView(R.id.icon_gift_new);
        ImageView weekIcon = helper.getView(R.id.icon_gift_week);
        ImageView magicIcon = helper.getView(R.id.icon_gift_magic);

        ImageView activityIcon = helper.getView(R.id.icon_gift_activity);

        TextView freeGiftCount = helper.getView(R.id.tv_free_gift_count);

        helper.setText(R.id.gift_name, item.getGiftName());
        helper.setText(R.id.gift_gold, item.getGoldPrice() + "");
        ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), item.getGiftUrl(), giftImage);

        // The count badge appears only for a positive purse count and reads, for example, X3 for
        // three; zero or less hides it.
        if (item.getUserGiftPurseNum() > 0) {
            freeGiftCount.setVisibility(View.VISIBLE);
            freeGiftCount.setText("X" + item.getUserGiftPurseNum());
        } else {
            freeGiftCount.setVisibility(View.GONE);
        }
        giftImageSelected.setBackgroundResource(item.isSelected() ? R.drawable.shape_gift_hxpig_dialog_gift_select : R.drawable.shape_gift_hxpig_dialog_gift_unselect);
        if (item.getGiftType() == 5) {//积分礼物
            helper.setImageResource(R.id.iv_gold_type, R.drawable.hxz_ic_integral_small);
        } else {//金币礼物
            helper.setImageResource(R.id.iv_gold_type, R.drawable.ic_hxz_pig_currency);
        }
        if (item.isHasEffect()) {
            effectIcon.setVisibility(View.VISIBLE);
        } else {
            effectIcon.setVisibility(View.GONE);
        }
        // The time-limit tag also needs hasEffect, because it checks the effect icon set just
        // above, so this order must be kept.
        if (item.isHasTimeLimit()) {
            if (effectIcon.getVisibility() == View.GONE) {
                limitTimeIcon.setVisibility(View.GONE);
            } else {
                limitTimeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            limitTimeIcon.setVisibility(View.GONE);
        }
        // The new tag shows only if the effect or time-limit icon is visible. The time-limit icon
        // already needs the effect icon, so a gift with hasLatest but no effect shows neither:
        // hasEffect false, hasTimeLimit true and hasLatest true leave all three hidden.
        if (item.isHasLatest()) {
            if (effectIcon.getVisibility() == View.GONE && limitTimeIcon.getVisibility() == View.GONE) {
                newIcon.setVisibility(View.GONE);
            } else {
                newIcon.setVisibility(View.VISIBLE);
            }
        } else {
            newIcon.setVisibility(View.GONE);
        }
        if (item.isHasWeekGift()) {
            weekIcon.setVisibility(View.VISIBLE);
        } else {
            weekIcon.setVisibility(View.GONE);
        }
        if (item.isMagicGift()) {
            magicIcon.setVisibility(View.VISIBLE);
        } else {
            magicIcon.setVisibility(View.GONE);
        }
        // An activity gift hides the five other tag icons and shows only its own tag image, which
        // is why this check runs last.
        if (item.isActivityGift()) {
            activityIcon.setVisibility(View.VISIBLE);
            effectIcon.setVisibility(View.GONE);
            limitTimeIcon.setVisibility(View.GONE);
            newIcon.setVisibility(View.GONE);
            weekIcon.setVisibility(View.GONE);
            magicIcon.setVisibility(View.GONE);
            ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), item.getActivityTagUrl(), activityIcon);
        } else {
            activityIcon.setVisibility(View.GONE);
        }
    }
}
