/*
 * Binds each RoomFunctionBean into one cell of the room function grid, putting its title in the
 * text view and its image into one of two image views.
 */
package com.hm.hxz.room.avroom.widget.dialog;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum;

public class RoomFunctionAdapter extends BaseQuickAdapter<RoomFunctionBean, BaseViewHolder> {
    public RoomFunctionAdapter() {
        super(R.layout.item_hxz_room_bottom_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomFunctionBean item) {
        bindFunctionItem(helper, item);
    }


    /**
     * Both branches set the text colour and both image visibilities on every bind. A recycled cell
     * that last showed the red packet therefore drops its large icon and colour when reused for
     * another entry, and the reverse holds too.
     */
    protected void bindFunctionItem(BaseViewHolder holder, RoomFunctionBean data) {

        holder.setText(R.id.tv_bottom_function, data.getTitle());
        // 红包使用大图标和醒目的文字颜色
        if (data.getFunctionType() == RoomFunctionEnum.ROOM_RED_PACKET) {
            holder.setTextColor(R.id.tv_bottom_function, ContextCompat.getColor(getContext(), R.color.color_FF5B5B))
                    .setImageResource(R.id.iv_big, data.getImgRes())
                    .setGone(R.id.iv_small, true)
                    .setGone(R.id.iv_big, false);
        } else {
            holder.setTextColor(R.id.tv_bottom_function, ContextCompat.getColor(getContext(), R.color.text_tertiary))
                    .setImageResource(R.id.iv_small, data.getImgRes())
                    .setGone(R.id.iv_small, false)
                    .setGone(R.id.iv_big, true);
        }
    }
}
