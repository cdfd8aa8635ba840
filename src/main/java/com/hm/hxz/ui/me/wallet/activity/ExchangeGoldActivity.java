/*
 * Runs the screen where a user converts a diamond balance into gold. Each resume reloads wallet
 * balances through ExchangePresenter, which answers through the WalletView callbacks implemented
 * here. Every edit of the amount field goes to the presenter for validation, and the confirm
 * button submits the amount without a code. A later callback may start the exchange behind a
 * progress dialog, or report status 401, which opens a verification dialog whose entered code
 * resubmits the current amount. On success the field and result are reset and any open
 * verification dialog closes.
 */
package com.hm.hxz.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.hxz.base.activity.BaseMvpActivity;
import com.hm.hxz.ui.me.wallet.adapter.NoUnderlineSpan;
import com.hm.hxz.ui.me.wallet.presenter.ExchangePresenter;
import com.hm.hxz.ui.me.wallet.contract.WalletView;
import com.hm.hxz.ui.widget.dialog.ExchangeAwardsDialog;
import com.hm.hxz.ui.widget.dialog.ExchangeVerificationDialog;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.Locale;

/**
 * Declares ExchangePresenter as the presenter class; every getMvpPresenter() call below goes
 * through it for loading, validating and exchanging.
 */
@CreatePresenter(presenterClass = ExchangePresenter.class)
public class ExchangeGoldActivity extends BaseMvpActivity<WalletView, ExchangePresenter> implements TextWatcher, View.OnClickListener, WalletView {

    @BindView(R.id.toolbar)
    AppToolBar mToolBar;
    @BindView(R.id.et_exchange_gold_diamond_amount)
    EditText inputEditText;
    @BindView(R.id.tv_exchange_gold_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.tv_exchange_gold_result)
    TextView resultTextView;
    @BindView(R.id.tv_exchange_gold_gold_balance)
    TextView goldBalanceTextView;
    @BindView(R.id.btn_exchange_gold_confirm)
    TextView confirmButton;
    @BindView(R.id.tv_exchange_des)
    TextView tvExchangeDes;

    /**
     * Holds the verification dialog opened by a 401 status so that a later 401 or a successful
     * exchange can dismiss it; null until the first 401.
     */
    private ExchangeVerificationDialog verifyDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeGoldActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hxz_activity_exchange_gold);
        // Binding must come before bindListeners and setupDescription, which both use the bound
        // views and would otherwise see null fields.
        ButterKnife.bind(this);
        bindListeners();
        setupDescription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so balances refresh after
        // leaving and coming back.
        getMvpPresenter().loadWalletInfo(false);
    }

    private void setupDescription() {
        SpannableString spannableString = new SpannableString(tvExchangeDes.getText().toString());
        // Colors characters 14 up to 25 (exclusive) of the layout's description text; the text
        // must be at least 25 characters long or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF75A9)), 14, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExchangeDes.setText(spannableString);

        // Setting a movement method before addLinkSpan makes the TextView keep its text as a
        // Spannable, which the instanceof check in addLinkSpan needs in order to add anything.
        tvExchangeDes.setMovementMethod(LinkMovementMethod.getInstance());
        addLinkSpan(tvExchangeDes);
        disableHighlight(tvExchangeDes);
    }

    /**
     * Applies NoUnderlineSpan from 0 to the full text length; if the text is not Spannable nothing
     * is added.
     */
    private void addLinkSpan(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) textView.getText();
            spannable.setSpan(new NoUnderlineSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void disableHighlight(View view) {
        // A transparent highlight color hides the tint a TextView draws over tapped text.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        mToolBar.setOnBackBtnListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Sends the raw field text, possibly empty; checking it is left to the presenter.
        String diamondCount = inputEditText.getText().toString();
        getMvpPresenter().submitExchangeWithoutCode(diamondCount);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Two decimals in the device locale, so 12.5 becomes 12.50, or 12,50 where a comma is the
        // decimal mark.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(walletInfo.diamondNum)));
        goldBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(walletInfo.goldNum)));
    }


    @Override
    public void showLoadError(String error) {
        toast(error);
        // After a failed load the balances show a plain 0 rather than 0.00.
        diamondBalanceTextView.setText("0");
        goldBalanceTextView.setText("0");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An amount of exactly 0 is cleared; setText re-enters this method with empty text, so an
        // empty string is validated twice. Entries such as 05 are left as typed.
        if (inputEditText.getText().toString().equals("0")) {
            inputEditText.setText("");
        }
        String diamondCount = inputEditText.getText().toString();
        getMvpPresenter().validateAmount(diamondCount);
    }

    @Override
    public void showDiamondCount(int count) {
        toast(count);
    }

    @Override
    public void showWalletError(String msg) {
        resultTextView.setText(msg);
    }

    @Override
    public void showGoldCount(long count) {
        // The progress dialog stays up until updateWalletDetail or showDiamondCountWithTip
        // dismisses it.
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().exchangeGold(String.valueOf(count));
    }

    @Override
    public void showGoldCountWithTip(long count, String code) {
        getDialogManager().showProgressDialog(this);
        // Same as showGoldCount, but the verification code travels with the gold amount.
        getMvpPresenter().exchangeGoldWithSms(String.valueOf(count), code);
    }

    @Override
    public void updateWalletDetail(WalletInfo walletInfo) {
        getDialogManager().dismissDialog();
        toast(R.string.exchange_gold_success);
        // Clearing the field fires afterTextChanged, so the presenter also validates an empty
        // amount here.
        inputEditText.setText("");
        resultTextView.setText("0");
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }

    @Override
    public void showDiamondCountWithTip(int count, String code) {
        // Hides the progress dialog opened by showGoldCount or showGoldCountWithTip before the
        // status is handled.
        getDialogManager().dismissDialog();
        // 401 asks for verification by the bound phone
        if (count == 401) {
            // Any earlier verification dialog is closed before a new one replaces the field.
            if (verifyDialog != null) {
                verifyDialog.dismiss();
            }
            String phone = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone();
            // The bound phone must be present and exactly 11 characters long; otherwise a toast
            // asks the user to bind one and no dialog opens.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                toast("请先绑定手机");
                return;
            }
            verifyDialog = ExchangeVerificationDialog.newInstance(3);
            // The entered code resubmits the exchange through submitWithCode.
            verifyDialog.codeListener = code1 -> submitWithCode(code1);
            verifyDialog.show(getSupportFragmentManager(), null);
            return;
        }
        // For any status other than 401 the code string is shown as a toast.
        toast(code);
    }

    private void submitWithCode(String code) {
        // The field is read again when the code arrives, so edits made while the dialog was open
        // are what gets submitted.
        String diamondCount = inputEditText.getText().toString();
        getMvpPresenter().submitExchange(diamondCount, code);
    }

    @Override
    public void showExchangeAward(ExchangeAwardInfo awardInfo) {
        String drawMsg = awardInfo.getDrawMsg();
        String drawUrl = awardInfo.getDrawUrl();
        // The award dialog opens only when both message and URL are non-empty; otherwise the award
        // is skipped without notice.
        if (TextUtils.isEmpty(drawMsg) || TextUtils.isEmpty(drawUrl)) {
            return;
        }

        ExchangeAwardsDialog exchangeAwardsDialog = ExchangeAwardsDialog.newInstance();
        exchangeAwardsDialog.setAwardInfo(awardInfo);
        exchangeAwardsDialog.show(getSupportFragmentManager(), null);
    }
}
