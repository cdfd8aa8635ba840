/*
 * Sets up a small floating window that can be dragged across the screen and returns the user to
 * the app on a short tap. The constructor sets the base window's type, gravity and size, installs
 * the content layout and touch listener, then calls createWindow. The listener moves the window by
 * the finger's raw offset on each move. It treats a release within 150 ms of the press as a tap,
 * which calls AppForegroundHelper.bringAppToFront.
 */
package com.hm.hxz.ui.floatwindow;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.log.LogUtils;


/**
 * 可拖拽的小悬浮窗，短按回到应用
 */
public class DraggableFloatWindow extends BaseFloatWindow {
    public DraggableFloatWindow(Context context) {
        super(context);
        windowType = 3;
        gravity = Gravity.TOP | Gravity.START;
        // Size is the screen minus fixed margins; for example, a 1080 px wide screen at density 3
        // gives 1080 - 300 = 780 px.
        width = DensityUtils.getScreenWidth(this.context) - DensityUtils.dip2px(this.context, 100);
        height = DensityUtils.getScreenHeight(this.context) - DensityUtils.dip2px(this.context, 200);
        setContentLayout(R.layout.view_hxz_float_window);
        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the previous event; raw values are used because the view
            // moves with the finger, which would shift view-relative coordinates.
            private float lastRawX, lastRawY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = rawX - lastRawX;
                        float deltaY = rawY - lastRawY;
                        Log.e("TAG", deltaX + " " + deltaY);
                        // Adds the change since the last event to the window position, then stores
                        // the current point so the next move is measured from it. Example: with x
                        // at 100 and the finger moving from 300 to 320, x becomes 120.
                        layoutParams.x = (int) (layoutParams.x + deltaX);
                        layoutParams.y = (int) (layoutParams.y + deltaY);
                        windowManager.updateViewLayout(floatView, layoutParams);
                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_UP: // 短按视为点击，回到应用
                        // The tap test uses only the time elapsed since ACTION_DOWN; how far the
                        // finger moved is not checked.
                        long clickDuration = System.currentTimeMillis() - lastTouchTime;
                        if (clickDuration < 150) {
                            returnToApp();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // sees it.
                return false;
            }
        });

        createWindow();
    }

    /**
     * Press time of the current gesture, set on ACTION_DOWN and read on ACTION_UP.
     */
    private long lastTouchTime;
    private void returnToApp() {
        LogUtils.debug("FloatWindow", "回到App");
        // Uses the application context, so any launch relies on the NEW_TASK flag that
        // bringAppToFront adds.
        AppForegroundHelper.bringAppToFront(BasicConfig.INSTANCE.getAppContext());
    }

    @Override
    protected void onError(Exception e) {

    }
}
