/*
 * A LinearLayout acting as a nested-scrolling child: it claims vertical drags past the touch slop
 * and forwards them to a nested-scrolling parent. onInterceptTouchEvent records the raw Y on down
 * and begins a nested scroll, then intercepts once travel exceeds touchSlop. After that,
 * onTouchEvent turns each move into a raw-Y delta, sending upward drags as pre-scroll and downward
 * drags as unconsumed scroll. Every NestedScrollingChild2 method delegates to the helper built in
 * the two-argument constructor.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild2 {



    /**
     * Created in the Context constructors.
     */
    private NestedScrollingChildHelper scrollingChildHelper;


    GestureDetector gestureDetector;//用于手势监听

    private int[] scrollOffset;

    private int[] consumedOffset;


    //判断滚动冲突 非常重要的属性,所需要滚动的最小距离
    private int touchSlop;

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and updated on each ACTION_MOVE.
     */
    private int lastTouchY; //上次触摸的y坐标点

    /**
     * This is the raw Y of the last down seen while intercepting. The slop test measures total
     * travel from it, while lastTouchY tracks travel between moves.
     */
    private int interceptDownY;


    /**
     * 竖直移动距离超过 touchSlop 时拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN://点击
                interceptDownY = (int) e.getRawY();//记录按下时的y坐标
                // lastTouchY is seeded here because, after interception, onTouchEvent gets moves
                // but no down. Without this, the first delta would start from an old point.
                lastTouchY = interceptDownY;
                // The nested scroll begins at down, so a cooperating parent is already registered
                // before any move is forwarded.
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so this view's own movement does not change
                // the distance. For example, with a slop of 24 and a down at 500, interception
                // starts at 525 or 475.
                if (Math.abs(e.getRawY() - interceptDownY) > touchSlop) {
                    logDebug("onInterceptTouchEvent: ACTION_MOVE  mScaledTouchSlop =" + touchSlop);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }


    /**
     * 嵌套滑动：
     * 触摸的y坐标点 小于历史坐标 dy<0  dispatchNestedPreScroll
     * <p>
     * 触摸的y坐标点 大于等于历史坐标 dy>=0  dispatchNestedScroll
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector sees every event, but its listener is an empty SimpleOnGestureListener, so
        // nothing acts on the gestures it recognises.
        gestureDetector.onTouchEvent(motionEvent);//在该方法中进行手势识别
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a last Y of 500 and a new Y of 480 give dy -20 (finger up), sent as
                // pre-scroll 20. A last Y of 500 and a new Y of 530 give dy 30, sent as
                // dyUnconsumed -30.
                int dy = (int) (motionEvent.getRawY() - lastTouchY); //偏移量
                lastTouchY = (int) motionEvent.getRawY();
                if (dy < 0) { //小于0 上滑
                    // This returns true when a parent already holds or now accepts the vertical
                    // axis. With no such parent, nothing is forwarded.
                    if (startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                        dispatchNestedPreScroll(0, -dy, scrollOffset, consumedOffset);
                    }
                } else {  //大于0 下滑
                    if (startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                        dispatchNestedScroll(0, 0, 0, -dy, consumedOffset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both up and cancel end the nested scroll, releasing the parent for the next
                // gesture.
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }




    private void logDebug(String s) {
        Log.d("NestedLinearLayout", s);
    }


    protected NestedLinearLayout() {
        super(null);
    }

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop, the detector and the helper are set only here; the one-argument constructor
        // reaches this through this(context, null).
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        // The overridden setter uses the helper, so this call must come after the helper is built.
        setNestedScrollingEnabled(true);
    }

    private NestedScrollingChildHelper getScrollingChildHelper() {
        return scrollingChildHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }


    /**
     * These are the typed variants from NestedScrollingChild2; the untyped ones above act on touch
     * scrolls.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }
}
