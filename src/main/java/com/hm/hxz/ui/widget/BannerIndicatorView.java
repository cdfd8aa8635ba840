/*
 * Draws a row of dots centred in the view, one per real page, and follows a ViewPager's page
 * changes to highlight the current one. A looping pager's position is reduced modulo the page
 * count, so position 7 with 3 pages lights dot 1.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per banner page; the dot of the shown page is highlighted.
 */
public class BannerIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero or less means nothing is drawn, and it is never used as a divisor.
     */
    private int count;
    private int selected;

    public BannerIndicatorView(Context context) {
        super(context);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** count: the number of real pages (a looping pager shows page position % count). */
    public void bindViewPager(ViewPager viewPager, int count) {
        this.count = count;
        // The starting dot matches the pager's current page, not always the first.
        selected = count > 0 ? viewPager.getCurrentItem() % count : 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = BannerIndicatorView.this.count > 0 ? position % BannerIndicatorView.this.count : 0;
                invalidate();
            }
        });
        invalidate();
    }

    public void setupWithPager(ViewPager viewPager, int count) {
        bindViewPager(viewPager, count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        // At most 4 dp, and smaller if the view is short: at density 2 and height 10 px, the
        // radius is min(5, 8) = 5 px.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        // Centres the dots: with width 100, 3 dots and gap 24, the first centre is at (100 - 48) /
        // 2 = 26.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Unselected dots are half-transparent white.
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
