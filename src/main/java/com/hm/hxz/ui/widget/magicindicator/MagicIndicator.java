/*
 * Holds one CommonNavigator filling the frame and forwards a pager's three scroll callbacks to it.
 * The caller must route the pager's listener into the onPage methods; with no navigator set, those
 * calls do nothing.
 */
package com.hm.hxz.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab strip of a pager: shows its navigator and hands it the pager's scroll events.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again keeps it attached instead of removing and re-adding it.
        if (this.navigator == navigator) {
            return;
        }
        // Removes the old navigator view before adding the new one; passing null leaves the frame
        // empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
