/*
 * Runs a verification-code dialog fragment whose views are bound by ButterKnife. The get-SMS
 * button asks VerifyCodePresenter for a code and disables itself until the presenter reports an
 * error. Setup and teardown are paired across the lifecycle. The presenter is attached in onCreate
 * and detached in onDestroy. Registration with CoreManager in onCreate is undone in onDismiss, and
 * the view binding made in onCreateView is released in onDestroyView.
 */
package com.hm.hxz.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.verifycode.VerifyCodePresenter;
import com.hm.hxz.verifycode.VerifyCodeView;
import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastHelper;

/**
 * Dialog fragment that asks for an SMS code and passes the trimmed input to callback.submit; its
 * presenter sends the code and the dialog shows the outcome.
 */
public class SMCAwardVerificationDialog extends BaseDialogFragment {


    Unbinder unbinder;
    @BindView(R.id.bu_exchange_verification_get_sms)
    Button buExchangeVerificationGetSms;
    @BindView(R.id.edt_exchange_verification)
    EditText edtExchangeVerification;
    @BindView(R.id.bu_exchange_verification_submit)
    Button buExchangeVerificationSubmit;

    private CountDownTimer countDownTimer;
    VerifyCodePresenter presenter;
    /**
     * Must be set by the caller before submit is tapped; while it is null, submit only shows the
     * prompt toast.
     */
    public VerificationCallback callback;

    public interface VerificationCallback {
        void submit(String code);
    }

    /**
     * The fragment goes on the back stack with an open transition. Committing with state loss
     * allowed avoids an exception when shown after onSaveInstanceState. The return value is the
     * back-stack id from that commit.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag).addToBackStack(null);
        return transaction.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
        presenter = new VerifyCodePresenter();
        presenter.attachMvpView(new VerifyCodeView() {
            @Override
            public void onCodeSent() {
                ToastHelper.showShort("验证码已发送");
            }

            @Override
            public void showError(String error) {
                // The null check matters because an error can arrive after onDestroyView has
                // unbound the button.
                ToastHelper.showShort(error);
                if (buExchangeVerificationGetSms != null) {
                    buExchangeVerificationGetSms.setEnabled(true);
                }
            }

            @Override
            public void showMessage(String msg) {
                ToastHelper.showShort(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached here, paired with the attach in onCreate, so late replies skip this dialog.
        if (presenter != null) {
            presenter.detachMvpView();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CoreManager.removeClient(this);
    }

    @Override
    @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceSate) {
        Window window = getDialog().getWindow();
        // A transparent background with WRAP_CONTENT on both axes lets the inflated card set the
        // dialog's visible size and shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The content view is passed as parent only to resolve the root's layout params;
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.verify_hxz_smc_qq_vx_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);

        unbinder = ButterKnife.bind(this, view);
        buExchangeVerificationGetSms.setOnClickListener(v -> onGetSmsClicked(v));
        buExchangeVerificationSubmit.setOnClickListener(v -> onSubmitClicked(v));
        return view;
    }

    private void onGetSmsClicked(View view) {
        // Disabled right after the request so repeated taps do not send several codes. In this
        // class, only showError re-enables it.
        presenter.requestVerifyCode();
        buExchangeVerificationGetSms.setEnabled(false);
    }

    private void onSubmitClicked(View view) {
        // Input is trimmed before checking, so spaces alone count as empty and get the prompt
        // instead of reaching the callback.
        if (callback != null&&!TextUtils.isEmpty(edtExchangeVerification.getText().toString().trim())){
            callback.submit(edtExchangeVerification.getText().toString().trim());
        }else {
            presenter.getMvpView().showMessage("请输入验证码");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the showError callback checks the
        // button for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
