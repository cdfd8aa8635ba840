/*
 * Connects PhoneLoginFragment's ten view fields to views under the given root. These are six text
 * views, the phone and password inputs, the show image and the checkbox. The constructor assigns
 * each field from a required, type-checked lookup. unbind drops the target reference and nulls
 * every field, and only the first call succeeds.
 */
package com.hm.hxz.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  private PhoneLoginFragment target;

  public PhoneLoginFragment_ViewBinding(PhoneLoginFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field name,
    // so the layout must hold all ten ids.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // The field tvRegister is bound to the id tv_register_new, so a layout change must keep that
    // exact id.
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register_new, "field 'tvRegister'", TextView.class);
    target.tvForgetPw = Utils.findRequiredViewAsType(source, R.id.tv_forget_pw, "field 'tvForgetPw'", TextView.class);
    target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    target.tvQQLogin = Utils.findRequiredViewAsType(source, R.id.tv_qq_login, "field 'tvQQLogin'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'etPw'", EditText.class);
    target.ivIsShow = Utils.findRequiredViewAsType(source, R.id.iv_is_show, "field 'ivIsShow'", ImageView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PhoneLoginFragment target = this.target;
    // Clearing target before the fields means a repeated unbind throws here rather than nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvRegister = null;
    target.tvForgetPw = null;
    target.tvWechatLogin = null;
    target.tvQQLogin = null;
    target.tvUserProtocol = null;
    target.etPhone = null;
    target.etPw = null;
    target.ivIsShow = null;
    target.cb = null;
  }
}
