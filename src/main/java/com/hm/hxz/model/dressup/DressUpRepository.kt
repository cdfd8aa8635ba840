/*
 * Requests the dress-ups of one type that queryUid owns, as a GET built from the default
 * parameters plus the logged-in uid, the queried uid and the type.
 */
package com.hm.hxz.model.dressup

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * The dress-ups (type 0 headwear, 1 cars) that a user owns, for the profile's props tabs.
 */
class DressUpRepository : BaseMvpModel() {

    fun loadDressUps(type: Int, queryUid: Long, callback: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        // uid is always the logged-in user, and no ticket is added here, unlike the feed and fans
        // requests.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["queryUid"] = queryUid.toString()
        params["type"] = type.toString()
        getRequest(UriProvider.DressUp.mine(), params, callback)
    }
}
