/*
 * Links a MicroMatchingActivity to its layout: the constructor finds the stacked card layout,
 * toolbar and error text under the given root view and stores them in the activity's fields, and
 * unbind clears them again.
 */
package com.hm.hxz.ui.find.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class MicroMatchingActivity_ViewBinding implements Unbinder {
    private MicroMatchingActivity target;

    /**
     * Each lookup fails at once if the id is missing or the view has another type.
     */
    public MicroMatchingActivity_ViewBinding(MicroMatchingActivity target, View source) {
        this.target = target;
        target.tsl_matchs = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tsl_matchs, "field 'tsl_matchs'", TinderStackLayout.class);
        target.mToolBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.errorContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", TextView.class);
    }

    @Override
    public void unbind() {
        MicroMatchingActivity target = this.target;
        // A second unbind throws, since the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tsl_matchs = null;
        target.mToolBar = null;
        target.errorContent = null;
    }
}
