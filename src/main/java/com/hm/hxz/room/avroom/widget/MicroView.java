/*
 * Wraps a RecyclerView whose GridLayoutManager has four spans and whose MicroViewAdapter supplies
 * the seat cells. The adapter is created along with the view and exposed through getAdapter, so
 * callers feed seat data to it directly. release detaches the adapter and drops the reference,
 * after which getAdapter returns null.
 */
package com.hm.hxz.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.room.avroom.adapter.MicroViewAdapter;

/**
 * The party room's mic seats: the owner's seat on its own row and the eight mic seats in two rows
 * of four, shown by a {@link MicroViewAdapter}.
 */
public class MicroView extends FrameLayout {
    private final RecyclerView recyclerView;
    private MicroViewAdapter adapter;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Without an item animator, a seat rebound by a change notification is redrawn at once,
        // with no cross-fade.
        recyclerView.setItemAnimator(null);
        adapter = new MicroViewAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MicroViewAdapter getAdapter() {
        return adapter;
    }

    /** Detaches the seats (stopping their waves) when the room closes. */
    public void release() {
        // Removing the adapter detaches and recycles the seat views, which is what lets child
        // views such as WaveView run their detach cleanup.
        recyclerView.setAdapter(null);
        adapter = null;
    }
}
