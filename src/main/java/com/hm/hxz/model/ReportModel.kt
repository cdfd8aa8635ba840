/*
 * Builds and posts report requests against users, avatars and album photos, filling in the
 * reporter's uid from IAuthCore and phone from the cached login user in IUserCore. Optional values
 * (reportPhotos, and relationId for user reports) are added only when present. reportUser goes
 * through the inherited postRequest, while reportAvatar and reportAlbum call the HttpCallbacks
 * singleton's doPostRequest directly; the companion object holds the numeric report categories.
 */
package com.hm.hxz.model

import android.text.TextUtils
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class ReportModel : BaseMvpModel() {


    /**
     * The caller chooses both type and reportType here, unlike the avatar and album reports, which
     * fix them.
     */
    fun reportUser(type: Int, reportType: Int,reportDesc:String,reportPhotos:String,
                       relationId: Int, uid: Long, callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map.put("type", type.toString())
        map.put("reportType", reportType.toString())
        // When no login user is cached the phone is sent as an empty string, so the key is present
        // on every report.
        map.put("phoneNo", if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo == null) "" else CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo!!.phone)
        map.put("reportUid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("uid", uid.toString())
        map.put("reportDesc",reportDesc)
        // TextUtils.isEmpty is true for both null and "", and in either case the reportPhotos key
        // is left out.
        if(!TextUtils.isEmpty(reportPhotos)){
            map.put("reportPhotos",reportPhotos)
        }
        // Only positive ids are sent: 0 or -1 leaves the key out, while 15 is sent as "15".
        if (relationId > 0) {
            map.put("relationId", relationId.toString())
        }
        postRequest(UriProvider.Report.reportUserUrl(), map, callBack)
    }

    fun reportAvatar(uid: Long, avatarUrl: String,reportDesc: String,reportPhotos: String,
                     callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map.put("reportType", "1")//图片违规
        // reportTypeUser is 1, so the type field is always "1" for avatar reports.
        map.put("type", reportTypeUser.toString())
        map.put("phoneNo", if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo == null) "" else CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo!!.phone)
        map.put("reportUid", ""+CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("uid", uid.toString())
        // The reported avatar's address travels under the key url.
        map.put("url", avatarUrl)
        map.put("reportDesc",reportDesc)
        if(!TextUtils.isEmpty(reportPhotos)){
            map.put("reportPhotos",reportPhotos)
        }
        // Posts straight through the HttpCallbacks singleton instead of the inherited postRequest
        // that reportUser uses.
        HttpCallbacks.getInstance().doPostRequest(UriProvider.Report.reportAvatar(), map, callBack)
    }

    fun reportAlbum(uid: Long, userPhotoUrls: String, reportDesc: String,reportPhotos: String,
                     callBack: HttpCallbacks.ResponseCallback<*>) {
        val map = RequestParams.getDefaultParams()
        map.put("reportType", "1")//图片违规
        map.put("type", reportTypeUser.toString())
        map.put("phoneNo", if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo == null) "" else CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo!!.phone)
        map.put("reportUid", ""+CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("uid", uid.toString())
        // All album photo addresses arrive as one string under url; how several are joined is up
        // to the caller.
        map.put("url", userPhotoUrls)
        map.put("reportDesc",reportDesc)
        if(!TextUtils.isEmpty(reportPhotos)){
            map.put("reportPhotos",reportPhotos)
        }
        HttpCallbacks.getInstance().doPostRequest(UriProvider.Report.reportAlbum(), map, callBack)
    }

    // 举报类型
    companion object {
        /**
         * These values go into the type field of a report; in this class only reportTypeUser is
         * used, by reportAvatar and reportAlbum.
         */
        val reportTypeUser = 1
        val reportTypeRoom = 2
        val reportTypeMoment = 3
        val reportTypeGift = 4
    }
}
