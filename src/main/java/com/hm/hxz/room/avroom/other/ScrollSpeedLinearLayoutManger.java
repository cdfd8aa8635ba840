/*
 * A LinearLayoutManager whose smooth scrolls reuse one scroller at a fixed speed. If a new smooth
 * scroll is requested while the previous one is still running, it first jumps straight to the
 * previous target and then smooth-scrolls to the new one. Each request is logged under the message
 * view's tag.
 */
package com.hm.hxz.room.avroom.other;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.room.avroom.widget.MessageView;
import com.pelridor.xchat_framework.util.util.ChunkedLog;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;
    /**
     * Milliseconds per pixel, independent of screen density: a 1000 px scroll takes about 200 ms.
     */
    private float scrollSpeed = 0.2f;
    /**
     * Stays -1 until the first request, then holds the last requested target.
     */
    private int pendingPosition = -1;
    private LinearSmoothScroller smoothScroller ;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Takes the direction from this layout manager, so the scroller follows its
                // orientation.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollSpeed; // 返回：滑过1px时经历的时间(ms)
            }
        };
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Example: if a scroll to 50 is still running when 60 is requested, the list jumps to 50
        // and then smooth-scrolls to 60.
        if (smoothScroller.isRunning()) {
            if (pendingPosition != -1) {
                scrollToPosition(pendingPosition);
                ChunkedLog.errorChunked(MessageView.TAG,"执行了smoothScrollToPosition -- scrollToPosition --- " + pendingPosition);
            }
        }
        pendingPosition = position;
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        ChunkedLog.errorChunked(MessageView.TAG,"执行了smoothScrollToPosition -- " + pendingPosition);
    }
}
