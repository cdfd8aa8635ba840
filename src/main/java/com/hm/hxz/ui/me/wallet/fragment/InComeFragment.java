/*
 * Wallet income screen that reacts to taps on exchange, withdraw and copy-account. A withdraw tap
 * sets withdrawPending and asks the presenter to check phone binding. The presenter's two
 * callbacks act only while that flag is set: onExchangeDone clears it and opens WithdrawActivity,
 * and showExchangeError shows a dialog offering to bind a phone. The copy tap puts a fixed
 * plain-text value on the clipboard and shows a toast.
 */
package com.hm.hxz.ui.me.wallet.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hm.hxz.base.fragment.BaseMvpFragment;
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity;
import com.hm.hxz.ui.me.wallet.activity.ExchangeGoldActivity;
import com.hm.hxz.ui.me.wallet.contract.ExchangeView;
import com.hm.hxz.ui.me.wallet.presenter.BindPhonePresenter;
import com.hm.hxz.ui.me.withdraw.WithdrawActivity;
import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter;

/**
 * 用于用户提现
 */
@CreatePresenter(presenterClass = BindPhonePresenter.class)
public class InComeFragment extends BaseMvpFragment<ExchangeView, BindPhonePresenter> implements ExchangeView {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    /**
     * Both clipboard fields start null and are created on the first copy, then reused by every
     * later copy.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hxz_with_draw;
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.iv_exchange, R.id.iv_withdraw, R.id.tv_copy_public_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_exchange:
                ExchangeGoldActivity.start(getActivity());
                break;
            case R.id.iv_withdraw:
                // The flag is set before the check so the callback sees it even if the presenter
                // answers within this call.
                withdrawPending = true;
                getMvpPresenter().checkBindPhone();
                break;
            case R.id.tv_copy_public_account:
                copyUserId();
                break;
            default:
                break;
        }
    }

    private void copyUserId() {
        // getActivity() must be non-null here, so copying works only while the fragment is
        // attached.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (clipData == null) {
            // Built once, so every copy puts the same fixed text, labelled with the toast message,
            // on the clipboard.
            clipData = ClipData.newPlainText("用户ID复制成功!", "example_account01");
        }
        clipboardManager.setPrimaryClip(clipData);
        toast("用户ID复制成功!");
    }

    @Override
    public void onExchangeDone() {
        // Callbacks that arrive without a prior withdraw tap are ignored.
        if (!withdrawPending) {
            return;
        }
        // Clearing the flag first means a repeated success callback does not open a second
        // WithdrawActivity.
        withdrawPending = false;
        startActivity(new Intent(getActivity(), WithdrawActivity.class));
    }

    // Set when withdraw is tapped, so the bind-phone check result is only acted on then
    private boolean withdrawPending;

    @Override
    public void showExchangeError(String error) {
        if (!withdrawPending) {
            return;
        }
        // The flag is left set here, so a later success callback would still open
        // WithdrawActivity; confirming the dialog runs gotoBindPhone.
        getDialogManager().showOkCancelDialog("请先绑定手机号", "去绑定", "放弃", true, () -> gotoBindPhone(), 17);
    }

    private void gotoBindPhone() {
        BinderPhoneActivity.start(getContext(), false);
    }
}
