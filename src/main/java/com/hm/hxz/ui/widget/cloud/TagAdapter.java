/*
 * Abstract source of tag views: a count and a view per position, with every position sharing view
 * type 0 unless overridden.
 */
package com.hm.hxz.ui.widget.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tag views that a {@link TagCloudView} shows.
 */
public abstract class TagAdapter {

    public abstract int getCount();

    public abstract View createView(Context context, int position, ViewGroup parent);

    /**
     * Override to return distinct types when positions need different kinds of view.
     */
    public int getViewType(int position) {
        return 0;
    }
}
