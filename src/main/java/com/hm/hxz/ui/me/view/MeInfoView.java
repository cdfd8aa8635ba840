/*
 * Callbacks a presenter can drive on its MvpView. Every method has an empty default body, so an
 * implementing screen overrides only the callbacks it reacts to, and the rest do nothing.
 */
package com.hm.hxz.ui.me.view;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.user.bean.UserInfo;

public interface MeInfoView extends MvpView {

    default void showLoading() {}

    default void showUserInfo(UserInfo userInfo) {}

    default void showMessage(String message) {}

    default void showTitle(String title) {}

    default void showError(String error) {}

    default void hideLoading() {}

    default void showWarning(String warning) {}

    default void onRetry() {}

    default void showSuccess(String success) {}

    default void showResult(String result) {}

    default void onLoadMore() {}

    default void onRefreshStart() {}

    default void onRefreshEnd() {}

}
