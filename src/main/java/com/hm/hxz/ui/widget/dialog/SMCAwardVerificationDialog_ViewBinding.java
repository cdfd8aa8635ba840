/*
 * Binds the verification dialog's code input and its two buttons to fields on the dialog by view
 * ID, and clears those fields again on unbind. Construction looks each view up under the given
 * root and fails if one is missing or has the wrong type, and unbind may be called only once.
 */
package com.hm.hxz.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class SMCAwardVerificationDialog_ViewBinding implements Unbinder {
    private SMCAwardVerificationDialog target;

    public SMCAwardVerificationDialog_ViewBinding(SMCAwardVerificationDialog target, View source) {
        this.target = target;

        target.edtExchangeVerification = Utils.findRequiredViewAsType(source, R.id.edt_exchange_verification, "field 'edtExchangeVerification'", EditText.class);
        target.buExchangeVerificationGetSms = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_get_sms, "field 'buExchangeVerificationGetSms'", Button.class);
        target.buExchangeVerificationSubmit = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_submit, "field 'buExchangeVerificationSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        SMCAwardVerificationDialog target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtExchangeVerification = null;
        target.buExchangeVerificationGetSms = null;
        target.buExchangeVerificationSubmit = null;
    }
}
