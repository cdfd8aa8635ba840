// Stand-in for RollViewPager (com.jude.rollviewpager), which the registry does not serve: a PagerAdapter that makes
// each page's view once from getView.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class StaticPagerAdapter extends PagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView runs again each time the pager re-creates a page, whereas the library's
        // StaticPagerAdapter keeps the views it has made and reuses a detached one for the same
        // position.
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
