/*
 * A centred text title that switches between two colours on selection only, with no change during
 * swipes.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title: its text colour normally, the clip colour while selected.
 */
public class PagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int textColor;
    /**
     * Highlight colour, which stays 0 until setClipColor is called.
     */
    private int clipColor;

    public PagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTextColor(int color) {
        // Remembers the normal colour so onDeselected can restore it.
        textColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Calls super so the stored normal colour is not overwritten by the highlight.
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(textColor);
    }

    /**
     * Empty, so the colour jumps at selection time instead of fading.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
