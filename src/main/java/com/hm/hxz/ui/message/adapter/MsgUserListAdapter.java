/*
 * Binds user rows, each showing an avatar, a room-tag image from a URL and a nickname, and
 * implements LoadMoreModule so the list can page. An avatar tap opens that user's page; no other
 * click is handled.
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
import com.pelridor.xchat_core.user.bean.HomeUserInfo;

public class MsgUserListAdapter extends BaseQuickAdapter<HomeUserInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Stored but not read here; binding uses the base adapter's getContext().
     */
    private Context context;

    public MsgUserListAdapter(Context context) {
        super(R.layout.msg_user_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUserInfo item) {
        bindUser(helper, item);
    }


    protected void bindUser(BaseViewHolder holder, final HomeUserInfo userInfo) {
        // A null item leaves the recycled holder as it was.
        if (userInfo == null) {
            return;
        }

        ImageView avatarView = holder.getView(R.id.iv_head);
        ImageLoader2.loadImage(getContext(), userInfo.getAvatar(), avatarView);
        avatarView.setOnClickListener(v -> this.onAvatarClick(userInfo, v));

        ImageView tagView = holder.getView(R.id.iv_tag);
        // The tag image is loaded from getUserInRoomTagUrl on every bind.
        ImageLoader2.loadImage(getContext(), userInfo.getUserInRoomTagUrl(), tagView);

        ((TextView) holder.getView(R.id.tv_name)).setText(userInfo.getNick());

    }



    private void onAvatarClick(HomeUserInfo item, View view) {
        PageNavigator.openUserInfo(getContext(), item.getUid());
    }



}
