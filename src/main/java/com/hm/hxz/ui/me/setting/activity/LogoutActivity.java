/*
 * Deletes the user's account after an SMS check on the phone from the cached login profile.
 * Tapping get-code starts the button countdown and asks PhoneBindPresenter to send a code; confirm
 * asks it to check the entered code. The presenter answers through PhoneBindView. onVerifySuccess
 * logs out and closes the screen. showError resets the countdown button so another code can be
 * requested.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.ui.me.setting.presenter.PhoneBindPresenter;
import com.hm.hxz.ui.me.setting.view.PhoneBindView;
import com.hm.hxz.utils.CodeCountdownHelper;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Cancels (deletes) the account: an SMS code goes to the bound phone, and once the server accepts
 * it the account is gone and the user is logged out.
 */
@CreatePresenter(presenterClass = PhoneBindPresenter.class)
public class LogoutActivity extends BaseMvpActivity<PhoneBindView, PhoneBindPresenter> implements PhoneBindView {

    /**
     * Starts as "" so a profile without a phone leaves the field empty, and the get-code tap is
     * then refused.
     */
    private String phone = "";
    private EditText codeView;
    private CodeCountdownHelper countdownHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_logout);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("注销账号");
        back(toolbar);
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null && userInfo.getPhone() != null) {
            phone = userInfo.getPhone();
        }
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        codeView = findViewById(R.id.et_code);
        TextView getCode = findViewById(R.id.tv_get_code);
        countdownHelper = new CodeCountdownHelper.Builder(this).setCodeButton(getCode).build();
        getCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(phone)) {
                toast("请先绑定手机号");
                return;
            }
            // The countdown starts before the request, so the button is disabled at once; a failed
            // send resets it in showError.
            countdownHelper.startCountdown();
            getMvpPresenter().sendSmsCode(phone, this);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码");
                return;
            }
            // Only the code is checked for blank here; the phone is sent as it was read in
            // onCreate.
            getMvpPresenter().checkSmsCode(phone, code);
        });
    }

    @Override
    public void onVerifySuccess() {
        toast("账号已注销");
        // Logout runs only after the server has accepted the code, and only then is the screen
        // closed.
        CoreManager.getCore(IAuthCore.class).logout();
        finish();
    }

    @Override
    public void onSendCodeSuccess() {
        toast("验证码已发送");
    }

    @Override
    public void showError(String message) {
        // Any presenter error, whether from sending or from checking, frees the button for a new
        // request.
        countdownHelper.resetButton();
        toast(message);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking against a destroyed screen's views.
        countdownHelper.cancelCountdown();
        super.onDestroy();
    }
}
