/*
 * Callbacks for FamilyMsgRecordPresenter, with separate error paths for loading pages and for
 * acting on one record.
 */
package com.hm.hxz.family.presenter

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.bean.family.FamilyMsgRecordInfo

interface FamilyMsgRecordView : MvpView {

    fun onRecordsLoaded(recordInfo: FamilyMsgRecordInfo)

    fun onLoadError(message: String?)

    fun onRecordRemoved()

    fun onRemoveError(message: String?)
}
