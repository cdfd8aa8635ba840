/*
 * Wires the buttons of the login form. The login button checks the agreement box, phone and
 * password, then hands the credentials to IAuthCore; register and forgotten-password open their
 * own screens. The outcome of the login is not handled in this class. The agreement checkbox cb
 * gates password login here, and its state is passed to the host for the WeChat and QQ buttons.
 */
package com.hm.hxz.ui.login.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.hxz.ui.login.activity.ForgetPwdActivity;
import com.hm.hxz.ui.login.activity.SmsCodeLoginActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.login.presenter.PhoneLoginPresenter;
import com.pelridor.xchat_core.login.view.ILoginView;
import com.pelridor.xchat_core.login.view.IPhoneLoginView;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The phone and password login page; its views are bound by PhoneLoginFragment_ViewBinding. WeChat,
 * QQ and the protocol go to the host's ILoginView.
 */
@CreatePresenter(presenterClass = PhoneLoginPresenter.class)
public class PhoneLoginFragment extends BaseMvpFragment<IPhoneLoginView, PhoneLoginPresenter> implements IPhoneLoginView {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register_new)
    TextView tvRegister;
    @BindView(R.id.tv_forget_pw)
    TextView tvForgetPw;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;
    @BindView(R.id.tv_qq_login)
    TextView tvQQLogin;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.iv_is_show)
    ImageView ivIsShow;
    @BindView(R.id.cb)
    CheckBox cb;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_phone_login;
    }

    @Override
    public void initView() {
        tvLogin.setOnClickListener(v -> login());
        tvRegister.setOnClickListener(v -> SmsCodeLoginActivity.Companion.launch(requireContext()));
        tvForgetPw.setOnClickListener(v -> startActivity(new Intent(getContext(), ForgetPwdActivity.class)));
        ivIsShow.setOnClickListener(v -> {
            // The password counts as hidden while the field uses PasswordTransformationMethod. A
            // tap swaps to the other method and to the matching eye icon.
            boolean hidden = etPw.getTransformationMethod() instanceof PasswordTransformationMethod;
            etPw.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            ivIsShow.setImageResource(hidden ? R.drawable.ic_pwd_hxz_pressed : R.drawable.ic_pwd_hxz_normal);
            // Changing the transformation method moves the cursor to the start, so it is put back
            // at the end of the text.
            etPw.setSelection(etPw.length());
        });
        // Third-party login and the protocol page are handled by the host activity. When the host
        // is not an ILoginView, these three buttons get no listeners and do nothing.
        if (getActivity() instanceof ILoginView) {
            ILoginView host = (ILoginView) getActivity();
            tvWechatLogin.setOnClickListener(v -> host.onWechatLogin(cb.isChecked()));
            tvQQLogin.setOnClickListener(v -> host.onQQLogin(cb.isChecked()));
            tvUserProtocol.setOnClickListener(v -> host.openProtocolPage());
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPw.getText().toString().trim();
        // Checks run in order and stop at the first failure: the agreement box, then an empty
        // phone, then an empty password. Both fields are trimmed, so a password of only spaces
        // counts as empty.
        if (!cb.isChecked()) {
            toast("请先勾选协议");
        } else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            toast(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入密码");
        } else {
            CoreManager.getCore(IAuthCore.class).login(phone, password);
        }
    }
}
