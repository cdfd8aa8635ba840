/*
 * Supplies the pages of a looping RollPagerView from a list of BannerInfo. The loop adapter learns
 * the list size from getRealCount and asks getView for each real position. Every page is a new
 * full-size, centre-cropped ImageView whose picture ImageLoader2 loads.
 */
package com.hm.hxz.ui.home.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hm.hxz.utils.ImageLoader2;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

/**
 * Pages of a banner: one picture each; a tap hands its BannerInfo to the click listener.
 */
public class BannerAdapter extends LoopPagerAdapter {

    private final Context context;
    private final List<BannerInfo> banners;
    /**
     * Read when a page is tapped, not when it is built, so a listener set after the pages exist
     * still receives taps. Null means taps are ignored.
     */
    private BannerClickListener clickListener;

    public BannerAdapter(RollPagerView banner, Context context, List<BannerInfo> banners) {
        super(banner);
        this.context = context;
        this.banners = banners;
    }

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBannerClickListener(BannerClickListener clickListener) {
        setClickListener(clickListener);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position runs from 0 to getRealCount()-1. The list is held as passed, not copied, so
        // getView reads any later changes the caller makes to it.
        final BannerInfo info = banners.get(position);
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader2.loadImage(context, info.getBannerPic(), image);
        image.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onBannerClick(info);
            }
        });
        return image;
    }

    @Override
    public int getRealCount() {
        // A null list gives zero pages.
        return banners == null ? 0 : banners.size();
    }

    public interface BannerClickListener {
        void onBannerClick(BannerInfo bannerInfo);
    }
}
