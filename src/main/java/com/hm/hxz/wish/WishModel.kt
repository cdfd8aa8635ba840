/*
 * Wraps the wish game's server calls: wish info, submitting a wish, the fragment mall, exchanging
 * crowd gifts, and crowd gift records. Every request starts from the default parameters and adds
 * the signed-in user's uid and ticket from IAuthCore. The reads go out through doGet, while
 * submitWish and exchangeCrowdGift change server state and go out through doPost. Nothing is
 * stored in the model, so each result reaches the caller only through the callback it passes in.
 */
package com.hm.hxz.wish

import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.BaseMvpModel
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams

class WishModel : BaseMvpModel() {

    /**
     * 获取我的许愿信息
     */
    fun fetchMyWishInfo(callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.getInstance().doGet(UriProvider.Game.Wish.getMyWishInfo(), params, callBack)
    }

    /**
     * 许愿
     */
    fun submitWish(giftId: Int, num: Int, wishGiftId: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        // The ids and the count are sent as decimal strings without checks, so zero or negative
        // values reach the server unchanged.
        params["giftId"] = giftId.toString()
        params["num"] = num.toString()
        params["wishGiftId"] = wishGiftId.toString()
        HttpCallbacks.getInstance().doPost(UriProvider.Game.Wish.wish(), params, callBack)
    }

    /**
     * 零碎商城
     */
    fun fetchFragmentMall(callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.getInstance().doGet(UriProvider.Game.Wish.getFragmentMall(), params, callBack)
    }

    /**
     * 兑换众筹礼物
     */
    fun exchangeCrowdGift(giftId: Int, giftType: Int, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        // Both the gift id and its type are sent, so the server gets the gift type from the caller
        // rather than working it out from the id.
        params["giftId"] = giftId.toString()
        params["giftType"] = giftType.toString()
        HttpCallbacks.getInstance().doPost(UriProvider.Game.Wish.exchangeCrowdGift(), params, callBack)
    }

    /**
     * 获取众筹礼物记录（isCurrent为true时取正在众筹的，否则取历史记录）
     */
    fun fetchCrowdRecord(pageNum: Int, isCurrent: Boolean, callBack: HttpCallbacks.ResponseCallback<*>) {
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        params["pageNum"] = pageNum.toString()
        // The page size is always 10, so callers only choose pageNum, and each page holds up to
        // ten records.
        params["pageSize"] = 10.toString()
        // Both the current and the history lists get the same parameters; isCurrent only picks the
        // address, for example true asks for gifts still being crowdfunded.
        HttpCallbacks.getInstance().doGet(if (isCurrent) UriProvider.Game.Wish.getCrowdRecord() else UriProvider.Game.Wish.getCrowdHistoryRecord(), params, callBack)
    }

    /**
     * 获取许愿信息
     */
    fun fetchWishInfo(callBack: HttpCallbacks.ResponseCallback<*>) {
        // It sends the same uid and ticket as fetchMyWishInfo and differs from it only in the
        // address it calls.
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpCallbacks.getInstance().doGet(UriProvider.Game.Wish.getWishInfo(), params, callBack)
    }
}
