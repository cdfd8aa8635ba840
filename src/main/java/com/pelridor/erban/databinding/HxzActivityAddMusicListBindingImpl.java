/*
 * Connects the add-music-list layout to its base-class fields and sends one click listener to five
 * image views. The public constructor finds views with mapBindings, and the private one casts them
 * into the base constructor, clears their tags and calls invalidateAll for a first pass.
 * dirtyFlags records what changed: setClickListener ORs in bit 0, and invalidateAll sets bit 1.
 * executeBindings reads and clears the flags under the instance lock, then sets the listener when
 * either bit is on. Callers change the listener through setClickListener or setVariable so that
 * the flag is raised and a rebind is requested.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hm.yuanwei.R;

public class HxzActivityAddMusicListBindingImpl extends HxzActivityAddMusicListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Gives untagged views slots 6 to 12 in the bindings array; slots 0 to 5 are not listed here
     * and hold the root and the five views whose tags are cleared below.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.image_bg, 6);
        viewIdMap.put(R.id.title_layout, 7);
        viewIdMap.put(R.id.music_box_layout, 8);
        viewIdMap.put(R.id.song_name, 9);
        viewIdMap.put(R.id.voice_seek, 10);
        viewIdMap.put(R.id.empty_bg, 11);
        viewIdMap.put(R.id.recycler_view, 12);
    }

    private final RelativeLayout rootLayout;

    // bit 0: click listener changed, bit 1: everything invalidated
    private long dirtyFlags = -1L;

    public HxzActivityAddMusicListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size, covering slots 0 through 12, the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
    }

    private HxzActivityAddMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: slot 2 becomes
        // backImage and slot 1 becomes searchImage, for example.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2], (ImageView) bindings[1], (LinearLayout) bindings[11], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[4], (LinearLayout) bindings[8], (ImageView) bindings[3], (RecyclerView) bindings[12], (TextView) bindings[9], (RelativeLayout) bindings[7], (SeekBar) bindings[10]);


        // Tags are cleared once the views are held in fields, so the views carry no leftover tag.
        this.backImage.setTag(null);
        this.searchImage.setTag(null);
        this.addImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteImage.setTag(null);
        this.confirmImage.setTag(null);
        setRootTag(root);

        // Schedules the first pass so the listener reaches the views, even while it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assignment drops any pending bit 0, which does no harm because bit 1 alone
            // already passes the 0x3 mask in executeBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the initial -1 set before the constructor calls
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 5 is the same property id passed to notifyPropertyChanged. Other ids return false and
        // change nothing, and a value of the wrong type throws ClassCastException at the cast.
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
        // The value is stored before bit 0 is raised, so a pass that sees the bit also reads this
        // listener.
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // requestRebind schedules executeBindings instead of attaching the listener immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields exist and this never marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and resetting happen together under the lock; a setter that runs during the
            // pass raises a fresh bit, which causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // The 0x3 mask accepts either bit, e.g. flags 1 from setClickListener or 2 from
        // invalidateAll. A null listener is passed through and removes the views' existing
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backImage.setOnClickListener(clickListener);
            this.searchImage.setOnClickListener(clickListener);
            this.addImage.setOnClickListener(clickListener);
            this.deleteImage.setOnClickListener(clickListener);
            this.confirmImage.setOnClickListener(clickListener);
        }
    }
}
