/*
 * Connects LoginOptionFragment's view fields to views found under the given root. The constructor
 * looks up each id as a required view of the stated type and assigns it to the target. unbind
 * clears the target reference and then all five fields, and it can succeed only once.
 */
package com.hm.hxz.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hm.yuanwei.R;

public class LoginOptionFragment_ViewBinding implements Unbinder {
  private LoginOptionFragment target;

  public LoginOptionFragment_ViewBinding(LoginOptionFragment target, View source) {
    this.target = target;

    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    target.tvWechatLogin = Utils.findRequiredViewAsType(source, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    target.tvQqLogin = Utils.findRequiredViewAsType(source, R.id.tv_qq_login, "field 'tvQqLogin'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginOptionFragment target = this.target;
    // Because target is cleared before the fields, a second unbind finds null here and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneLogin = null;
    target.tvUserProtocol = null;
    target.tvWechatLogin = null;
    target.tvQqLogin = null;
    target.cb = null;
  }
}
