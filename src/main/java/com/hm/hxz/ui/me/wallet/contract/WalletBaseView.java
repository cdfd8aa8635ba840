/*
 * Base wallet screen callbacks for loading, wallet info, load errors and toasts, extended by
 * richer wallet views.
 */
package com.hm.hxz.ui.me.wallet.contract;

import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.erban.libcommon.base.MvpView;

public interface WalletBaseView extends MvpView {
    void showLoading();

    void showWalletInfo(WalletInfo walletInfo);

    void showLoadError(String error);

    void showToast(String message);
}
