/*
 * Shows MallFriendGoodsBean items with name, price per unit and picture, and keeps one item
 * selected. A tap clears the previous item's select flag, sets the flag on the tapped item,
 * redraws the list and informs GoodsSelectListener. getSelectedGoods returns that item only while
 * the stored index is still inside the list.
 */
package com.hm.hxz.ui.me.shopping.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;

@SuppressWarnings("unchecked")
public class MallFriendGoodsAdapter extends BaseQuickAdapter {
    private GoodsSelectListener listener;
    /**
     * -1 until the first tap; it is not reset when the data is replaced.
     */
    private int selectedPosition = -1;

    public MallFriendGoodsAdapter() {
        super(R.layout.item_hxz_rv_intimate_friend_mall);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (MallFriendGoodsBean) o);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    protected void bindItem(BaseViewHolder viewHolder, MallFriendGoodsBean data) {
        // The price is the gold price followed by a per-unit suffix; for example, 100 shows as
        // 100/个.
        viewHolder.setText(R.id.tv_name, data.getGoodsName())
                .setText(R.id.tv_gold, data.getGoldPrice() + "/个");
        ImageLoader2.loadImage(getContext(), data.getPicUrl(),(ImageView) viewHolder.getView(R.id.iv_goods));

        // 选中状态
        if (data.isSelect()) {
            // The background follows the select flag on the bean rather than selectedPosition, so
            // the flag on the bean is what keeps the highlight through rebinding.
            viewHolder.getView(R.id.ll_item).setBackgroundResource(R.drawable.mall_pig_dress_bg_select);
        } else {
            viewHolder.getView(R.id.ll_item).setBackgroundResource(R.drawable.hxpig_shape_ffffff_5dp);
        }

        viewHolder.getView(R.id.ll_item).setOnClickListener(view -> onGoodsClick(data, view));
    }

    private void onGoodsClick(MallFriendGoodsBean data, View view) {
        // For example, tapping the third item after the first sets item 0 to false, stores 2, sets
        // item 2 to true and then redraws every row.
        int position = getData().indexOf(data);

        // 从选中变为不选中
        if (selectedPosition != -1 && getData().size() > selectedPosition) {
            ((MallFriendGoodsBean) getData().get(selectedPosition)).setSelect(false);
        }
        // 新选中项
        selectedPosition = position;
        ((MallFriendGoodsBean) getData().get(selectedPosition)).setSelect(true);

        // 刷新列表
        notifyDataSetChanged();

        if (listener != null) {
            listener.onGoodsSelected(data);
        }
    }

    public MallFriendGoodsBean getSelectedGoods() {
        // Returns null before any tap, or when the list is now shorter than the stored index.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return (MallFriendGoodsBean) getItem(selectedPosition);
    }

    public void setListener(GoodsSelectListener listener) {
        this.listener = listener;
    }

    public interface GoodsSelectListener {
        void onGoodsSelected(MallFriendGoodsBean item);
    }
}
