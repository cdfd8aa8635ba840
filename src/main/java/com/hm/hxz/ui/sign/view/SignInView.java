/*
 * View callbacks for sign-in and task data. Each has an empty default body, so an implementer
 * overrides only the callbacks it handles, as SignInDialog does with three of them.
 */
package com.hm.hxz.ui.sign.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.mengcoin.CheckedInBean;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;

/**
 * @Description : 签到与任务数据的视图回调
 */
public interface SignInView extends MvpView {

    default void onProgressUpdate(int progress) {

    }

    default void onCheckInSuccess(CheckedInBean data) {

    }

    default void onTaskLoaded(MengCoinTaskBean data) {

    }

    default void showMessage(String msg) {

    }

    default void showError(String msg) {

    }
}
