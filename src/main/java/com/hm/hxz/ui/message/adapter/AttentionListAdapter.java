/*
 * Binds the followed-users list into RecyclerView rows through BaseQuickAdapter, and implements
 * LoadMoreModule so the list can page. Each row shows an avatar, nickname, gender icon and "ID:"
 * number. Its single button works in one of two ways: when the user is in a room it becomes "去找TA"
 * and shows the online badge, and otherwise it becomes "取关" (unfollow). An avatar tap opens the
 * user page directly. Row, find and unfollow taps all go to the one OnAttentionActionListener set
 * through setListener, and they are dropped while that listener is null.
 */
package com.hm.hxz.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.bean.AttentionInfo;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Kept for loading the online badge drawable. Every other image and navigation call here uses
     * the base adapter's getContext() instead.
     */
    private Context context;

    public AttentionListAdapter(Context context) {
        super(R.layout.hxz_attention_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindAttention(helper, item);
    }


    /**
     * A null item returns before anything is set, so a recycled holder keeps whatever the previous
     * row left in it.
     */
    protected void bindAttention(BaseViewHolder holder, final AttentionInfo attentionInfo) {
        if (attentionInfo == null) {
            return;
        }
        ImageView avatarView = holder.getView(R.id.civ_attention);
        ImageLoader2.loadImage(getContext(),  attentionInfo.getAvatar(), avatarView);
        // Listeners are set again on every bind because holders are recycled, and each lambda must
        // capture the item now bound rather than an earlier one.
        avatarView.setOnClickListener(v -> this.onAvatarClick(attentionInfo, v));
        holder.setText(R.id.mtv_attention_name, attentionInfo.getNick())
                .setBackgroundResource(R.id.iv_gender, attentionInfo.getGender() == 1 ? R.drawable.icon_sex_pig_male : R.drawable.icon_sex_pig_female)
                .setText(R.id.tv_user_id, "ID:" + (attentionInfo.getErbanNo()));

        holder.getView(R.id.rly).setOnClickListener(v -> onRowClick(attentionInfo, v));
        // In-room means userInRoom is present and its uid is positive. For example, a userInRoom
        // with uid 0 still takes the unfollow branch. The button stays visible in both branches;
        // only its text, its listener and the badge visibility differ.
        if (attentionInfo.getUserInRoom() != null && attentionInfo.getUserInRoom().getUid() > 0) {
            holder.setGone(R.id.tv_cancel_attention, false)
                    .setGone(R.id.iv_online_bg, false)
                    .setGone(R.id.iv_online_anim, false);
            ImageLoader2.loadDrawable(context, R.drawable.ic_hxz_online_white, (ImageView) holder.getView(R.id.iv_online_anim));

            holder.setText(R.id.tv_cancel_attention, "去找TA");
            holder.getView(R.id.tv_cancel_attention).setOnClickListener(v -> onFindUserClick(attentionInfo, v));
        } else {
            holder.setText(R.id.tv_cancel_attention, "取关");
            holder.setGone(R.id.tv_cancel_attention, false).setGone(R.id.iv_online_bg, true)
                    .setGone(R.id.iv_online_anim, true);

            holder.getView(R.id.tv_cancel_attention).setOnClickListener(v -> onUnfollowClick(attentionInfo, v));
        }
    }

    private void onAvatarClick(AttentionInfo item, View view) {
        PageNavigator.openUserInfo(getContext(), item.getUid());
    }

    private void onRowClick(AttentionInfo item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    private void onFindUserClick(AttentionInfo item, View view) {
        if (listener != null) {
            listener.onFindUser(item);
        }
    }

    private void onUnfollowClick(AttentionInfo item, View view) {
        if (listener != null) {
            // The position is looked up by item at click time rather than taken at bind, so it
            // matches the current data even after earlier rows were removed.
            listener.onUnfollow(item, getItemPosition(item));
        }
    }

    private OnAttentionActionListener listener;

    public void setListener(OnAttentionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row taps, the in-room "find" button and the unfollow button. onUnfollow also
     * receives the row index so the caller can update that row.
     */
    public interface OnAttentionActionListener {
        void onItemClick(AttentionInfo info);
        void onFindUser(AttentionInfo info);
        void onUnfollow(AttentionInfo info, int position);
    }


}
