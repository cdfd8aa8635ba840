/*
 * Scrolls continuously by re-posting a runnable on the view's message queue. The polling flag and
 * the pending runnable together decide whether it keeps going. start and stop may be called
 * repeatedly and in any order.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that, once started, scrolls itself a few pixels at a time until stopped.
 */
public class AutoPollRecyclerView extends RecyclerView {
    /**
     * Each 2 px step repeats every 16 ms, about 62 steps a second, so roughly 125 px per second on
     * each axis.
     */
    private static final long POLL_DELAY_MS = 16;
    private static final int POLL_STEP_PX = 2;

    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once polling is off; nothing re-posts after this return.
            if (!polling) {
                return;
            }
            // Requests both axes; RecyclerView applies only the axes its layout manager can
            // scroll.
            scrollBy(POLL_STEP_PX, POLL_STEP_PX);
            postDelayed(this, POLL_DELAY_MS);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPoll() {
        // Stopping first removes the pending run, so a second start does not leave two loops
        // posting at once.
        if (polling) {
            stopPoll();
        }
        polling = true;
        postDelayed(pollTask, POLL_DELAY_MS);
    }

    public void stopPoll() {
        polling = false;
        removeCallbacks(pollTask);
    }

    public void startAutoPoll() {
        startPoll();
    }

    public void stopAutoPoll() {
        stopPoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no runnable stays queued for a detached view.
        stopPoll();
        super.onDetachedFromWindow();
    }
}
