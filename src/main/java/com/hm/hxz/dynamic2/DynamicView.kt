/*
 * Callbacks a dynamic detail screen implements so DynamicPresenter can report loaded details,
 * published replies, like, delete, report and praise outcomes, and errors through onError2.
 */
package com.hm.hxz.dynamic2

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.find.dynamic.DynamicInfo

interface DynamicView : MvpView {
    fun onError2(e: Exception)
    fun onDynamicInfoLoaded(info: DynamicInfo?)
    fun onReplyPublished()
    fun onDynamicDeleted(position: Int)
    fun onLikeCountChanged(position: Int, likeCount: Int)
    fun onReportSuccess(dynamicId: Int)
    fun onLikeSuccess(type: Int)

    fun onPraiseSuccess(type: Int)
}
