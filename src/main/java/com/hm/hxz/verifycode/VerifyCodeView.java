/*
 * Callbacks for a sent code and two separate message channels.
 */
package com.hm.hxz.verifycode;

import com.pelridor.erban.libcommon.base.MvpView;

public interface VerifyCodeView extends MvpView {
    void onCodeSent();

    void showError(String error);

    void showMessage(String msg);
}
