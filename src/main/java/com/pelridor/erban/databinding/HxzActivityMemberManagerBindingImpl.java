/*
 * Concrete binding for the member-management screen. It finds the toolbar and the list by id and
 * passes them to the base class. The layout has no variables, so setVariable rejects every id and
 * executeBindings only clears the dirty flags without touching any view.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

/**
 * Generated-style binding of the family member-management screen: the toolbar (slot 1) and the
 * member list (slot 2).
 */
public class HxzActivityMemberManagerBindingImpl extends HxzActivityMemberManagerBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.recyclerView, 2);
    }

    @NonNull
    private final View rootView;

    private long dirtyFlags = -1L;

    public HxzActivityMemberManagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root at 0, the toolbar at 1 and the list at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private HxzActivityMemberManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the list before the toolbar. Slot 2 is therefore passed first
        // and slot 1 second, the reverse of the viewIdMap order.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (AppToolBar) bindings[1]);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit, so hasPendingBindings reports true until the next pass
            // runs.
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
        // This layout declares no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags is all this pass does; afterwards hasPendingBindings
        // returns false.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
