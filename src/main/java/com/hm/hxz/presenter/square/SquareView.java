/*
 * Receives the live headline from SquarePresenter, or null when there is none or loading failed.
 */
package com.hm.hxz.presenter.square;

import com.pelridor.erban.libcommon.base.MvpView;
import com.pelridor.xchat_core.home.HeadlinesInfo;

/** The public square: shows the live headline. */
public interface SquareView extends MvpView {
    void onHeadlinesLoaded(HeadlinesInfo info);
}
