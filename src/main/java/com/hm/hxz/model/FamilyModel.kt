/*
 * Builds and sends the HTTP requests for family features: looking up the user's own family, its
 * influence, search, details, paged messages, joining and quitting, editing avatar, name and
 * description, member search, admin changes and removing a union. Every method starts from
 * RequestParams.getDefaultParams(), adds the current uid and ticket read from IAuthCore at call
 * time, adds its own arguments as strings, and hands the map and the caller's callback to an
 * inherited request method. The model keeps no fields, so calls are independent and can be made in
 * any order. loadMyFamily, loadFamilyInfluence, searchFamily, getFamilyInfo and getFamilyMsg use
 * getRequest; the other ten methods use postRequest.
 */
package com.hm.hxz.model

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * Holds no state of its own: results reach callers only through the callback passed to each
 * method, never as a return value.
 */
class FamilyModel:BaseMvpModel() {

    /**
     * 我的家族
     */
    fun loadMyFamily(callBack: HttpCallbacks.ResponseCallback<*>){
        // Starting from the default parameter set means every family request also carries whatever
        // common keys RequestParams adds, with the method's own keys added on top.
        val req = RequestParams.getDefaultParams()
        // The uid is looked up on each call rather than cached, so a request always reflects
        // whoever is logged in at the moment it is built; the Long is turned into a String because
        // every value put into the map here is a String.
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        // Sent through the inherited getRequest, so the parameters travel as a GET request to the
        // URL from UriProvider.Family.
        this.getRequest(UriProvider.Family.getMyFamily(), req, callBack)
    }

    /**
     * 查询家族影响力
     */
    fun loadFamilyInfluence(callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        this.getRequest(UriProvider.Family.familyInfluence(), req, callBack)
    }

    /**
     * 搜索家族
     */
    fun searchFamily(key:String,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        // The search key is forwarded exactly as given, with no trimming or empty check, so an
        // empty string is still sent as a key value.
        req.put("key",key)
        this.getRequest(UriProvider.Family.searchFamily(), req, callBack)
    }

    /**
     * 查询家族
     */
    fun getFamilyInfo(familyId:Int ,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        // familyId is sent in decimal text, e.g. 42 becomes "42".
        req.put("familyId", familyId.toString())
        this.getRequest(UriProvider.Family.getFamilyInfo(), req, callBack)
    }


    /**
     * 查询家族消息列表
     */
    fun getFamilyMsg(familyId:Int ,type:Int,pageNum:Int, pageSize:Int,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // type, pageNum and pageSize are forwarded without range checks; for example pageNum 1
        // with pageSize 20 is sent as "1" and "20", and what those select is decided by the
        // server.
        req.put("type", type.toString())
        req.put("pageNum", pageNum.toString())
        req.put("pageSize", pageSize.toString())
        this.getRequest(UriProvider.Family.getFamilyMsg(), req, callBack)
    }

    /**
     * 处理家族消息
     */
    fun handleFamilyMsg(familyId:Int ,msgId:Int,type:Int,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        req.put("type", type.toString())
        req.put("msgId", msgId.toString())
        // Unlike the lookups above, acting on a message is sent with postRequest; msgId names the
        // message and type carries the caller's chosen action.
        this.postRequest(UriProvider.Family.handleFamilyMsg(), req, callBack)
    }

    /**
     * 申请加入家族
     */
    fun applyJoinFamily(familyId:Int ,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // Only the family id is added beyond the identity fields, so the applicant is always the
        // current user from IAuthCore.
        this.postRequest(UriProvider.Family.applyJoinFamily(), req, callBack)
    }

    /**
     * 退出家族
     */
    fun applyQuitFamily(familyId:Int,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // Quitting also acts only for the current user; there is no target uid parameter.
        this.postRequest(UriProvider.Family.applyQuitFamily(), req, callBack)
    }

    /**
     * 修改家族头像
     */
    fun editFamilyAvatar(familyId:Int,familyAvatar:String, callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // The avatar value is sent unchanged as a string, so any upload or conversion has to
        // happen before this call.
        req.put("familyAvatar", familyAvatar)
        this.postRequest(UriProvider.Family.editFamilyAvatar(), req, callBack)
    }

    /**
     * 修改家族名字
     */
    fun editFamilyName(familyId:Int,familyName:String, callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // The new name is forwarded as given; length or content checks are not done here.
        req.put("familyName", familyName)
        this.postRequest(UriProvider.Family.editFamilyName(), req, callBack)
    }

    /**
     * 修改家族简介
     */
    fun editFamilyDesc(familyId:Int,familyDesc:String, callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId", familyId.toString())
        // The description is forwarded as given, in the same way as the name and avatar edits.
        req.put("familyDesc", familyDesc)
        this.postRequest(UriProvider.Family.editFamilyDesc(), req, callBack)
    }

    /**
     * 查询家族成员
     */
    fun searchMember(familyId:Int,key:String,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId",familyId.toString())
        req.put("key",key)
        // Member search goes out with postRequest, while searchFamily uses getRequest; keep the
        // methods distinct if the endpoints are changed.
        this.postRequest(UriProvider.Family.searchMember(), req, callBack)
    }

    /**
     * 取消管理员
     */
    fun cancelAdmin(familyId:Int,unionId:Int, targetUid:Long,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId",familyId.toString())
        // Admin changes send three ids: the family, the union and the target user; unionId is an
        // Int while targetUid is a Long, matching the parameter types.
        req.put("unionId",unionId.toString())
        req.put("targetUid",targetUid.toString())
        this.postRequest(UriProvider.Family.cancelAdmin(), req, callBack)
    }

    /**
     * 设置管理员
     */
    fun makeAdmin(familyId:Int,unionId:Int, targetUid:Long,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId",familyId.toString())
        req.put("unionId",unionId.toString())
        req.put("targetUid",targetUid.toString())
        // Same parameters as cancelAdmin; only the URL from UriProvider.Family differs.
        this.postRequest(UriProvider.Family.makeAdmin(), req, callBack)
    }

    /**
     * 从家族移除公会
     */
    fun removeFamily(familyId:Int, unionId:Int,callBack: HttpCallbacks.ResponseCallback<*>){
        val req = RequestParams.getDefaultParams()
        req.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        req.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        req.put("familyId",familyId.toString())
        req.put("unionId",unionId.toString())
        // Sends the family and union ids to the removeFamily endpoint, with no target user.
        this.postRequest(UriProvider.Family.removeFamily(), req, callBack)
    }

}
