// Stand-in for RollViewPager (com.jude.rollviewpager), which the registry does not serve: a ViewPager that pages
// on its own every play delay while it is attached and not touched, and passes page changes to
// its hint view.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HintView hintView;
    private int delay = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && viewPager.getAdapter() != null) {
                    int real = viewPager.getAdapter() instanceof com.jude.rollviewpager.adapter.LoopPagerAdapter
                            ? ((com.jude.rollviewpager.adapter.LoopPagerAdapter) viewPager.getAdapter()).getRealPosition(position)
                            : position;
                    hintView.setCurrent(real);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintView(HintView hintView) {
        // The hint view is only kept here, not added to this layout, so it must already be placed
        // elsewhere, and it gets initView only if it is set before setAdapter; the library's
        // setHintView adds the hint view over the pager itself.
        this.hintView = hintView;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof com.jude.rollviewpager.adapter.LoopPagerAdapter) {
            viewPager.setCurrentItem(((com.jude.rollviewpager.adapter.LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        if (hintView != null) {
            int count = adapter instanceof com.jude.rollviewpager.adapter.LoopPagerAdapter
                    ? ((com.jude.rollviewpager.adapter.LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
            hintView.initView(count, Gravity.CENTER);
        }
        schedule();
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        schedule();
    }

    /** Sets how long one page change takes (the spelling is the library's). */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), (Interpolator) t -> (float) (1 - Math.pow(1 - t, 2))) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // The pager keeps its own duration.
        }
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (delay > 0 && isAttachedToWindow() && viewPager.getAdapter() != null) {
            handler.postDelayed(next, delay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
