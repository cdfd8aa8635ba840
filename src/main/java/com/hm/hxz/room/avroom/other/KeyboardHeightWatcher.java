/*
 * Detects the soft keyboard opening and closing by checking the window's visible display frame on
 * each global layout pass of an activity's decor view, and reports the height change to a
 * listener. attach builds a watcher, whose constructor registers the layout callback, and then
 * stores the listener weakly. The first measured frame only records a baseline height. After that,
 * a change of more than 200 pixels in either direction is reported as shown or hidden and becomes
 * the new baseline.
 */
package com.hm.hxz.room.avroom.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardHeightWatcher {

    /**
     * Held weakly so the watcher does not keep the listener alive; once it is collected, every
     * layout pass returns early.
     */
    private WeakReference<KeyboardListener> listenerRef;
    /**
     * Zero means no baseline has been measured yet.
     */
    private int lastVisibleHeight;
    private View decorView;

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private void setListener(KeyboardListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener l =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        KeyboardListener listener = listenerRef.get();
                        if (listener == null) {
                            return;
                        }

                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);

                        int currentVisibleHeight = r.height();
                        // The first frame only sets the baseline and fires nothing.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = currentVisibleHeight;
                            return;
                        }

                        if (lastVisibleHeight == currentVisibleHeight) {
                            return;
                        }

                        // check visible height is changed or not
                        if (lastVisibleHeight - currentVisibleHeight > 200) {
                            listener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                            lastVisibleHeight = currentVisibleHeight;
                            return;
                        }

                        if (currentVisibleHeight - lastVisibleHeight > 200) {
                            listener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                            lastVisibleHeight = currentVisibleHeight;
                            return;
                        }
                    }
                };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    /**
     * The watcher is not returned; the registered layout callback references it, which keeps it
     * alive.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }
}
