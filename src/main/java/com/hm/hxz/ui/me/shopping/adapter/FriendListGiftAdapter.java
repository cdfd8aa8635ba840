/*
 * Lists NimUserInfo friends with avatar, name and a give button, and passes the tapped friend's
 * account and name to the public GiveListener when one is set.
 */
package com.hm.hxz.ui.me.shopping.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class FriendListGiftAdapter extends BaseQuickAdapter {
    public FriendListGiftAdapter() {
        super(R.layout.list_item_hxz_share_fans);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (NimUserInfo) o);
    }

    protected void bindItem(BaseViewHolder viewHolder, NimUserInfo data) {
        ImageLoader2.loadImage(getContext(),data.getAvatar(),(ImageView) viewHolder.getView(R.id.imageView));

        viewHolder.setText(R.id.tv_item_name, data.getName())
                .setText(R.id.bu_invite, "赠送");
        // The listener is attached again on each bind, so a recycled row reports its current
        // friend.
        viewHolder.getView(R.id.bu_invite).setOnClickListener(view -> onGiveClick(data, view));
    }

    private void onGiveClick(NimUserInfo data, View view) {
        if (listener != null) {
            listener.onGiveEvent(data.getAccount(), data.getName());
        }
    }
    /**
     * Public and not set anywhere in this class; while it is null, taps on the give button do
     * nothing.
     */
    public GiveListener listener;

    /**
     * 赠送事件
     */
    public interface GiveListener {
        void onGiveEvent(String uid, String nick);
    }
}
