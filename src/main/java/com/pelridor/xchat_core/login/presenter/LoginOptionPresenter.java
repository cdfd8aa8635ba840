package com.pelridor.xchat_core.login.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.login.view.ILoginOptionView;

/**
 * The page does its work through IAuthCore; the presenter only binds it.
 */
public class LoginOptionPresenter extends BasePresenter<ILoginOptionView> {
}
