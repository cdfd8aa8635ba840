/*
 * View with optional hint and reset callbacks, both doing nothing by default.
 */
package com.hm.hxz.ui.me.wallet.contract;

import com.pelridor.erban.libcommon.base.MvpView;

public interface HintView extends MvpView {

    default void onReset() {

    }

    default void onHint(String message) {

    }
}
