/*
 * Binds the fans list into rows, showing avatar, nickname, gender icon, ID, a divider, an online
 * badge and a follow button. The follow state is read from IIMFriendCore for each bind, drives the
 * button's text, background and colour, and is written back into the FansInfo. Taps on the row and
 * on the follow button are not handled here: they are registered as child-click views, so the
 * caller's item-child-click listener receives them. Only the avatar tap is handled here, and it
 * opens the user page.
 */
package com.hm.hxz.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.user.bean.FansInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public FansViewAdapter(List<FansInfo> data, Context context) {
        super(R.layout.fans_hxz_list_item, data);
        this.context = context;
        // Registering these ids routes their clicks to the adapter's OnItemChildClickListener.
        // Without this, the row and follow-button taps would reach no one.
        addChildClickViewIds(R.id.rly);
        addChildClickViewIds(R.id.tv_attention);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        bindFans(helper, item);
    }


    protected void bindFans(BaseViewHolder holder, final FansInfo fansInfo) {
        if (fansInfo == null) {
            return;
        }

        holder.setText(R.id.mtv_fans_name, fansInfo.getNick())
                             .setBackgroundResource(R.id.iv_gender, fansInfo.getGender() == 1 ? R.drawable.icon_sex_pig_male : R.drawable.icon_sex_pig_female)
                             .setText(R.id.tv_user_id, "ID:" + (fansInfo.getErbanNo()))
                             .setVisible(R.id.view_line, holder.getLayoutPosition() != (getItemCount() - 1));


        ImageView avatarView = holder.getView(R.id.civ_fans);
        ImageLoader2.loadImage(context,fansInfo.getAvatar(), avatarView);
        avatarView.setOnClickListener(v -> this.onAvatarClick(fansInfo, v));

        // The friend core is keyed by uid as a String, so the numeric uid is converted first.
        boolean myFriend = CoreManager.getCore(IIMFriendCore.class).isMyFriend(String.valueOf(fansInfo.getUid()));
        ((TextView) holder.getView(R.id.tv_attention)).setText(myFriend ? "已关注" : "关注");
        ((TextView) holder.getView(R.id.tv_attention)).setBackgroundResource(myFriend ? R.color.translucent : R.drawable.bg_40f6c947_shape_f6c947_hxz_round_15dp);
        ((TextView) holder.getView(R.id.tv_attention)).setTextColor(context.getResources().getColor(myFriend ? R.color.color_AEAEAE : R.color.color_main));
        // Stores the computed state on the item so a later follow-button click handler can read it
        // without asking the friend core again.
        fansInfo.setMyFriend(myFriend);

        // Here any non-null userInRoom counts as online; there is no uid check.
        if (fansInfo.getUserInRoom() != null) {
            holder.setGone(R.id.iv_online_bg, false).setGone(R.id.iv_online_anim, false);
            ImageLoader2.loadDrawable(context, R.drawable.ic_hxz_online_white, (ImageView) holder.getView(R.id.iv_online_anim));
        } else {
            holder.setGone(R.id.iv_online_bg, true).setGone(R.id.iv_online_anim, true);
        }


    }


    private void onAvatarClick(FansInfo item, View view) {
        PageNavigator.openUserInfo(context, item.getUid());
    }


}
