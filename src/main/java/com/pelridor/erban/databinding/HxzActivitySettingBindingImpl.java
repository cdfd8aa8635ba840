/*
 * Wires the settings layout's views into the base class and keeps one dirty bit for the click
 * listener. Construction finds each view once through viewIdMap, then marks everything dirty and
 * requests a rebind. setClick sets the bit again, and executeBindings, run later by the data
 * binding library, clears the bits and passes the listener to the clickable rows. dirtyFlags is
 * only touched under this object's lock, so a change made while a rebind runs is kept for the next
 * pass.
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
 * Generated-style binding of the settings screen: its views and the click listener (variable "click") that its rows share.
 */
public class HxzActivitySettingBindingImpl extends HxzActivitySettingBinding {

    /**
     * The layout has no include tags, so mapBindings gets no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the ids
     * take 1 to 13 and the array needs 14 slots.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.btn_login_out, 1);
        viewIdMap.put(R.id.rly_bind_phone, 2);
        viewIdMap.put(R.id.rly_binder, 3);
        viewIdMap.put(R.id.rly_check, 4);
        viewIdMap.put(R.id.rly_help, 5);
        viewIdMap.put(R.id.rly_lab, 6);
        viewIdMap.put(R.id.rly_logout, 7);
        viewIdMap.put(R.id.rly_teenager, 8);
        viewIdMap.put(R.id.rly_update, 9);
        viewIdMap.put(R.id.switch_btn_float_window, 10);
        viewIdMap.put(R.id.tv_feedback, 11);
        viewIdMap.put(R.id.tool_bar, 12);
        viewIdMap.put(R.id.tv_version, 13);
    }

    @NonNull
    private final View rootView;

    /**
     * Bit 0x1 stands for the click listener and also for a full rebind. Starting at -1 sets every
     * bit, so the binding counts as pending from the start.
     */
    private long dirtyFlags = -1L;

    public HxzActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the array size: the root plus the 13 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }

    private HxzActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.view.View) bindings[2],
                (android.view.View) bindings[3],
                (android.view.View) bindings[4],
                (android.view.View) bindings[5],
                (android.view.View) bindings[6],
                (android.view.View) bindings[7],
                (android.view.View) bindings[8],
                (android.view.View) bindings[9],
                (com.kyleduo.switchbutton.SwitchButton) bindings[10],
                (android.widget.TextView) bindings[11],
                (com.pelridor.erban.libcommon.widget.AppToolBar) bindings[12],
                (android.widget.TextView) bindings[13]);
        this.rootView = (View) bindings[0];
        // Clears the tag the layout put on the root; setRootTag then stores this binding there so
        // it can be looked up from the view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the listener dirty so the first executeBindings applies mClick, still null at that
        // point, to every row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings; the flag is set first so that run sees it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between a change and the next executeBindings, which resets the flags to 0.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 5 is the variable id this binding uses for click, the same one notifyPropertyChanged
        // reports. Any other id returns false, meaning this layout has no such variable.
        if (5 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener click) {
        // The field is written before the bit is set under the lock, so a rebind that sees the bit
        // also sees the new listener.
        this.mClick = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that click changed, then schedules the rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a field
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the flags and clears them in one locked step. A setClick during the rest of
            // this method sets the bit again and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // One listener object serves all ten views; it receives the clicked view and has to
            // tell the rows apart from it.
            this.btnLoginOut.setOnClickListener(this.mClick);
            this.rlyBindPhone.setOnClickListener(this.mClick);
            this.rlyBinder.setOnClickListener(this.mClick);
            this.rlyCheck.setOnClickListener(this.mClick);
            this.rlyHelp.setOnClickListener(this.mClick);
            this.rlyLab.setOnClickListener(this.mClick);
            this.rlyLogout.setOnClickListener(this.mClick);
            this.rlyTeenager.setOnClickListener(this.mClick);
            this.rlyUpdate.setOnClickListener(this.mClick);
            this.tvFeedback.setOnClickListener(this.mClick);
        }
    }
}
