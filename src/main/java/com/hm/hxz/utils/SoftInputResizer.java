/*
 * Resizes an activity's content view when the soft keyboard opens or closes. It listens for global
 * layouts and sets the view's height from the visible window frame. assistActivity must run after
 * the content view is set, because the constructor takes the first child of android.R.id.content
 * and casts its params to FrameLayout.LayoutParams. The instance stays reachable through the
 * registered layout listener.
 */
package com.hm.hxz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputResizer {
    // To use this class, simply invoke SoftInputResizer.assistActivity(this); on onCreate of each Activity
    // assist AdjustResize in full screen
    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;

    public static void assistActivity(Activity activity) {
        new SoftInputResizer(activity);
    }

    private SoftInputResizer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        // 计算可用空间
        int usableHeightNow = computeUsableHeight();

        // 可用高度变化时调整 contentView 的高度
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            // A gap above a quarter of the root height counts as a keyboard. Example: with a 2000
            // px root and 1200 visible, the gap is 800 > 500, so the height becomes 1200. With
            // 1900 visible, the gap is 100 and the height is the full 2000.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            //更改参数
            contentLayoutParams.height = (heightDifference > (usableHeightSansKeyboard / 4))
                    // 虚拟键盘弹出 = activity高度 - 键盘高度
                    ? usableHeightSansKeyboard - heightDifference
                    // 虚拟键盘收起 = activity高度
                    : usableHeightSansKeyboard;
            contentView.requestLayout();
            // usableHeightPrevious starts at 0, so the first layout always sets a height. Later
            // layouts with unchanged visible height skip requestLayout.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
