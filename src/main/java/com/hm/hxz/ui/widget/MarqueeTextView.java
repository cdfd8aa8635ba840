/*
 * A text view that reports itself focused whenever marquee is on, so a single-line marquee keeps
 * scrolling without real focus. Focus-loss callbacks are dropped, and setMarquee toggles the flag
 * together with focusability and horizontal scrolling.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {
    private boolean marqueeEnabled = true;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Only a gain of focus reaches the superclass, so losing focus cannot stop the scroll.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Losing window focus is ignored in the same way.
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    public boolean isFocused() {
        // This returns the flag, not the real focus state. TextView runs its marquee only while
        // the view counts as focused.
        return marqueeEnabled;
    }

    public void setMarquee(boolean marquee) {
        marqueeEnabled = marquee;
        setFocusable(marquee);
        setFocusableInTouchMode(marquee);
        setHorizontallyScrolling(marquee);
    }

}
