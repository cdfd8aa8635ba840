/*
 * Builds an alert from the message stored in its arguments. The positive button opens the
 * real-name verification web page, and the negative button just closes the dialog. Because the
 * message lives in the arguments, it is restored when the fragment is recreated, for example after
 * rotation.
 */
package com.hm.hxz.ui.verified;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;

/**
 * Tells that an action needs real-name verification (the server's message) and offers to open the
 * verification page.
 */
public class VerifiedDialog extends AppCompatDialogFragment {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CODE = "code";

    public static VerifiedDialog newInstance(String message, int code) {
        VerifiedDialog dialog = new VerifiedDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_CODE, code);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was created without newInstance.
        String message = requireArguments().getString(KEY_MESSAGE);
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton("去认证", (d, which) ->
                        CommonWebViewActivity.start(requireContext(), WebUrl.getVerifiedRealName()))
                .setNegativeButton("取消", null)
                .create();
    }
}
