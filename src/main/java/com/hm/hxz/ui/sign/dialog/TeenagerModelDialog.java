/*
 * Teenager-mode prompt with two actions: the image button dismisses it, and the text button opens
 * the teenager-mode web page while leaving the dialog up. Each dismissal then posts an event that
 * other code can observe.
 */
package com.hm.hxz.ui.sign.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.yuanwei.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog;
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder;
import com.pelridor.xchat_core.WebUrl;

public class TeenagerModelDialog extends BaseDialog {
    private TextView goButton;
    private ImageView knowButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hxz_teenager_model;
    }

    @Override
    public void convertView(ViewHolder holder) {
        goButton = (TextView) holder.getView(R.id.tv_go);
        knowButton = (ImageView) holder.getView(R.id.iv_i_know);
        knowButton.setOnClickListener(this::onKnowClick);
        goButton.setOnClickListener(this::onGoClick);

    }

    private void onKnowClick(View v) {
        dismiss();
    }

    /**
     * Does not dismiss, so the dialog is still showing when the user comes back from the web page.
     */
    private void onGoClick(View v) {
        CommonWebViewActivity.start(this.getActivity(), WebUrl.getTeenagerModelUrl());
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posts an empty string on the CHECK_TEENPASSWORD_SUCCESS channel on every dismissal, so
        // observers run whether the user tapped the image, pressed back, or the dialog was closed
        // some other way.
        LiveEventBus.get("CHECK_TEENPASSWORD_SUCCESS")
                .post("");
    }
}
