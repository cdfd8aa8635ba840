package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.MvpView;

/**
 * The reset-password page.
 */
public interface IResetPwView extends MvpView {
}
