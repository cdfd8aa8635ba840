/*
 * An abstract ViewPager.OnPageChangeListener that implements none of its methods, so a concrete
 * subclass must still supply all three.
 */
package com.hm.hxz.ui.widget;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListener implements ViewPager.OnPageChangeListener {
}
