/*
 * Holds one inflated view and the window parameters for it. createWindow turns the protected
 * windowType, gravity, width and height into layoutParams, and show adds the view to the
 * WindowManager with those parameters. The private shown flag guards both directions, so repeated
 * show or hide calls do nothing. Any exception from the window manager goes to the subclass's
 * onError instead of being thrown.
 */
package com.hm.hxz.ui.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own system window over other apps. Subclasses set windowType, gravity,
 * width and height, call setContentLayout, then createWindow; show/hide/release add and remove it.
 */
public abstract class BaseFloatWindow {
    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected View floatView;
    /** 3: an overlay over other apps; otherwise a window of this app. */
    protected int windowType;
    protected int gravity = Gravity.CENTER;
    protected int width = WindowManager.LayoutParams.WRAP_CONTENT;
    protected int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean shown;

    public BaseFloatWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void setContentLayout(int layoutId) {
        floatView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected void createWindow() {
        int type;
        // windowType 3 picks the overlay type by API level: TYPE_APPLICATION_OVERLAY from Android
        // O (API 26) on, TYPE_PHONE before it. Any other value gives TYPE_APPLICATION.
        if (windowType == 3) {
            type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, and TRANSLUCENT lets
        // the view's transparent pixels show through.
        layoutParams = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = gravity;
    }

    public void show() {
        // Returns early when the view is already shown or after release has cleared floatView, so
        // the same view is never added twice.
        if (shown || floatView == null) {
            return;
        }
        try {
            windowManager.addView(floatView, layoutParams);
            // shown is set only once addView returns, so a failed add leaves the window counted as
            // hidden and a later show tries again.
            shown = true;
        } catch (Exception e) {
            onError(e);
        }
    }

    public void hide() {
        if (!shown) {
            return;
        }
        try {
            windowManager.removeView(floatView);
        } catch (Exception e) {
            onError(e);
        }
        // shown is cleared even when removeView threw, so a later hide will not try the removal
        // again.
        shown = false;
    }

    public void release() {
        hide();
        // After this, show returns early until setContentLayout inflates a new view.
        floatView = null;
    }

    protected abstract void onError(Exception e);
}
