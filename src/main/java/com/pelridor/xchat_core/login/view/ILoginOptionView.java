package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.MvpView;

/**
 * The login-option page.
 */
public interface ILoginOptionView extends MvpView {
}
