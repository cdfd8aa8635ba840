/*
 * Pages a list of ready-made views in a ViewPager. Each page's key object is the view itself, so
 * isViewFromObject is an identity check, and a list that was never set gives zero pages.
 */
package com.hm.hxz.room.face.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * <p> Face页面的ViewPager适配器</p>
 *
 */
public class FaceVPAdapter extends PagerAdapter {

    private List<View> views;

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the same position that instantiateItem added.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
