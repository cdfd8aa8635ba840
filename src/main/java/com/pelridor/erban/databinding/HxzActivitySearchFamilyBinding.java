/*
 * Holds typed references to the four views of the family search screen (the search EditText, the
 * result list and two text views), plus a bindable click listener kept in mClickListener. A
 * subclass fills the views through the protected constructor and implements setClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the family search screen: its views and the click listener.
 */
public abstract class HxzActivitySearchFamilyBinding extends ViewDataBinding {
    /**
     * Two arguments are TextView, so passing tvCancel and tvEmpty swapped would compile and bind
     * the wrong view.
     */
    protected HxzActivitySearchFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText etSearch, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView tvCancel, android.widget.TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvEmpty = tvEmpty;
    }

    public final android.widget.EditText etSearch;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView tvCancel;
    public final android.widget.TextView tvEmpty;

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The concrete subclass decides which of the four views receive the listener.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Null until a listener is stored.
        return mClickListener;
    }
}
