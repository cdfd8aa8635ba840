/*
 * Adds getAdapter() to RollPagerView, exposing the adapter of the ViewPager it wraps.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

import com.jude.rollviewpager.RollPagerView;

/**
 * The app's auto-playing banner (a RollPagerView).
 */
public class Banner extends RollPagerView {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerAdapter getAdapter() {
        // Null until an adapter has been set on the inner pager.
        return getViewPager().getAdapter();
    }
}
