/*
 * Connects the views of an UnbindingQQActivity to its fields. The constructor looks up five views
 * by id in the given root and assigns them to the target. unbind nulls those fields and the target
 * reference.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class UnbindingQQActivity_ViewBinding implements Unbinder {
    private UnbindingQQActivity target;

    public UnbindingQQActivity_ViewBinding(UnbindingQQActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted text names the field in that error.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
        target.etVerficationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerficationCode'", EditText.class);
        target.tvGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
        target.tvConfirmBinding = Utils.findRequiredViewAsType(source, R.id.tv_confirm_binding, "field 'tvConfirmBinding'", TextView.class);
        target.appToolBar = Utils.findRequiredViewAsType(source, R.id.app_tool_bar, "field 'appToolBar'", AppToolBar.class);
    }

    @Override
    public void unbind() {
        UnbindingQQActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etVerficationCode = null;
        target.tvGetVerificationCode = null;
        target.tvConfirmBinding = null;
        target.appToolBar = null;
    }
}
