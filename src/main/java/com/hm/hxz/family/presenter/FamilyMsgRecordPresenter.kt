/*
 * Loads a family's message records one page at a time through FamilyModel, acts on single records,
 * and reports both to a FamilyMsgRecordView. setQuery stores the message type and family id
 * without loading anything. resetPage or nextPage then sets the page and fetches it, and
 * removeRecord reuses the stored family id.
 */
package com.hm.hxz.family.presenter

import com.hm.hxz.model.FamilyModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.family.FamilyMsgRecordInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class FamilyMsgRecordPresenter : BasePresenter<FamilyMsgRecordView>() {

    companion object

    private var familyRepository = FamilyModel()

    /**
     * Defaults used until setQuery runs: type 1 and family -1, and every page request asks for 20
     * records.
     */
    private var msgType: Int = 1
    private var familyId: Int = -1
    private var pageSize: Int = 20

    var page: Int = 1

    fun setQuery(type: Int, familyId: Int) {
        msgType = type
        this.familyId = familyId
    }

    fun nextPage() {
        // Advances before loading, so from page 1 the request asks for page 2; the counter stays
        // advanced even if that load fails.
        page++
        loadRecords()
    }

    fun resetPage() {
        page = 1
        loadRecords()
    }

    /**
     * Requests whatever page is current and passes the result to onRecordsLoaded as returned;
     * earlier pages are not merged here.
     */
    fun loadRecords() {
        familyRepository.getFamilyMsg(familyId, msgType, page, pageSize,
                object : HttpCallbacks.ResponseCallback<ServiceResult<FamilyMsgRecordInfo>>() {
                    override fun onResponse(response: ServiceResult<FamilyMsgRecordInfo>) {
                        if (response.isSuccess) {
                            mvpView?.onRecordsLoaded(response.data)
                        } else {
                            mvpView?.onLoadError(response.message)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mvpView?.onLoadError(e?.message)
                    }
                })
    }

    fun removeRecord(id: Int, action: Int) {
        familyRepository.handleFamilyMsg(familyId, id, action,
                object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                    override fun onResponse(response: ServiceResult<String>) {
                        if (response.isSuccess) {
                            // The list is not reloaded here; the view is only told that the action
                            // succeeded.
                            mvpView?.onRecordRemoved()
                        } else {
                            mvpView?.onRemoveError(response.message)
                        }
                    }

                    override fun onError(e: Exception?) {
                        mvpView?.onRemoveError(e?.message)
                    }
                })
    }
}
