/*
 * Callbacks FamilyDescPresenter uses to report a saved description or an error.
 */
package com.hm.hxz.family.presenter

import com.pelridor.erban.libcommon.base.MvpView

interface FamilyDescView : MvpView {

    fun onDescUpdated(desc: String)

    fun onError(message: String?)
}
