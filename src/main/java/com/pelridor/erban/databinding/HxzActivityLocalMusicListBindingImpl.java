/*
 * Concrete data binding for the local-music-list screen. It locates seven views by id, hands them
 * to the base class and keeps one click listener on four image views in sync. Setting the listener
 * sets dirty bit 0x1 and requests a rebind. executeBindings later takes and clears the flags under
 * the lock and, when the bit is set, attaches the current listener to the back, add, delete and
 * play images. The constructor calls invalidateAll, so the first binding pass always runs.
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
 * Generated-style binding of the local-music-list screen: its views and the click listener.
 */
public class HxzActivityLocalMusicListBindingImpl extends HxzActivityLocalMusicListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the seven ids
     * fill slots 1 to 7.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.back_image, 1);
        viewIdMap.put(R.id.empty_layout, 2);
        viewIdMap.put(R.id.add_image, 3);
        viewIdMap.put(R.id.delete_image, 4);
        viewIdMap.put(R.id.recycler_view, 5);
        viewIdMap.put(R.id.play_image, 6);
        viewIdMap.put(R.id.title_layout, 7);
    }

    @NonNull
    private final View rootView;

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll overwrites it with 0x1
     * before any binding pass.
     */
    private long dirtyFlags = -1L;

    public HxzActivityLocalMusicListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: the root in slot 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private HxzActivityLocalMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects. If the view found at that id
        // is of another type, the cast throws ClassCastException during construction.
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.LinearLayout) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.ImageView) bindings[4],
                (androidx.recyclerview.widget.RecyclerView) bindings[5],
                (android.widget.ImageView) bindings[6],
                (android.widget.RelativeLayout) bindings[7]);
        this.rootView = (View) bindings[0];
        // Clears the root's tag. setRootTag then ties this binding to the root so it can be looked
        // up from that view later.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit covers the click listener, so invalidating means setting just
            // that bit.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while bit 0x1 waits for executeBindings to consume it.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 5 is the only one accepted. Any other id returns false, telling the caller
        // this layout has no such variable.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        // The field is written before the flag is raised, so the pass that follows reads the new
        // listener.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the same id 5 that setVariable routes here.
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
            // Flags are copied and cleared inside the lock. A setter that runs during the pass
            // then sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // All four images share one listener, which must tell them apart by view id. A null
            // listener removes their click handlers.
            this.backImage.setOnClickListener(this.clickListener);
            this.addImage.setOnClickListener(this.clickListener);
            this.deleteImage.setOnClickListener(this.clickListener);
            this.playImage.setOnClickListener(this.clickListener);
        }
    }
}
