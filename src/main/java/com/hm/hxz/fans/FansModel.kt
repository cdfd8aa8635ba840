/*
 * Fetches follow lists one page at a time. Both methods send a GET with the given uid, the
 * logged-in user's ticket and the page fields; they differ only in the address from UriProvider.
 * The uid is the user whose list is shown, and need not be the logged-in user.
 */
package com.hm.hxz.fans

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Follow relations of a user.
 */
class FansModel : BaseMvpModel() {

    /** A page of the users that uid follows. */
    fun getAllFans(uid: String, pageNum: Int, pageSize: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // The uid is put in as the text the caller gave, while the ticket always belongs to the
        // logged-in user.
        params["uid"] = uid
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        getRequest(UriProvider.getAttentionList(), params, callback)
    }

    /** A page of the users that follow uid. */
    fun getFansList(uid: String, pageNum: Int, pageSize: Int, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = uid
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        getRequest(UriProvider.getFansList(), params, callback)
    }
}
