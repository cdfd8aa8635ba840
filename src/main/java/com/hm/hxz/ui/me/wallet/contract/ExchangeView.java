/*
 * View callbacks for an exchange action: an error message, or completion.
 */
package com.hm.hxz.ui.me.wallet.contract;

import com.pelridor.erban.libcommon.base.MvpView;

public interface ExchangeView extends MvpView {

    void showExchangeError(String error);

    void onExchangeDone();
}
