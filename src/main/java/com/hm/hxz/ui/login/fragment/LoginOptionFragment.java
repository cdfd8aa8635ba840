/*
 * Shows the login-choice screen and sends each tap to the hosting activity through ILoginView. The
 * QQ, WeChat and phone options also pass the state of the agreement checkbox. The host is captured
 * in onAttach only when it implements ILoginView, and initView attaches the click listeners to the
 * bound views. The presenter is made through the CreatePresenter annotation.
 */
package com.hm.hxz.ui.login.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.xchat_core.login.presenter.LoginOptionPresenter;
import com.pelridor.xchat_core.login.view.ILoginOptionView;
import com.pelridor.xchat_core.login.view.ILoginView;

@CreatePresenter(presenterClass = LoginOptionPresenter.class)
public class LoginOptionFragment extends BaseMvpFragment<ILoginOptionView, LoginOptionPresenter> implements View.OnClickListener, ILoginOptionView {

    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;
    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;
    @BindView(R.id.tv_qq_login)
    TextView tvQqLogin;
    @BindView(R.id.cb)
    CheckBox cb;
    /**
     * Set in onAttach; it stays null when the host does not implement ILoginView, and then every
     * click below is ignored.
     */
    private ILoginView loginView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ILoginView) {
            loginView = (ILoginView) context;
        }
    }

    /**
     * Uses the bound view fields, so they must already be assigned when this runs, or
     * setOnClickListener hits null.
     */
    public void bindClickListeners() {
        tvQqLogin.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        tvWechatLogin.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_login_option;
    }

    @Override
    public void initView() {
        bindClickListeners();
    }

    public void onDataLoaded() {

    }

    /**
     * The three login options hand the host cb.isChecked() so it can act on whether the agreement
     * box is ticked, while the protocol link passes nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq_login:
                if (loginView != null) {
                    loginView.onQQLogin(cb.isChecked());
                }
                break;
            case R.id.tv_wechat_login:
                if (loginView != null) {
                    loginView.onWechatLogin(cb.isChecked());
                }
                break;
            case R.id.tv_phone_login:
                if (loginView != null) {
                    loginView.openPhoneLoginPage(cb.isChecked());
                }
                break;
            case R.id.tv_user_protocol:
                if (loginView != null) {
                    // There is no break here, so control falls into default, which only breaks;
                    // the result matches a break here.
                    loginView.openProtocolPage();
                }
            default:
                break;
        }
    }
}
