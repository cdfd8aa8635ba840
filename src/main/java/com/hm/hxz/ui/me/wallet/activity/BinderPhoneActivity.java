/*
 * Binds the signed-in account to a phone number checked by an SMS code. The get-code button checks
 * the phone field, starts the countdown on the button and asks the auth core to send a code; if
 * sending fails, onSmsFail resets the button. Confirm posts uid, ticket, phone and code to the
 * bind-phone address. On success, onBound refreshes the user info and picks the next screen from
 * the launch flags before closing. The countdown helper is built in onCreate and cancelled in
 * onDestroy, together with the screen.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hm.hxz.base.activity.BaseActivity;
import com.hm.hxz.utils.CodeCountdownHelper;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

/**
 * Screen for binding (or changing, isModify) the account's phone number by an SMS code. Opened
 * after a WeChat/QQ sign-in (fromLogin) it goes on to the profile form; opened from the password
 * row (binderMode) it goes on to the SMS check before the password.
 */
public class BinderPhoneActivity extends BaseActivity {

    private EditText phoneView;
    private EditText codeView;
    private CodeCountdownHelper countdownHelper;

    /**
     * Opens a plain binding with every flag false, so onBound only closes the screen.
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isModify) {
        start(context, isModify, false);
    }

    public static void start(Context context, boolean isModify, boolean fromLogin) {
        start(context, isModify, fromLogin, false);
    }

    /**
     * All four flags travel as Intent extras and are read back through getIntent(); an extra that
     * is missing reads as false.
     */
    public static void start(Context context, boolean isModify, boolean fromLogin, boolean binderMode) {
        context.startActivity(new Intent(context, BinderPhoneActivity.class)
                .putExtra("isModify", isModify)
                .putExtra("fromLogin", fromLogin)
                .putExtra("binderMode", binderMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_binder_phone);
        AppToolBar toolbar = findViewById(R.id.toolbar);
        // isModify only changes the title here; the rest of the flow is the same for binding and
        // changing.
        toolbar.setTitle(getIntent().getBooleanExtra("isModify", false) ? "更换手机号" : "绑定手机");
        back(toolbar);
        phoneView = findViewById(R.id.et_phone);
        codeView = findViewById(R.id.et_code);
        TextView getCode = findViewById(R.id.tv_get_code);
        // The field keeps the helper so that onSmsFail and onDestroy can reach the same countdown.
        countdownHelper = new CodeCountdownHelper.Builder(this).setCodeButton(getCode).build();
        getCode.setOnClickListener(v -> {
            String phone = phoneView.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号");
                return;
            }
            // The countdown starts when the request goes out, not when it answers; onSmsFail
            // resets the button if sending fails.
            countdownHelper.startCountdown();
            CoreManager.getCore(IAuthCore.class).requestSMSCode(phone, 2);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> bind());
    }

    /**
     * Both fields must be filled, and the toast names the phone before the code when both are
     * empty. Only a successful reply reaches onBound.
     */
    private void bind() {
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            toast(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入验证码");
            return;
        }
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The session's uid and ticket are added to the default params, the same way the withdraw
        // model's userParams builds its requests.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("phone", phone);
        params.put("code", code);
        HttpCallbacks.getInstance().doPostRequest(UriProvider.bindPhone(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> response) {
                if (response != null && response.isSuccess()) {
                    onBound();
                } else {
                    // A null reply shows the generic toast, and a failed one shows the server's
                    // message.
                    toast(response == null ? "数据异常" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * Requests the user info again after the phone is bound. fromLogin wins over binderMode when
     * both are set, and with neither set the screen just closes.
     */
    private void onBound() {
        toast("绑定成功");
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        if (getIntent().getBooleanExtra("fromLogin", false)) {
            PageNavigator.openAddUserInfo(this);
        } else if (getIntent().getBooleanExtra("binderMode", false)) {
            ConfirmPhoneActivity.Companion.start(this);
        }
        // finish runs after the next screen is started, so going back from that screen skips this
        // one.
        finish();
    }

    /**
     * Handles the auth client's SMS-failure event by freeing the code button at once and showing
     * the error.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        countdownHelper.resetButton();
        toast(error);
    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown so that it no longer touches the button once the screen is
        // gone.
        countdownHelper.cancelCountdown();
        super.onDestroy();
    }
}
