/*
 * Binds AlertInfo entries into a list with several row types. The constructor maps each type
 * constant to a layout and computes one shared row height. convert hands every item to bindItem,
 * which switches on the item's type to pick a binder. Normal and header rows both get the 90dp
 * height and load the item's picture into iv_activity: normal rows resize the rootView container,
 * header rows resize the image itself. Title rows fill in nothing from the item.
 */
package com.hm.hxz.ui.find.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.xchat_core.find.AlertInfo;

/**
 * <p> 活动item Adapter </p>
 */
public class FindActivityAdapter extends BaseMultiItemQuickAdapter<AlertInfo, BaseViewHolder> {
    /**
     * Row height in pixels, computed once and reused by both the normal and header binders so the
     * two kinds of row match.
     */
    private final int itemHeight;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_TITLE = 2;

    public FindActivityAdapter() {
        // No initial list is passed; items are supplied to the adapter later.
        super(null);

        addItemType(TYPE_NORMAL, R.layout.item_hxz_find_normal);

        addItemType(TYPE_HEADER, R.layout.item_hxz_find_header);

        addItemType(TYPE_TITLE, R.layout.item_hxz_find_title);

        // dip2px turns 90dp into pixels for the screen's density, for example 90 × 3.0 = 270px on
        // a density-3 screen.
        itemHeight = ScreenUtil.dip2px(90);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlertInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, AlertInfo itemInfo) {
        // A null entry leaves the recycled row as it was instead of throwing on getItemType.
        if (null == itemInfo) return;
        switch (itemInfo.getItemType()) {
            case TYPE_NORMAL:
                bindRootView(holder, itemInfo);
                break;
            case TYPE_HEADER:
                bindActivityImage(holder, itemInfo);
                break;
            case TYPE_TITLE:
                bindTitle(holder, itemInfo);
                break;
            // Types other than the three constants bind nothing.
            default:
                break;
        }
    }

    private void bindActivityImage(BaseViewHolder holder, AlertInfo info) {
        ImageView imageView = holder.getView(R.id.iv_activity);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height goes on the image view here, unlike bindRootView, which sizes the parent
        // layout.
        params.height = itemHeight;
        imageView.setLayoutParams(params);
        ImageLoader2.load(imageView.getContext(), info.getAlertWinPic(), imageView, R.dimen.dp_10, R.drawable.activities_hxz_bg_placeholder);
    }

    private void bindRootView(BaseViewHolder holder, AlertInfo info) {
        LinearLayout linearLayout = holder.getView(R.id.rootView);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = itemHeight;
        linearLayout.setLayoutParams(params);
        ImageView imageView = holder.getView(R.id.iv_activity);
        ImageLoader2.load(imageView.getContext(), info.getAlertWinPic(), imageView, R.dimen.dp_10, R.drawable.activities_hxz_bg_placeholder);
    }

    /**
     * The title layout shows as inflated; no field of the item is bound into it.
     */
    private void bindTitle(BaseViewHolder holder, AlertInfo info) {
    }
}
