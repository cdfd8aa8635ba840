/*
 * An abstract RecyclerView adapter base, generic in the item type B. It holds a loading threshold
 * of 11 and declares two holder types, one for a loading row and one for a normal row, for
 * subclasses to build on.
 */
package com.hm.hxz.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> 带loading项的Adapter
 */
public abstract class LoadingAdapter<B> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int loadingThreshold = 11;

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        protected LoadingViewHolder() {
            super(null);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {

        protected NormalViewHolder() {
            super(null);
        }
    }

}
