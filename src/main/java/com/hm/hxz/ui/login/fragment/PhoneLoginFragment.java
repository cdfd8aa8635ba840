package com.hm.hxz.ui.login.fragment;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.xchat_core.login.presenter.PhoneLoginPresenter;
import com.pelridor.xchat_core.login.view.IPhoneLoginView;

/**
 * The phone and password login page; its views are bound by PhoneLoginFragment_ViewBinding.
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
}
