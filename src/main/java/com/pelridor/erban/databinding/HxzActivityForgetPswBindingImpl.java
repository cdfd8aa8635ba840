/*
 * Connects the password-reset form layout to its base binding and sends a single click listener to
 * the send-code view and the hint text. mapBindings fills eight slots, and the private constructor
 * casts them, clears the two tagged views' tags and invalidates. setClickListener raises bit 0 and
 * invalidateAll sets bit 1; executeBindings reads and clears dirtyFlags under the instance lock
 * and attaches the listener when either bit is set. The input fields are only located here; their
 * contents are not bound.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.erban.libcommon.widget.DrawableTextView;

public class HxzActivityForgetPswBindingImpl extends HxzActivityForgetPswBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Untagged views take slots 3 to 7, and slots 0 to 2 hold the root, the send-code view and the
     * hint text.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.et_phone, 4);
        viewIdMap.put(R.id.code_layout, 5);
        viewIdMap.put(R.id.et_code, 6);
        viewIdMap.put(R.id.et_password, 7);
    }

    private final LinearLayout rootLayout;

    // bit 0: click listener changed, bit 1: everything invalidated
    private long dirtyFlags = -1L;

    public HxzActivityForgetPswBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots cover indices 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private HxzActivityForgetPswBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following the base parameter order, slot 1 becomes sendCodeButton, 2 hintText, 6
        // codeInput, 7 passwordInput and 4 phoneInput, matching the ids mapped above.
        super(bindingComponent, root, 0,
                (DrawableTextView) bindings[1], (TextView) bindings[2], (LinearLayout) bindings[5], (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[4], (AppToolBar) bindings[3]);

        // These two tagged views are the only ones that executeBindings gives the listener.
        this.sendCodeButton.setTag(null);
        this.hintText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 on its own passes the 0x3 mask, so the next pass sets both listeners again.
            dirtyFlags = 2L;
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
        // Only id 5 sets the listener. Other ids return false, and a value of the wrong type fails
        // at the cast.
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
        // Stored before bit 0 is raised so the scheduled pass reads the new listener.
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields means nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and the reset share one lock, so a concurrent setter's bit survives for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        // Runs for flags 1, 2 or 3; a null listener removes the click handlers from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.sendCodeButton.setOnClickListener(clickListener);
            this.hintText.setOnClickListener(clickListener);
        }
    }
}
