/*
 * Shows an exchange award's message with a close button and an ok button; ok opens the award's
 * page in the in-app web view, then closes. setAwardInfo must be called before the view is
 * created. Without award info the text stays as inflated, and ok only dismisses.
 */
package com.hm.hxz.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hm.hxz.ui.web.CommonWebViewActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The award won by an exchange: its message; "ok" opens the award page.
 */
public class ExchangeAwardsDialog extends AppCompatDialogFragment {

    ImageView ivAwards;
    TextView tvAwardsContent;
    Button buAwardsOk;
    TextView tvAwardsTitle;
    ImageView ivAwardsClose;
    /**
     * Not saved in the arguments, so a fragment recreated by the system has it null and the null
     * checks below apply.
     */
    private ExchangeAwardInfo awardInfo;
    private Unbinder unbinder;

    public static ExchangeAwardsDialog newInstance() {
        return new ExchangeAwardsDialog();
    }

    public void setAwardInfo(ExchangeAwardInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_awards, container, false);
        // Binds before the views are used; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        if (awardInfo != null) {
            tvAwardsContent.setText(awardInfo.getDrawMsg());
        }
        ivAwardsClose.setOnClickListener(v -> dismiss());
        buAwardsOk.setOnClickListener(v -> {
            if (awardInfo != null) {
                // Starts the page before dismissing, while requireContext() still returns a
                // context.
                CommonWebViewActivity.start(requireContext(), awardInfo.getDrawUrl());
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
