/*
 * Connects the verification dialog's code input and its two buttons to the dialog's fields, and
 * releases them on unbind. The lookups run once in the constructor against the source view. unbind
 * may run once, after which this binding keeps no reference to the dialog.
 */
package com.hm.hxz.ui.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class ExchangeVerificationDialog_ViewBinding implements Unbinder {
  private ExchangeVerificationDialog target;

  public ExchangeVerificationDialog_ViewBinding(ExchangeVerificationDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    target.edtExchangeVerification = Utils.findRequiredViewAsType(source, R.id.edt_exchange_verification, "field 'edtExchangeVerification'", EditText.class);
    target.buExchangeVerificationGetSms = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_get_sms, "field 'buExchangeVerificationGetSms'", Button.class);
    target.buExchangeVerificationSubmit = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_submit, "field 'buExchangeVerificationSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    ExchangeVerificationDialog target = this.target;
    // Guards against a double unbind; the check works because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtExchangeVerification = null;
    target.buExchangeVerificationGetSms = null;
    target.buExchangeVerificationSubmit = null;
  }
}
