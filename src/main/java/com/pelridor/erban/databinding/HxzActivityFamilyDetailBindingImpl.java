/*
 * Connects a family-detail layout to the many view fields of its base binding and sends one click
 * listener to eighteen of them. mapBindings fills 43 slots from tagged views and viewIdMap, the
 * private constructor casts each slot into the base constructor, clears the tags of the clickable
 * views and invalidates everything. setClickListener raises bit 0 and invalidateAll sets bit 1;
 * executeBindings swaps dirtyFlags to zero under the instance lock and attaches the listener when
 * either bit is set. The only variable is the listener, so text and images are not set here.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.hxz.ui.common.widget.CircleImageView;
import com.hm.hxz.ui.widget.StatusBarHeightView;
import com.hm.yuanwei.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.libcommon.widget.DrawableTextView;

public class HxzActivityFamilyDetailBindingImpl extends HxzActivityFamilyDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * 24 untagged views take slots 19 to 42; slots 0 to 18 are not listed, and slot 0 is the root
     * ConstraintLayout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.statusBarHeightView, 19);
        viewIdMap.put(R.id.tv_family_name, 20);
        viewIdMap.put(R.id.tv_id, 21);
        viewIdMap.put(R.id.tv_person_num, 22);
        viewIdMap.put(R.id.tv_rank, 23);
        viewIdMap.put(R.id.tv_day, 24);
        viewIdMap.put(R.id.tv_desc, 25);
        viewIdMap.put(R.id.tv_family_owner_nick, 26);
        viewIdMap.put(R.id.tv_family_manager_tag, 27);
        viewIdMap.put(R.id.rl_family_manager1, 28);
        viewIdMap.put(R.id.tv_family_manager1_nick, 29);
        viewIdMap.put(R.id.tv_family_manager1_id, 30);
        viewIdMap.put(R.id.tv_family_manager1_guild, 31);
        viewIdMap.put(R.id.rl_family_manager2, 32);
        viewIdMap.put(R.id.tv_family_manager2_nick, 33);
        viewIdMap.put(R.id.tv_family_manager2_id, 34);
        viewIdMap.put(R.id.tv_family_manager2_guild, 35);
        viewIdMap.put(R.id.iv_family_head_wear, 36);
        viewIdMap.put(R.id.tv_guild_num, 37);
        viewIdMap.put(R.id.recyclerView, 38);
        viewIdMap.put(R.id.tv_guild_empty, 39);
        viewIdMap.put(R.id.ll_bottom, 40);
        viewIdMap.put(R.id.iv_family_msg, 41);
        viewIdMap.put(R.id.view_unread_hint, 42);
    }

    private final ConstraintLayout mboundView0;

    // bit 0: click listener changed, bit 1: everything invalidated
    private long dirtyFlags = -1L;

    public HxzActivityFamilyDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 43 is one more than the highest index read, 42.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, includedLayouts, viewIdMap));
    }

    private HxzActivityFamilyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order. A CircleImageView,
        // RoundedImageView, StatusBarHeightView or DrawableTextView cast throws at construction if
        // the layout has another class in that slot.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[15],
                (ImageView) bindings[1], (ImageView) bindings[6], (ImageView) bindings[4], (RoundedImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[36], (CircleImageView) bindings[9], (CircleImageView) bindings[11], (ImageView) bindings[41], (RoundedImageView) bindings[8], (ImageView) bindings[17], (ImageView) bindings[16], (ImageView) bindings[18], (ImageView) bindings[2], (ImageView) bindings[3], (LinearLayout) bindings[40], (RecyclerView) bindings[38], (RelativeLayout) bindings[28], (RelativeLayout) bindings[32], (StatusBarHeightView) bindings[19], (TextView) bindings[7], (DrawableTextView) bindings[24], (TextView) bindings[25], (TextView) bindings[5], (TextView) bindings[31], (TextView) bindings[30], (TextView) bindings[10], (TextView) bindings[29], (TextView) bindings[35], (TextView) bindings[34], (TextView) bindings[12], (TextView) bindings[33], (TextView) bindings[27], (TextView) bindings[20], (TextView) bindings[26], (TextView) bindings[39], (TextView) bindings[37], (TextView) bindings[21], (TextView) bindings[22], (TextView) bindings[23], (View) bindings[42]);

        // The eighteen views cleared here are the same ones that receive the click listener in
        // executeBindings.
        this.flJoinFamily.setTag(null);
        this.ivBack.setTag(null);
        this.ivCopyId.setTag(null);
        this.ivEdit.setTag(null);
        this.ivFamilyAvatar.setTag(null);
        this.ivFamilyFrame.setTag(null);
        this.ivFamilyManager1.setTag(null);
        this.ivFamilyManager2.setTag(null);
        this.ivFamilyOwner.setTag(null);
        this.ivGift.setTag(null);
        this.ivInvite.setTag(null);
        this.ivRankList.setTag(null);
        this.ivSetting.setTag(null);
        this.ivShare.setTag(null);
        // The root is kept in a private field because the base class has no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvApply.setTag(null);
        this.tvEdit.setTag(null);
        this.tvFamilyManager1Level.setTag(null);
        this.tvFamilyManager2Level.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);

        // The first pass runs with whatever listener is set, which is null if none has been set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 replaces any pending bit 0; the mask in executeBindings still covers
            // that case.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has reset the flags, including the initial -1
            // state.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 5 is the listener property, which is also passed to notifyPropertyChanged. Any other
        // id returns false without touching state.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // Written before the flag, so a pass that sees bit 0 reads this value.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 5 tells observers of this binding that the listener changed; the views are
        // updated only when the rebind runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, nothing is observed and this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The lock makes the snapshot and the reset a single step; a setter that runs
            // afterwards raises a new bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Flags 1, 2 or 3 all pass the 0x3 test, so a listener change and a full refresh take the
        // same path. A null listener removes the click handlers from all eighteen views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.flJoinFamily.setOnClickListener(clickListener);
            this.ivBack.setOnClickListener(clickListener);
            this.ivCopyId.setOnClickListener(clickListener);
            this.ivEdit.setOnClickListener(clickListener);
            this.ivFamilyAvatar.setOnClickListener(clickListener);
            this.ivFamilyFrame.setOnClickListener(clickListener);
            this.ivFamilyManager1.setOnClickListener(clickListener);
            this.ivFamilyManager2.setOnClickListener(clickListener);
            this.ivFamilyOwner.setOnClickListener(clickListener);
            this.ivGift.setOnClickListener(clickListener);
            this.ivInvite.setOnClickListener(clickListener);
            this.ivRankList.setOnClickListener(clickListener);
            this.ivSetting.setOnClickListener(clickListener);
            this.ivShare.setOnClickListener(clickListener);
            this.tvApply.setOnClickListener(clickListener);
            this.tvEdit.setOnClickListener(clickListener);
            this.tvFamilyManager1Level.setOnClickListener(clickListener);
            this.tvFamilyManager2Level.setOnClickListener(clickListener);
        }
    }
}
