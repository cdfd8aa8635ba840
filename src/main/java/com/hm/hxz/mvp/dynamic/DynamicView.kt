/*
 * The two outcomes of publishing, called by DynamicPresenter.
 */
package com.hm.hxz.mvp.dynamic

import com.pelridor.erban.libcommon.base.MvpView

/** The post-a-dynamic screen. */
interface DynamicView : MvpView {
    fun onPublishSuccess()

    fun onPublishError(error: String)
}
