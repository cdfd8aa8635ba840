/*
 * Submits user, avatar and album reports through ReportModel and tells the attached ReportView
 * whether each one succeeded. setTarget stores the target, and it needs to be called before any
 * submit: every submission reads targetUid, and submitReport also reads the type and subtype, all
 * of which stay -1 until then. All three methods handle results the same way: success calls
 * onReportSuccess, while a server failure or a request exception calls onReportError with its
 * message.
 */
package com.hm.hxz.report.user

import com.hm.hxz.model.ReportModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class ReportPresenter :BasePresenter<ReportView>(){
    private var reportModel : ReportModel = ReportModel()
    /**
     * -1 marks a target not yet set by setTarget; it is sent unchanged if a report is submitted
     * first.
     */
    private var targetType = -1
    private var targetSubType = -1
    private var targetUid: Long = -1
    fun setTarget(type: Int, subType: Int, uid: Long) {
        this.targetType = type
        this.targetSubType = subType
        this.targetUid = uid
    }

    /**
     * Sends the full stored target (type, subtype and uid) along with the report category,
     * description and photo string.
     */
    fun submitReport(reportType: Int, reportDesc: String, reportPhotos: String) {
        reportModel.reportUser(targetType, reportType, reportDesc, reportPhotos, targetSubType, targetUid, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(o: ServiceResult<String>?) {
                handleResult(o as ServiceResult<String>)
            }

            override fun onError(e: Exception?) {
                mvpView?.onReportError(e?.message)
            }

            fun handleResult(response: ServiceResult<String>) {
                // Nothing is reported if the view detached before the response arrived.
                mvpView?.let {
                    if (response.isSuccess) {
                        it.onReportSuccess()
                    } else {
                        it.onReportError(response.message)
                    }
                }
            }
        })
    }
    /**
     * Only targetUid is sent from the stored target; the type and subtype are not used here.
     */
    fun reportAvatar(avatarUrl:String,reportDesc: String, reportPhotos: String){
        reportModel.reportAvatar(targetUid,avatarUrl,reportDesc,reportPhotos,object :HttpCallbacks.ResponseCallback<ServiceResult<String>>(){
            override fun onResponse(o: ServiceResult<String>?) {
                handleResult(o as ServiceResult<String>)
            }

            override fun onError(e: Exception?) {
                mvpView?.onReportError(e?.message)
            }

            fun handleResult(response: ServiceResult<String>) {
                mvpView?.let {
                    if (response.isSuccess) {
                        it.onReportSuccess()
                    } else {
                        it.onReportError(response.message)
                    }
                }
            }
        })
    }
    /**
     * userPhotoUrls goes to reportAlbum as one string together with targetUid; the type and
     * subtype are not sent.
     */
    fun reportUserPhotos(userPhotoUrls:String,reportDesc: String, reportPhotos: String){
        reportModel.reportAlbum(targetUid,userPhotoUrls,reportDesc,reportPhotos, object :HttpCallbacks.ResponseCallback<ServiceResult<String>>(){
            override fun onResponse(o: ServiceResult<String>?) {
                handleResult(o as ServiceResult<String>)
            }

            override fun onError(e: Exception?) {
                mvpView?.onReportError(e?.message)
            }

            fun handleResult(response: ServiceResult<String>) {
                mvpView?.let {
                    if (response.isSuccess) {
                        it.onReportSuccess()
                    } else {
                        it.onReportError(response.message)
                    }
                }
            }
        })
    }

}
