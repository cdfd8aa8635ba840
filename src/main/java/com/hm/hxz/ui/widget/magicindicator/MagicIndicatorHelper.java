/*
 * Hands a MagicIndicator and a ViewPager straight to ViewPagerHelper.bind, so both entry points
 * behave identically.
 */
package com.hm.hxz.ui.widget.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Same as ViewPagerHelper.bind.
 */
public final class MagicIndicatorHelper {

    private MagicIndicatorHelper() {
    }

    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
