/*
 * Requests wish data from WishModel and sends each result to a WishView, always as a pair of
 * callbacks: one for success and one for error. Each public method starts one request and answers
 * in its own callback object, so calls are independent and can run in any order. Failures reach
 * the view either as a fixed text, the server's message or errorMessage, or the exception message.
 * After a successful exchange made by submitWish, the view gets showEmpty. The presenter also
 * implements MvpView itself.
 */
package com.hm.hxz.wish2

import com.hm.hxz.wish.WishModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.MyWishInfoBean
import com.pelridor.xchat_core.bean.WishInfoBean
import com.pelridor.xchat_core.bean.WishRecordBean
import com.pelridor.xchat_core.room.bean.StarWishMallInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class WishPresenter :BasePresenter<WishView>(), MvpView{


    private var wishModel = WishModel()


    /**
     * type and isGoods go to fetchCrowdRecord unchanged. Records go to showWishRecords and every
     * failure goes to showRecordError.
     */
    fun loadWishRecords(type: Int, isGoods: Boolean) {

        wishModel.fetchCrowdRecord(type, isGoods, object :HttpCallbacks.ResponseCallback<ServiceResult<MutableList<WishRecordBean>>>(){
            override fun onError(e: Exception?) {
                // message.toString() turns a null message into the text "null" instead of passing
                // null on.
                mMvpView?.showRecordError(e!!.message.toString())
            }

            override fun onResponse(response: ServiceResult<MutableList<WishRecordBean>>?) {
                handleResponse(response)
            }

            fun handleResponse(response: ServiceResult<MutableList<WishRecordBean>>?){
                // A null response is reported with the fixed text, so the success check below
                // never runs on null.
                if (response == null){
                    mMvpView?.showRecordError("数据异常")
                    return
                }

                if (response.isSuccess) {
                    mMvpView?.showWishRecords(response.data)
                } else {
                    // Unlike loadMyWish and the methods after it, this method reports errorMessage
                    // rather than message.
                    mMvpView?.showRecordError(response.errorMessage)
                }
            }
        })

    }

    /**
     * Fetches the general wish info with fetchWishInfo. A successful reply with data goes to
     * showWishInfo, and everything else goes to showWishInfoError.
     */
    fun showEmpty() {
        wishModel.fetchWishInfo(object : HttpCallbacks.ResponseCallback<ServiceResult<WishInfoBean>>(){
            override fun onError(e: Exception?) {
                mMvpView?.showWishInfoError(e!!.message.toString())
            }

            override fun onResponse(response: ServiceResult<WishInfoBean>?) {
                handleResponse(response)
            }

            fun handleResponse(response: ServiceResult<WishInfoBean>?) {
                if (response == null){
                    mMvpView?.showWishInfoError("数据异常")
                    return
                }

                if (response.isSuccess) {
                    val wishInfoBean = response.data
                    // A successful reply without data is treated as an error, so showWishInfo,
                    // which takes a non-null WishInfoBean, is only called with data present.
                    if ( wishInfoBean == null){
                        mMvpView!!.showWishInfoError("数据异常")
                        return
                    }
                    mMvpView?.showWishInfo(response.data)
                } else {
                    mMvpView?.showWishInfoError(response.errorMessage)
                }
            }
        })
    }


    /**
     * Fetches the current user's wish info and answers through the showMyWish / showMyWishError
     * pair.
     */
    fun loadMyWish(){

        wishModel.fetchMyWishInfo(object : HttpCallbacks.ResponseCallback<ServiceResult<MyWishInfoBean>>(){
            override fun onError(e: Exception?) {
                mMvpView?.showMyWishError(e?.message)
            }

            override fun onResponse(response: ServiceResult<MyWishInfoBean>?) {
                handleResponse(response as ServiceResult<MyWishInfoBean>)
            }

            fun handleResponse(response : ServiceResult<MyWishInfoBean>){

                if (response.isSuccess){
                    mMvpView?.showMyWish(response.data)
                }else{
                    mMvpView?.showMyWishError(response.message)
                }
            }
        })
    }

    /**
     * Sends type, page and size through wishModel.submitWish. A successful reply goes to
     * showMyWishPage, and failures go to showMyWishPageError.
     */
    fun loadMyWishPage(type : Int,page : Int,size : Int){
        wishModel.submitWish(type,page,size,object :HttpCallbacks.ResponseCallback<ServiceResult<MyWishInfoBean>>(){
            override fun onError(e: Exception?) {
                mMvpView?.showMyWishPageError(e?.message)
            }

            override fun onResponse(response: ServiceResult<MyWishInfoBean>?) {
                handleResponse(response as ServiceResult<MyWishInfoBean>)
            }

            fun handleResponse(response : ServiceResult<MyWishInfoBean>){

                if (response.isSuccess){
                    mMvpView?.showMyWishPage(response.data)
                }else{
                    mMvpView?.showMyWishPageError(response.message)
                }
            }
        })

    }

    /**
     * Loads the star wish mall info. Its failures use the general showError rather than a callback
     * of their own.
     */
    fun loadStarWishMall() {
        wishModel.fetchFragmentMall(object : HttpCallbacks.ResponseCallback<ServiceResult<StarWishMallInfo>>(){
            override fun onError(e: Exception?) {
                mvpView?.showError(e?.message)
            }

            override fun onResponse(response: ServiceResult<StarWishMallInfo>?) {
                handleResponse(response as ServiceResult<StarWishMallInfo>)
            }

            fun handleResponse( response : ServiceResult<StarWishMallInfo>){

                if (response.isSuccess){
                    mvpView?.showStarWishMall(response.data)
                }else{
                    mvpView?.showError(response.message)
                }
            }
        })
    }

    /**
     * Sends crowdId and giftNum to exchangeCrowdGift. The String data of a successful reply is not
     * read; success only triggers the view's showEmpty.
     */
    fun submitWish(crowdId: Int, giftNum: Int) {
        wishModel.exchangeCrowdGift(crowdId, giftNum, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>(){
            override fun onError(e: Exception?) {
                mvpView?.showSubmitError(e?.message)
            }

            override fun onResponse(response: ServiceResult<String>?) {
                handleResponse(response as ServiceResult<String>)
            }

            fun handleResponse(response : ServiceResult<String>){

                if (response.isSuccess){
                    mvpView?.showEmpty()
                }else{
                    mvpView?.showSubmitError(response.message)
                }
            }
        })
    }

}
