/*
 * Binds a layout with nothing to bind: the bindings array holds only the root, no variable is
 * accepted, and a rebind does nothing but clear the dirty bits. It still keeps the usual flag
 * protocol, so hasPendingBindings reports a pass as pending until the first one runs.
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
 * Generated-style binding of the activities screen; it has no views with ids.
 */
public class HxzActivityShowActivitiesBindingImpl extends HxzActivityShowActivitiesBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Left empty because no view in this layout has an id to map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
    }

    @NonNull
    private final View rootView;

    private long dirtyFlags = -1L;

    public HxzActivityShowActivitiesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Only one slot is needed, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private HxzActivityShowActivitiesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No variable exists here, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags is all a rebind does here, and it ends the pending state.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
