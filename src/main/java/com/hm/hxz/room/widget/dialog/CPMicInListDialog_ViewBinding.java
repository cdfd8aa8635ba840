/*
 * ButterKnife binding for CPMicInListDialog. The constructor finds the title, swipe-menu list and
 * submit button in the given view and assigns them to the dialog's fields. unbind nulls them and
 * throws IllegalStateException if called a second time.
 */
package com.hm.hxz.room.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CPMicInListDialog_ViewBinding implements Unbinder {
    private CPMicInListDialog target;

    /**
     * Each lookup throws, naming the quoted field, if the id is missing or its view has another
     * type.
     */
    public CPMicInListDialog_ViewBinding(CPMicInListDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        CPMicInListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.btnSubmit = null;
    }
}
