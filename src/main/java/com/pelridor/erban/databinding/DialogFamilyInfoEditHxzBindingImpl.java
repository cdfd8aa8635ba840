/*
 * Concrete binding for the dialog layout that finds six views and gives one shared click listener
 * to five of them. Setting the listener marks dirty bit 0x1 and requests a rebind. executeBindings
 * then snapshots and clears the flags under the object's lock, and applies the listener when bit
 * 0x1 or the full-refresh bit 0x2 is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.hm.yuanwei.R;

public class DialogFamilyInfoEditHxzBindingImpl extends DialogFamilyInfoEditHxzBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the EditText is found by id, into slot 5. Slots 0 to 4 hold the tagged views that later
    // receive the listener.
    sViewsWithIds.put(R.id.et_content, 5);
  }

  public DialogFamilyInfoEditHxzBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private DialogFamilyInfoEditHxzBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Array slots do not follow parameter order. Slot 0 is the root RelativeLayout passed as
    // llAdOpen1, and slot 4 is ivAdOpen0.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the tags these five views were found by; etContent was found by id and keeps its tag.
    this.ivAdOpen0.setTag(null);
    this.ivAdOpen1.setTag(null);
    this.llAdOpen0.setTag(null);
    this.llAdOpen1.setTag(null);
    this.tvAdContent0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones start value with 0x2, so the first executeBindings applies the
    // listener even while it is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 5 is the only variable id this layout accepts. Any other id returns false, telling the
    // caller the variable was not set.
    if (5 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    android.view.View.OnClickListener clickListener = mClickListener;

    if ((dirtyFlags & 0x3L) != 0) {
      this.ivAdOpen0.setOnClickListener(clickListener);
      this.ivAdOpen1.setOnClickListener(clickListener);
      this.llAdOpen0.setOnClickListener(clickListener);
      this.llAdOpen1.setOnClickListener(clickListener);
      this.tvAdContent0.setOnClickListener(clickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
