/*
 * A NestedScrollView that reports each scroll position change to one optional listener, passing
 * itself together with the new and old offsets.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops the reports.
     */
    private OnScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the superclass has handled the change, so it sees the view
        // already at the new position.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
        }

    }

    /**
     * x and y are the new scroll offsets, and oldx and oldy the previous ones, all in pixels.
     */
    public static interface OnScrollViewListener {

        public void onScrollChanged2(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
