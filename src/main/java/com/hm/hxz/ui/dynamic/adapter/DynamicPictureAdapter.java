/*
 * Binds each picture of a post into a square cell with rounded corners. The cell size comes from
 * how many pictures the adapter holds. Taps on the image go to the child-click listener that the
 * list adapter sets.
 */
package com.hm.hxz.ui.dynamic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo;
import com.pelridor.xchat_framework.util.util.DensityUtils;

public class DynamicPictureAdapter extends BaseQuickAdapter<DynamicPictureInfo, BaseViewHolder> {


    public DynamicPictureAdapter() {
        super(R.layout.item_hxz_dynamic_picture);

        addChildClickViewIds(R.id.iv_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPictureInfo item) {
        bindPicture(helper, item);
    }

    protected void bindPicture(BaseViewHolder helper, DynamicPictureInfo item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // A single picture gets a fixed 228dp square, and any other count gets a grid square. The
        // image's parent must be a LinearLayout, because both sizers cast its layout params.
        if (getData().size() == 1) {
            setSingleImageSize(imageView);
        } else {
            setGridImageSize(imageView);
        }

        // Corners are rounded by 3dp, converted to pixels.
        ImageLoader2.loadRoundedImage(getContext(), item.getUrl(), imageView, DensityUtils.dip2px(getContext(), 3.f));
    }

    private void setSingleImageSize(ImageView imageView) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)
                imageView.getLayoutParams();
        linearParams.width = DensityUtils.dip2px(getContext(), 228);
        linearParams.height = DensityUtils.dip2px(getContext(), 228);
        imageView.setLayoutParams(linearParams);
    }

    private void setGridImageSize(ImageView imageView) {
        // Integer maths on the screen width: a 1080-pixel screen gives 1080 / 3 - 20 = 340 pixels
        // per side.
        int imgWidth = DensityUtils.getScreenWidth(getContext()) / 3 - 20;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)
                imageView.getLayoutParams();
        linearParams.width = imgWidth;
        linearParams.height = imgWidth;
        imageView.setLayoutParams(linearParams);
    }


}
