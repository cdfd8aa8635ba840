/*
 * Binds DressUpBean rows for one dress-up type, where type 0 reads the headwear name and id and
 * any other type reads the car name and id. Rows are shown either in purchase mode or in shop
 * mode. Shop mode shows level locks, the iv_dress_up_have marker and the price. Purchase mode
 * shows the in-use marker, greys out expired items and shows the days remaining. Tapping a row
 * moves the single selection flag by way of selectedPosition and informs DressUpListener, and the
 * car preview button forwards the item's SVGA URL. markUsed rewrites isPurse on every item, so
 * that at most one item is in use.
 */
package com.hm.hxz.ui.me.shopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.DressUpBean;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

@SuppressWarnings("unchecked")
public class DressUpListAdapter extends BaseQuickAdapter {
    private DressUpListener listener;
    private int type = 0;
    private boolean isPurchaseMode = false;
    /**
     * Index of the selected row in getData(), or -1 before any tap; it is not adjusted when the
     * data changes, which is why getSelectedBean checks its bounds.
     */
    private int selectedPosition = -1;

    public DressUpListAdapter(int type, boolean isPurchaseMode) {
        super(R.layout.item_hxz_rv_dress_up);
        this.type = type;
        this.isPurchaseMode = isPurchaseMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (DressUpBean) o);
    }

    protected void bindItem(BaseViewHolder viewHolder, DressUpBean data) {
        // The preview button shows only for type 1 items whose isPurse is not 2, the value that
        // markUsed gives the item in use.
        viewHolder.setGone(R.id.iv_car_try, type != 1 || data.getIsPurse() == 2 );
        // All three markers are reset to gone first, because holders are recycled and would
        // otherwise keep another row's state.
        viewHolder.setGone(R.id.tv_level_lock, true)
                .setGone(R.id.iv_dress_up_using, true)
                .setGone(R.id.iv_dress_up_have, true);
        if (isPurchaseMode) {
            // In purchase mode the in-use marker shows only when isPurse is 2, and the name and
            // time turn grey once isExpired is true.
            viewHolder.setGone(R.id.iv_dress_up_using,data.getIsPurse() != 2);
            viewHolder.setTextColor(R.id.tv_dress_name,  isExpired(data) ? getContext().getResources().getColor(R.color.color_b2b2b2) :  getContext().getResources().getColor(R.color.color_FF75A9))
                    .setTextColor(R.id.tv_dress_time, isExpired(data) ? getContext().getResources().getColor(R.color.color_b2b2b2)  : getContext().getResources().getColor(R.color.color_FF75A9) );

        } else {
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            // Locks the row with its level when the cached user's experLevel is below
            // getLeftLevel; for example, level 3 against 5 shows LV5. With no cached user, no lock
            // is shown.
            if (userInfo != null && userInfo.getExperLevel() < data.getLeftLevel()) {
                viewHolder.setGone(R.id.tv_level_lock, false)
                        .setText(R.id.tv_level_lock, "LV" + data.getLeftLevel());
            }
            if (data.getIsPurse() != 0) {
                viewHolder.setGone(R.id.iv_dress_up_have, false);
            }
        }
        // Price and coin icon appear only outside purchase mode and only when isAllowPurse is
        // true; the time line shows the remaining validity in purchase mode and otherwise the
        // effective time, for example /7 followed by the day unit.
        viewHolder.setText(R.id.tv_dress_name, type == 0 ? data.getHeadwearName() : data.getCarName())
                .setText(R.id.tv_dress_gold,  data.getGoldPrice() + "")
                .setGone(R.id.tv_dress_gold,  isPurchaseMode || !data.isAllowPurse())
                .setGone(R.id.iv_gold_type,   !isPurchaseMode && data.isAllowPurse() ? false : true)
                .setText(R.id.tv_dress_time, isPurchaseMode ? getValidityText(data) : ("/" + data.getEffectiveTime() + "天"));
         ((TextView) viewHolder.getView(R.id.tv_dress_time)).setCompoundDrawablesWithIntrinsicBounds( isPurchaseMode ? R.drawable.bg_point_2_ffa2c5 : 0, 0, isPurchaseMode ? R.drawable.bg_point_2_ffa2c5 : 0, 0);

        ImageLoader2.loadImage(getContext(), data.getPicUrl(),(ImageView) viewHolder.getView(R.id.iv_dress_pic));
        // Click listeners are attached again on every bind, so a recycled view captures the bean
        // of its current row.
        viewHolder.getView(R.id.iv_car_try).setOnClickListener(view -> onCarTryClick(data, view));
        // 选中状态
        if (data.isSelectStatus()) {
            viewHolder.getView(R.id.ll_dress_up_item).setBackgroundResource(R.drawable.mall_pig_dress_bg_select);
        } else {
            viewHolder.getView(R.id.ll_dress_up_item).setBackgroundResource(R.drawable.hxpig_shape_ffffff_5dp);
        }
        viewHolder.getView(R.id.ll_dress_up_item).setOnClickListener(view -> onItemClick(data, view));
    }

    private void onCarTryClick(DressUpBean data, View view) {
        if (listener != null) {
            listener.onCarTry(data.getVggUrl());
        }
    }

    private void onItemClick(DressUpBean data, View view) {
        // indexOf finds the row by equals; the old flag is cleared only while the stored index is
        // still inside the list, and the whole list is then redrawn so that both rows repaint.
        int position = getData().indexOf(data);

        // 从选中变为不选中
        if (selectedPosition != -1 && getData().size() > selectedPosition) {
            ((DressUpBean) getData().get(selectedPosition)).setSelectStatus(false);
        }
        // 新选中项
        selectedPosition = position;
        ((DressUpBean) getData().get(selectedPosition)).setSelectStatus(true);

        // 刷新列表
        notifyDataSetChanged();

        if (listener != null) {
            listener.onDressSelected(data);
        }
    }
    
    /**
     * Days remaining arrive as a string, and zero or less counts as expired; a non-numeric value
     * makes Integer.parseInt throw NumberFormatException while binding.
     */
    public boolean isExpired(DressUpBean bean) {
        return Integer.parseInt(bean.getDaysRemaining()) <= 0;
    }

    // 有效天数
    private String getValidityText(DressUpBean data) {
        // Worked cases: "0" or less gives the expired text, "1" gives the expiring-soon text, and
        // "5" gives the remaining-days text with 5 inside it.
        if (Integer.parseInt(data.getDaysRemaining()) <= 0) {
            return "已过期";
        }
        if (Integer.parseInt(data.getDaysRemaining()) <= 1) {
            return "即将过期";
        }
        return "还剩" + data.getDaysRemaining() + "天";
    }

    public DressUpBean getSelectedBean() {
        // Returns null before any selection, or when the list has shrunk below the stored index.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return null;
        }
        return (DressUpBean) getItem(selectedPosition);
    }

    /**
     * 标记为使用中，其他的置为使用过
     *
     * @param dressUpId 使用的装扮id
     */
    public void markUsed(int dressUpId) {
        // Sets isPurse to 2 on the first item whose getItemId equals dressUpId and to 1 on every
        // other item. With ids 4, 7, 9 and dressUpId 7, the states become 1, 2, 1. With no match
        // they all become 1, and items that held 0 become 1 as well.
        List<DressUpBean> list = getData();

        if (!ListUtils.isEmpty(list)) {
            boolean finded = false;
            for (int i = 0; i < list.size(); i++) {
                if (finded) {
                    list.get(i).setIsPurse(1);
                    continue;
                }

                if (dressUpId == getItemId(list.get(i))) {
                    list.get(i).setIsPurse(2);
                    finded = true;
                } else {
                    list.get(i).setIsPurse(1);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns -1 for null; type 0 reads the headwear id, and every other type reads the car id.
     */
    public int getItemId(DressUpBean item) {
        if (item == null) {
            return -1;
        }
        return type == 0 ? item.getHeadwearId() : item.getCarId();
    }

    public interface DressUpListener {
        /**
         * 点击试驾
         */
        void onCarTry(String carUrl);

        /**
         * 点击列表
         */
        void onDressSelected(DressUpBean item);
    }

    public void setListener(DressUpListener listener) {
        this.listener = listener;
    }
}
