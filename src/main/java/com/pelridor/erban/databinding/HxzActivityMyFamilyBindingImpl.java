/*
 * Concrete binding for the my-family screen. It finds six views by id, passes them to the base
 * class and accepts two variables: a view model under id 4 and a click listener under id 5. Both
 * setters store the value, set the single dirty bit 0x1 and request a rebind, so either change
 * triggers the same pass. executeBindings then attaches mClickListener to the search text and the
 * guide image.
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
 * Generated-style binding of the my-family screen: its views, its view model and the click listener.
 */
public class HxzActivityMyFamilyBindingImpl extends HxzActivityMyFamilyBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.iv_guide, 1);
        viewIdMap.put(R.id.iv_top_bg, 2);
        viewIdMap.put(R.id.tv_search, 3);
        viewIdMap.put(R.id.toolbar, 4);
        viewIdMap.put(R.id.refreshLayout, 5);
        viewIdMap.put(R.id.recyclerView, 6);
    }

    @NonNull
    private final View rootView;

    private long dirtyFlags = -1L;

    public HxzActivityMyFamilyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root in slot 0 plus the six mapped views in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private HxzActivityMyFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[3],
                (com.pelridor.erban.libcommon.widget.AppToolBar) bindings[4],
                (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5],
                (androidx.recyclerview.widget.RecyclerView) bindings[6]);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so the first pass runs and applies the listener, even while it is still
        // null.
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
        // Id 4 goes to setViewModel and id 5 to setClickListener; any other id returns false. A
        // value of the wrong type throws ClassCastException at the cast.
        if (4 == variableId) {
            setViewModel((com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel) variable);
            return true;
        }
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Shares bit 0x1 with the click listener, so setting only the view model also
            // reapplies the listener to both views in the next pass.
            dirtyFlags |= 0x1L;
        }
        // Announces id 4, the same id setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces id 5, matching the id setVariable routes here.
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
            // Taking and clearing the flags under the lock means a setter called during the pass
            // sets the bit again for the next one.
            this.dirtyFlags = 0;
        }
        // Example: after setViewModel the flags are 0x1, so this branch runs. After the pass they
        // are 0 and hasPendingBindings returns false.
        if ((dirtyFlags & 0x1L) != 0) {
            // Both views get the same listener, and a null listener removes their click handlers.
            this.tvSearch.setOnClickListener(this.mClickListener);
            this.ivGuide.setOnClickListener(this.mClickListener);
        }
    }
}
