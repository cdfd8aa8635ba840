/*
 * Holds a code field and two buttons: one asks the server to send an SMS code, the other hands the
 * typed code to the listener. The SMS request carries the type from the arguments plus the
 * signed-in user's uid and ticket. Its outcome is only shown as a toast. Checking the code and
 * closing the dialog are left to the listener's owner.
 */
package com.hm.hxz.ui.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Asks for the SMS code of an exchange or withdrawal (type: the SMS type the server sends); the
 * entered code goes to the listener.
 */
public class ExchangeVerificationDialog extends AppCompatDialogFragment {

    /**
     * Serves as both the argument key and the request parameter name.
     */
    private static final String KEY_TYPE = "type";

    EditText edtExchangeVerification;
    Button buExchangeVerificationGetSms;
    Button buExchangeVerificationSubmit;
    /**
     * Public, and also set through the setter. It is not saved across recreation, so a recreated
     * dialog has no listener and submit then does nothing.
     */
    public VerifyCodeListener codeListener;
    private Unbinder unbinder;

    public static ExchangeVerificationDialog newInstance(int type) {
        ExchangeVerificationDialog dialog = new ExchangeVerificationDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public VerifyCodeListener getVerifyCodeListener() {
        return codeListener;
    }

    public void setVerifyCodeListener(VerifyCodeListener listener) {
        codeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_verification, container, false);
        unbinder = ButterKnife.bind(this, view);
        buExchangeVerificationGetSms.setOnClickListener(v -> requestSmsCode());
        buExchangeVerificationSubmit.setOnClickListener(v -> {
            String code = edtExchangeVerification.getText().toString().trim();
            // If the code is empty after trimming, a toast asks for one and the listener is not
            // called.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(requireContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // stays open: the screen that checks the code closes it on success, so a wrong code can be retried
            if (codeListener != null) {
                codeListener.onVerifyCode(code);
            }
        });
        return view;
    }

    private void requestSmsCode() {
        Map<String, String> params = RequestParams.getDefaultParams();
        // requireArguments throws if the dialog was built without newInstance.
        params.put(KEY_TYPE, String.valueOf(requireArguments().getInt(KEY_TYPE)));
        // the code goes to the signed-in user's bound phone
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // Both values are read from the auth core when the request is made, not when the dialog
        // was created.
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().request(UriProvider.getSms(), params, new HttpCallbacks.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onResponse(ServiceResult<Object> result) {
                // The answer may arrive after the dialog has closed; isAdded keeps requireContext
                // from throwing then.
                if (isAdded()) {
                    // Success shows a fixed sent text, a null result a fixed failure text, and any
                    // other result the server's message.
                    Toast.makeText(requireContext(), result != null && result.isSuccess() ? "验证码已发送"
                            : result == null ? "获取验证码失败" : result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                // Network or parsing failures show the exception's message, again only while the
                // dialog is attached.
                if (isAdded()) {
                    Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Receives the trimmed, non-empty code each time submit is pressed, possibly several times for
     * one dialog.
     */
    public interface VerifyCodeListener {
        void onVerifyCode(String code);
    }
}
