/*
 * A pager tab title that keeps the colour blending of ColorTransitionPagerTitleView. It also
 * scales the title between minScale and full size as the page comes in or goes out. The selected
 * title is drawn with fake bold.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * The scale of a tab that is fully out of view.
     */
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows linearly with enterPercent: with minScale 0.75, 0.5 gives 0.875 and 1.0
        // gives full size.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 退出
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter: leavePercent 0.25 gives 0.75 + 0.25 × 0.75 = 0.9375.
        setScaleX(minScale + (1.0f - minScale) * (1 - leavePercent));
        setScaleY(minScale + (1.0f - minScale) * (1 - leavePercent));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Fake bold changes the shared paint. The title is redrawn with it on the next draw.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
