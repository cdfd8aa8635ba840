/*
 * Shows the members on mic as selectable avatars in a gift dialog, toggling each MicMemberInfo's
 * select flag on tap. A running selectedCount is kept next to those flags. After each tap it is
 * reported to the SelectionListener along with whether everyone is selected. selectAll and
 * setSelectedCount change only the counter, so the caller must keep it in step with the item
 * flags.
 */
package com.hm.hxz.room.gift.adapter;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;

/**
 * <p> 礼物弹窗中麦上成员选择适配器</p>
 */
public class GiftAvatarAdapter extends BaseQuickAdapter<MicMemberInfo, BaseViewHolder> {

    private SelectionListener listener; // 监听器


    /**
     * Counts selected members. Taps, selectAll and setSelectedCount change it, and it is never
     * recomputed from the items.
     */
    private int selectedCount = 0;

    public GiftAvatarAdapter() {
        super(R.layout.list_item_hxz_gift_avatar);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicMemberInfo item) {
        bindMember(helper, item);
    }

    public void selectAll(boolean isSelectAll) {
        selectedCount = isSelectAll ? getItemCount() : 0;
    }

    protected void bindMember(BaseViewHolder helper, MicMemberInfo item) {
        CircleImageView avatar = helper.getView(R.id.avatar);
        FrameLayout bgAvatar = helper.getView(R.id.bg_avatar);
        RelativeLayout gessClickView = helper.getView(R.id.avatar_container);
        ImageLoader2.loadAvatar(getContext(), item.getAvatar(), avatar);
        // Mic position -1 marks the room owner, who gets the owner label. Others show their mic
        // index plus one, so position 0 reads 1. setGone with true hides a view.
        if (item.getMicPosition() == -1) {
            helper.setGone(R.id.tv_room_owner, false).setGone(R.id.tv_mic, true)
                    .setText(R.id.tv_room_owner, "房主")
                    .setBackgroundResource(R.id.tv_room_owner, item.isSelect() ? R.drawable.shape_hxz_ff75a9_5dp : R.drawable.shape_hxz_211337_5dp);
        } else {
            helper.setGone(R.id.tv_room_owner, true).setGone(R.id.tv_mic, false)
                    .setText(R.id.tv_mic, item.getMicPosition() + 1 + "")
                    .setBackgroundResource(R.id.tv_mic, item.isSelect() ? R.drawable.shape_hxz_ff75a9_5dp : R.drawable.shape_hxz_211337_5dp);
        }

        bgAvatar.setBackgroundResource(item.isSelect() ? R.drawable.bg_hxz_gift_dialog_avatar_selected : R.drawable.bg_hxz_gift_dialog_avatar_select);

        gessClickView.setOnClickListener(view -> {
            if (item.isSelect()) {
                item.setSelect(false);
                bgAvatar.setBackgroundResource(R.drawable.bg_hxz_gift_dialog_avatar_select);
                selectedCount--;

            } else {
                bgAvatar.setBackgroundResource(R.drawable.bg_hxz_gift_dialog_avatar_selected);
                item.setSelect(true);
                selectedCount++;
            }

            // Only a full selection of two or more counts as select-all. With three members all
            // selected the listener gets true, while a single selected member gives false.
            if (selectedCount == getItemCount() && selectedCount != 1) {
                if (listener != null) {
                    listener.onSelectionChanged(true, selectedCount);
                }
            } else {
                if (listener != null) {
                    listener.onSelectionChanged(false, selectedCount);
                }
            }
            // Rebinding refreshes the owner and mic label backgrounds, which this click handler
            // does not update itself.
            notifyDataSetChanged();
        });
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    // 回调接口,告诉它变化
    public interface SelectionListener {
        void onSelectionChanged(boolean isSelectAll, int selectNum);
    }
}
