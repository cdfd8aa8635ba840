/*
 * Connects the password-setting screen's fields to views in its inflated layout, and releases them
 * again. The constructor looks up eight required views by id and stores each one on the activity.
 * unbind later clears the same fields, so it can run at most once after construction.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.AppToolBar;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not the
        // stated class, and the quoted text names the field in that error. Note that the layout id
        // oldPassword fills pwContent, while oldPw fills oldPassword.
        target.tvCurrentPwTitle = Utils.findRequiredViewAsType(source, R.id.tv_current_pw_title, "field 'tvCurrentPwTitle'", TextView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", AppToolBar.class);
        target.forget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'forget'", TextView.class);
        target.pwContent = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'pwContent'", TextInputLayout.class);
        target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPw, "field 'oldPassword'", EditText.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPw, "field 'newPassword'", EditText.class);
        target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmNewPw, "field 'confirmPassword'", EditText.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    }

    @Override
    public void unbind() {
        SetPasswordActivity target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCurrentPwTitle = null;
        target.mToolBar = null;
        target.forget = null;
        target.pwContent = null;
        target.oldPassword = null;
        target.newPassword = null;
        target.confirmPassword = null;
        target.btnSave = null;
    }
}
