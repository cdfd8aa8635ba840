/*
 * Connects a layout with an indicator, toolbar and pager to its base binding fields, and has no
 * variables to bind. mapBindings fills four slots from viewIdMap, the private constructor passes
 * them to the base class, tags the root and invalidates. executeBindings only clears dirtyFlags,
 * so after the first pass hasPendingBindings reports false until invalidateAll is called again.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.hm.hxz.ui.widget.magicindicator.MagicIndicator;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class HxzActivityFamilyMsgBindingImpl extends HxzActivityFamilyMsgBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Every child view is found through this map, in slots 1 to 3; slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.magicIndicator, 2);
        viewIdMap.put(R.id.viewpager, 3);
    }

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public HxzActivityFamilyMsgBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private HxzActivityFamilyMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Matches the base parameter order: slot 2 becomes magicIndicator, 1 becomes toolbar and 3
        // becomes viewPager.
        super(bindingComponent, root, 0,
                (MagicIndicator) bindings[2], (AppToolBar) bindings[1], (ViewPager) bindings[3]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With no variables there is only one dirty bit, bit 0, for a full refresh.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Resetting the flags is the whole pass; no value is pushed to any view.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
