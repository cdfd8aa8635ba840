/*
 * Called by HeadlinesPresenter with the gold sent on success, or with a toast text on failure.
 */
package com.hm.hxz.presenter.headlines

import com.pelridor.erban.libcommon.base.MvpView

/** The make / grab headline dialog. */
interface HeadlinesView : MvpView {
    /** The headline is up; amount is the gold it cost. */
    fun onPublishSuccess(amount: Int)

    fun showToast(message: String)
}
