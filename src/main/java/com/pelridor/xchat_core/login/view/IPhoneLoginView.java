package com.pelridor.xchat_core.login.view;

import com.pelridor.erban.libcommon.base.MvpView;

/**
 * The phone and password login page.
 */
public interface IPhoneLoginView extends MvpView {
}
