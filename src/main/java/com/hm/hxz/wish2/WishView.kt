package com.hm.hxz.wish2

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.bean.MyWishInfoBean
import com.pelridor.xchat_core.bean.WishInfoBean
import com.pelridor.xchat_core.bean.WishRecordBean
import com.pelridor.xchat_core.room.bean.StarWishMallInfo

/**
 * Lists everything a wish screen can be told by WishPresenter, mostly as matching success and
 * error pairs. Every method has an empty default body, so a screen overrides only the callbacks it
 * needs. showEmpty is the signal a screen gets after a successful exchange made by submitWish, and
 * showError covers failures of the star wish mall request.
 */
interface WishView:MvpView {

    fun showEmpty(){

    }

    fun showMyWish(info : MyWishInfoBean){

    }

    fun showMyWishPage(info: MyWishInfoBean){

    }

    fun showStarWishMall(bean: StarWishMallInfo){

    }

    fun showError(message: String?){

    }

    fun showWishRecords(list: List<WishRecordBean>){

    }

    fun showSubmitError(message: String?){

    }

    fun showWishInfo(wishInfoBean: WishInfoBean){

    }

    fun showMyWishError(message: String?){

    }

    fun showMyWishPageError(message: String?){

    }

    fun showRecordError(message: String?){

    }

    fun showWishInfoError(message: String?){

    }

}
