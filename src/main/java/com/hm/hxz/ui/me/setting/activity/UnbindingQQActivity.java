/*
 * Unbinds QQ from the account once an SMS code has been entered. onCreate binds the views and
 * registers the activity with CoreManager, so @CoreEvent methods such as onSmsFail receive auth
 * events. It also reads the phone from the cached login profile. Get-code starts the countdown and
 * asks IAuthCore for a code; confirm passes the code to requestUnbind, and SettingPresenter
 * reports back through SettingView. onDestroy undoes the registration, the countdown and the view
 * binding.
 */
package com.hm.hxz.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.ui.me.setting.presenter.SettingPresenter;
import com.hm.hxz.ui.me.setting.view.SettingView;
import com.hm.hxz.utils.CodeCountdownHelper;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Unbinds the QQ account: an SMS code goes to the bound phone, and the code entered is sent with
 * the unbind request. The result is RESULT_OK when the unbinding succeeded.
 */
@CreatePresenter(presenterClass = SettingPresenter.class)
public class UnbindingQQActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {

    TextView etPhone;
    EditText etVerficationCode;
    TextView tvGetVerificationCode;
    TextView tvConfirmBinding;
    AppToolBar appToolBar;

    private Unbinder unbinder;
    private CodeCountdownHelper countdownHelper;
    private String phone = "";

    /**
     * Started for a result, so the caller learns of success in onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UnbindingQQActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_unbinding_qq);
        unbinder = ButterKnife.bind(this);
        // Without this registration onSmsFail is never delivered; it is removed again in
        // onDestroy.
        CoreManager.addClient(this);
        setupToolBar();
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null && userInfo.getPhone() != null) {
            phone = userInfo.getPhone();
        }
        // The phone stays empty when the cached profile has none, and get-code then refuses to
        // run.
        etPhone.setText(phone);
        countdownHelper = new CodeCountdownHelper.Builder(this).setCodeButton(tvGetVerificationCode).build();
        tvGetVerificationCode.setOnClickListener(this::onGetCodeClick);
        tvConfirmBinding.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Protected, so a subclass can set its own title while keeping the back button.
     */
    protected void setupToolBar() {
        back(appToolBar);
        appToolBar.setTitle("解绑QQ");
    }

    private void onGetCodeClick(View v) {
        if (TextUtils.isEmpty(phone)) {
            toast("请先绑定手机号");
            return;
        }
        countdownHelper.startCountdown();
        // A failed send arrives later as onSmsFail, which resets the countdown button.
        CoreManager.getCore(IAuthCore.class).requestSMSCode(phone, 3);
    }

    private void onConfirmClick(View v) {
        String code = etVerficationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        requestUnbind(code);
    }

    /** Sends the unbind request for this account type (2: QQ). */
    protected void requestUnbind(String code) {
        getMvpPresenter().updateSetting(code, 2);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        countdownHelper.resetButton();
        toast(error);
    }

    @Override
    public void onUnbindSuccess() {
        toast("解绑成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUnbindFail(String error) {
        // On failure the countdown keeps running and the entered code stays in the field for
        // another try.
        toast(error);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no late event reaches views after they are unbound.
        CoreManager.removeClient(this);
        countdownHelper.cancelCountdown();
        unbinder.unbind();
        super.onDestroy();
    }
}
