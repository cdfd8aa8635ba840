/*
 * Sends a family description edit through FamilyModel and reports the result to the attached
 * FamilyDescView. A success reports the new text, and a server failure or request exception passes
 * its message, which may be null, to onError.
 */
package com.hm.hxz.family.presenter

import com.hm.hxz.model.FamilyModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class FamilyDescPresenter : BasePresenter<FamilyDescView>() {

    private var familyRepository = FamilyModel()

    fun modifyDesc(familyId: Int, familyDesc: String) {
        familyRepository.editFamilyDesc(familyId, familyDesc, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Echoes the text that was sent, not anything read from the response body.
                    mvpView?.onDescUpdated(familyDesc)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }
}
