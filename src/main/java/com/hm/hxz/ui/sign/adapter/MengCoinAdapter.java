/*
 * Renders the task center's mission list, where each MengCoinBean is either a section title or a
 * task row, chosen by its item type. convert forwards to bindItem, which dispatches on type. Task
 * rows get an icon, a name, a coin reward and an action button, and both the button's look and its
 * click behaviour follow the mission status. A click does nothing, asks the hosting
 * TaskCenterActivity's presenter to claim the reward, or opens the screen for doing the mission,
 * chosen by mission id. Reward claiming and sharing only happen when the adapter's context is a
 * TaskCenterActivity.
 */
package com.hm.hxz.ui.sign.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.ui.MainActivity;
import com.hm.hxz.ui.find.activity.SquareActivity;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.sign.TaskCenterActivity;
import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * @Description : 用于任务中心显示任务列表的中间
 */
public class MengCoinAdapter extends BaseMultiItemQuickAdapter<MengCoinBean, BaseViewHolder> {

    /**
     * Type 0 maps to the task row layout and type 1 to the title layout; no other item type has a
     * layout registered here.
     */
    public MengCoinAdapter(List<MengCoinBean> data) {
        super(data);
        addItemType(0, R.layout.item_hxz_rv_my_task);
        addItemType(1, R.layout.item_hxz_sign_in_task_title);
    }

    @Override
    protected void convert(BaseViewHolder holder, MengCoinBean data) {
        bindItem(holder, data);
    }

    /**
     * Null items are skipped, and item types other than 0 and 1 fall through the switch, so
     * nothing is bound for them.
     */
    protected void bindItem(BaseViewHolder holder, MengCoinBean item) {
        if (item == null) return;
        switch (item.getItemType()) {
            case 0:
                bindTask(holder, item);
                break;
            case 1:
                bindTitle(holder, item);
                break;
        }
    }

    private void bindTitle(BaseViewHolder holder, MengCoinBean item) {
        holder.setText(R.id.tv_task_title, item.getMissionName());
    }

    private void bindTask(BaseViewHolder holder, final MengCoinBean item) {
        ImageLoader2.loadImage(getContext(), item.getPicUrl(), holder.getView(R.id.iv_task_list_gold));
        holder.setText(R.id.tv_task_list_name, item.getMissionName())
                .setText(R.id.tv_task_list_gold_num, getContext().getString(R.string.dian_dian_coin) + " +" + item
                        .getMcoinAmount());
        TextView taskButton = holder.getView(R.id.tv_task_list_btn);
        // Status 3 shows 已完成 and status 2 shows 开心收下, both with white text, while every other
        // status shows 立即前往 in the accent colour. onTaskClicked repeats the same three-way split,
        // so the two methods must change together.
        if (item.getMissionStatus() == 3) {
            taskButton.setBackgroundResource(R.drawable.hxz_shape_bbbbbb_12dp);
            taskButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            taskButton.setText("已完成");
        } else if (item.getMissionStatus() == 2) {
            taskButton.setBackgroundResource(R.drawable.hxz_shape_ff75a9_2_ffcdc4_12_5dp);
            taskButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            taskButton.setText("开心收下");
        } else {
            taskButton.setBackgroundResource(R.drawable.shape_ff75a9_hxz_round_13dp);
            taskButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF75A9));
            taskButton.setText("立即前往");
        }
        // The listener captures this bean, so a click acts on the status the bean has at click
        // time.
        taskButton.setOnClickListener(v -> onTaskClicked(item, v));
    }

    /**
     * Mirrors bindTask: status 3 is ignored, status 2 claims the reward by mission id, and any
     * other status navigates by mission id.
     */
    private void onTaskClicked(MengCoinBean item, View v) {
        if (item.getMissionStatus() == 3) {
            // 已完成的任务无需处理
        } else if (item.getMissionStatus() == 2) {
            // If the context is not a TaskCenterActivity, the click has no effect.
            if (getContext() instanceof TaskCenterActivity) {
                ((TaskCenterActivity) getContext()).getMvpPresenter().receiveMissionReward(item.getMissionId());
            }
        } else {
            // A mission id with no case here, for example 12, does nothing on click.
            switch (item.getMissionId()) {
                case 1:
                    // Casts the context to Activity, so this case requires the adapter to be used
                    // from an Activity context; it opens photo editing for the current user.
                    PageNavigator.openUserModifyPhotos(((Activity) getContext()), CoreManager.getCore(IAuthCore.class)
                            .getCurrentUid());
                    break;
                case 2:
                case 9:
                case 10:
                case 11:
                    // Returns to the room the user is currently in, if there is one, and otherwise
                    // opens tab 0 of MainActivity.
                    RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (mCurrentRoomInfo != null) {
                        AVRoomActivity.start(getContext(), mCurrentRoomInfo.getUid());
                    } else {
                        MainActivity.startAtTab(getContext(), 0);
                    }
                    break;
                case 3:
                    SquareActivity.start(getContext());
                    break;
                case 4:
                    BinderPhoneActivity.start(getContext());
                    break;
                case 5:
                    PageNavigator.openUserInfoModify(getContext(), CoreManager.getCore(IAuthCore.class).getCurrentUid());
                    break;
                case 6:
                    // Ids 6 and 7 differ only in the ShareSDK platform passed to
                    // TaskCenterActivity.shareToPlatform: WeChat Moments or QZone.
                    if (getContext() instanceof TaskCenterActivity) {
                        ((TaskCenterActivity) getContext()).shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                    }
                    break;
                case 7:
                    if (getContext() instanceof TaskCenterActivity) {
                        ((TaskCenterActivity) getContext()).shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                    }
                    break;
                case 8:
                    PageNavigator.openWallet(getContext());
                    break;
                case 24:
                    // Id 24 opens the real-name verification URL from WebUrl in the shared web
                    // view.
                    CommonWebViewActivity.start(getContext(), WebUrl.getVerifiedRealName());
                    break;
            }
        }

    }
}
