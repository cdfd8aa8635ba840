/*
 * Single-method contract for producing a presenter bound to a given view type;
 * ReflectPresenterFactory is the implementation shown.
 */
package com.pelridor.erban.libcommon.base.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;

public interface PresenterFactory<V extends MvpView, P extends BasePresenter<V>> {

    P createPresenter();
}
