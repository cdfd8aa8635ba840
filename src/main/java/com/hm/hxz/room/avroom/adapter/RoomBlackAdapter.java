/*
 * Lists blocked chat-room members with avatar and nickname. A long press on the row and a click on
 * the remove control both send the same removal request for that member to one optional listener.
 * With no listener set, both gestures do nothing.
 */
package com.hm.hxz.room.avroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.bean.IMChatRoomMember;

public class RoomBlackAdapter extends BaseQuickAdapter<IMChatRoomMember, BaseViewHolder> {

    /**
     * Optional callback set through setListener; it may be null, and each handler checks it first.
     */
    private RemoveListener listener;

    public RoomBlackAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMChatRoomMember item) {
        bindMember(helper, item);
    }

    protected void bindMember(BaseViewHolder helper, IMChatRoomMember item) {
        ImageLoader2.loadImageWithDefault(getContext(), item.getAvatar(),
                (ImageView) helper.getView(R.id.imageView), R.drawable.ic_hxz_default_avatar);
        helper.setText(R.id.tv_userName, item.getNick());
        // Both listeners are set again on every bind, so a recycled row always reports the member
        // currently bound to it.
        helper.getView(R.id.ll_black)
                .setOnLongClickListener(v -> onMemberLongClick(item, v));
        helper.getView(R.id.remove_opration)
                .setOnClickListener(v -> onRemoveClick(item, v));
    }

    private boolean onMemberLongClick(IMChatRoomMember item, View view) {
        if (listener != null) {
            listener.onRemove(item);
        }
        // Returns true even when no listener is set, so the long press is consumed and no ordinary
        // click follows it.
        return true;
    }

    private void onRemoveClick(IMChatRoomMember item, View view) {
        if (listener != null) {
            listener.onRemove(item);
        }
    }

    public interface RemoveListener {
        void onRemove(IMChatRoomMember member);
    }
}
