/*
 * Callbacks through which SettingPresenter reports an unbind request's success, or its failure
 * message.
 */
package com.hm.hxz.ui.me.setting.view;

import com.pelridor.erban.libcommon.base.MvpView;

/** The unbind (QQ / WeChat) screens: the outcome of the unbind request. */
public interface SettingView extends MvpView {
    void onUnbindSuccess();

    void onUnbindFail(String error);
}
