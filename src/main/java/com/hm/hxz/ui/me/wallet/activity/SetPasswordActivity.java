/*
 * Sets or changes the pay password. The hasPassword extra is read once in onCreate and decides two
 * things: whether the current-password rows and the forget link show, and whether save sends
 * oldPassword. The save button runs checkEntries first and posts only when it passes, handing the
 * reply to finishOnSuccess with the success text. ButterKnife.bind runs in onCreate, and its
 * unbinder is released in onDestroy.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.hm.hxz.base.activity.BaseActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the pay password, with the current one first when hasPassword is true; "forget" goes back
 * to the SMS check of the bound phone, which opens this screen again without the current password.
 */
public class SetPasswordActivity extends BaseActivity {

    private static final String EXTRA_HAS_PASSWORD = "hasPassword";

    TextView tvCurrentPwTitle;
    AppToolBar mToolBar;
    TextView forget;
    TextInputLayout pwContent;
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    Button btnSave;

    private Unbinder unbinder;
    /**
     * Copied from the extra in onCreate; checkEntries and save both read it.
     */
    private boolean hasPassword;

    public static void start(Context context, boolean hasPassword) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(EXTRA_HAS_PASSWORD, hasPassword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_set_password);
        unbinder = ButterKnife.bind(this);
        hasPassword = getIntent().getBooleanExtra(EXTRA_HAS_PASSWORD, false);
        back(mToolBar);
        mToolBar.setTitle(hasPassword ? "修改密码" : "设置密码");
        // A single visibility is shared by the title, the input and the forget link, so the three
        // show or hide together.
        int old = hasPassword ? View.VISIBLE : View.GONE;
        tvCurrentPwTitle.setVisibility(old);
        pwContent.setVisibility(old);
        forget.setVisibility(old);
        // finish keeps the stack from holding two copies of this screen once the phone check opens
        // it again.
        forget.setOnClickListener(v -> {
            ConfirmPhoneActivity.Companion.start(this);
            finish();
        });
        btnSave.setOnClickListener(v -> {
            if (checkEntries()) {
                save();
            }
        });
    }

    /** Returns whether the entries can be saved, with a toast saying what is wrong otherwise. */
    private boolean checkEntries() {
        // The checks stop at the first failure, in this order: current password missing, new one
        // under 6 characters, confirmation different. The new password is not trimmed, so spaces
        // count toward the 6. Example: with hasPassword true, an empty current field and new
        // "abc", only the first toast shows.
        String pw = newPassword.getText().toString();
        if (hasPassword && TextUtils.isEmpty(oldPassword.getText())) {
            toast("请输入当前密码");
        } else if (pw.length() < 6) {
            toast("密码不能少于6位");
        } else if (!pw.equals(confirmPassword.getText().toString())) {
            toast("两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private void save() {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("password", newPassword.getText().toString());
        // oldPassword is sent only when the screen asked for it; a first-time set sends just the
        // new password.
        if (hasPassword) {
            params.put("oldPassword", oldPassword.getText().toString());
        }
        HttpCallbacks.getInstance().doPostRequest(UriProvider.setPayPassword(), params, finishOnSuccess("密码设置成功", null));
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
