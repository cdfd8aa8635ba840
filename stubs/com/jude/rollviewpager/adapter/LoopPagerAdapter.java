// Stand-in for RollViewPager (com.jude.rollviewpager), which the registry does not serve: a PagerAdapter that pages
// through its real items endlessly, in both directions.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    /**
     * The RollPagerView argument is ignored in this stub, unlike RollViewPager, whose adapter
     * keeps the view it is given and uses it to drive the page indicator.
     */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() <= 1 ? getRealCount() : getRealCount() * LOOPS;
    }

    public int getRealPosition(int position) {
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    public int getStartPosition() {
        return getRealCount() <= 1 ? 0 : getRealCount() * (LOOPS / 2);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, getRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
