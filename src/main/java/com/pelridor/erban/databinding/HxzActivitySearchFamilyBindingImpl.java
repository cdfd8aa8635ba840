/*
 * Concrete binding for the family search screen. It finds four views by id, passes them to the
 * base class and accepts one variable, the click listener, under id 5. Setting the listener sets
 * dirty bit 0x1 and requests a rebind. executeBindings then attaches the listener to the cancel
 * text only.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hm.yuanwei.R;

/**
 * Generated-style binding of the family search screen: its views and the click listener.
 */
public class HxzActivitySearchFamilyBindingImpl extends HxzActivitySearchFamilyBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers here must line up with the bindings indexes cast in the private
        // constructor.
        viewIdMap.put(R.id.et_search, 1);
        viewIdMap.put(R.id.recyclerView, 2);
        viewIdMap.put(R.id.tv_cancel, 3);
        viewIdMap.put(R.id.tv_empty, 4);
    }

    @NonNull
    private final View rootView;

    private long dirtyFlags = -1L;

    public HxzActivitySearchFamilyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root at slot 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private HxzActivitySearchFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the base constructor lists its parameters, which here
        // matches the viewIdMap order.
        super(bindingComponent, root, 0,
                (android.widget.EditText) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4]);
        this.rootView = (View) bindings[0];
        // Clears the root's tag, and setRootTag then ties this binding to the root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll runs from the constructor, so the first pass always applies the
            // listener, even while it is still null.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 5 is accepted; any other id returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        // Stored before the flag is raised, so the pending pass sees the new value.
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces id 5, the same id setVariable routes here.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared inside the lock, so a bit set by a concurrent setter is kept for the next
            // pass rather than wiped.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Only the cancel text gets the listener here; the search field, list and empty text
            // are not given one.
            this.tvCancel.setOnClickListener(this.mClickListener);
        }
    }
}
