/*
 * A blank view as tall as the status bar, used to keep content below it. Its width is measured in
 * the normal way.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelridor.xchat_framework.util.util.DensityUtils;

public class StatusBarHeightView extends View {

    private Context context;
    /**
     * The height is read once, at construction. A later change to the status bar does not update
     * it.
     */
    private int statusBarHeight;

    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStatusBarHeight();
    }

    private void initStatusBarHeight() {
        statusBarHeight = DensityUtils.getStatusBarHeight(context);

        // DensityUtils returns 0 when it cannot find the height, and 44dp is used in that case.
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dip2px(context, 44.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the status bar height; width keeps the value measured by the
        // super call above.
        setMeasuredDimension(getMeasuredWidth(), statusBarHeight);
    }
}
