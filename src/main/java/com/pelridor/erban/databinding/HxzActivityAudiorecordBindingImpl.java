/*
 * Connects an audio-recording layout to the fields of its base binding and sends a single click
 * listener to five of the located views. mapBindings fills a 15-slot array from tagged views and
 * viewIdMap, the private constructor casts the slots into the base constructor, clears tags and
 * invalidates everything. dirtyFlags holds bit 0 for a listener change and bit 1 for a full
 * refresh; executeBindings swaps the flags to zero under the lock and sets the listener if either
 * bit is on. A listener set through setClickListener or setVariable(5, …) reaches the views only
 * when that pass runs.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class HxzActivityAudiorecordBindingImpl extends HxzActivityAudiorecordBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Untagged views get slots 6 to 14 from this map, and slots 0 to 5 are the root and the views
     * whose tags are cleared in the constructor.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.container, 6);
        viewIdMap.put(R.id.toolbar, 7);
        viewIdMap.put(R.id.tv_chronometer, 8);
        viewIdMap.put(R.id.ll_record, 9);
        viewIdMap.put(R.id.fl_record, 10);
        viewIdMap.put(R.id.iv_try_listen, 11);
        viewIdMap.put(R.id.tv_try_listen, 12);
        viewIdMap.put(R.id.iv_retry_record, 13);
        viewIdMap.put(R.id.tv_state, 14);
    }

    private final RelativeLayout mboundView0;

    // bit 0: click listener changed, bit 1: everything invalidated
    private long dirtyFlags = -1L;

    public HxzActivityAudiorecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 slots hold indices 0 through 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    private HxzActivityAudiorecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices appear in the base constructor's parameter order, so they jump (6, 10, 1,
        // 3, 2, …). Casting an AppToolBar or Chronometer fails at construction if the layout has a
        // different class in that slot.
        super(bindingComponent, root, 0,
                        (RelativeLayout) bindings[6],
            (FrameLayout) bindings[10], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[13], (ImageView) bindings[11], (LinearLayout) bindings[9], (LinearLayout) bindings[5], (AppToolBar) bindings[7], (LinearLayout) bindings[4], (Chronometer) bindings[8], (TextView) bindings[14], (TextView) bindings[12]);

        // These five are the views that executeBindings later gives the click listener.
        this.ivCancel.setTag(null);
        this.ivConfirm.setTag(null);
        this.ivRecord.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.llRetryRecord.setTag(null);
        this.tryListenLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, so the listener, even if still null, is applied to the five
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2 is bit 1, the full-refresh bit; on its own it passes the 0x3 mask and refreshes
            // every listener.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The initial -1 also counts as pending until the first pass clears it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 5 is recognised. Any other id returns false, and a value that is not an
        // OnClickListener fails at the cast.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // Storing the listener before the flag ensures that a pass which sees bit 0 reads the new
        // value.
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // The views keep their previous listener until the scheduled executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Clearing the flags inside the same lock means that a concurrent setter's bit is kept
            // for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Either a listener change (1) or a full refresh (2) gives a nonzero result against 0x3,
        // and all five views then get the same listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivCancel.setOnClickListener(clickListener);
            this.ivConfirm.setOnClickListener(clickListener);
            this.ivRecord.setOnClickListener(clickListener);
            this.llRetryRecord.setOnClickListener(clickListener);
            this.tryListenLayout.setOnClickListener(clickListener);
        }
    }
}
