/*
 * Declares the screen callbacks for topics and dynamics: a paged dynamic list, topics, room info,
 * a count, an action result, a deletion by position, and several error and message cases. Every
 * method has an empty default body, so a screen overrides only the callbacks its presenter
 * actually uses.
 */
package com.hm.hxz.dynamic2

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.TopicBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

interface TopicView :MvpView{

    fun showDynamicList(result: ServiceResult<MutableList<DynamicInfo>>){

    }

    fun showTopics(datas: List<TopicBean>?){

    }

    fun showRoomInfo(roomId: Int, roomInfo: RoomInfo?){

    }

    fun onCountLoaded(count: Int){

    }

    fun onResult(type: Int, id: Int, content: String?){

    }

    fun onDeleted(position: Int){

    }

    fun showError(e: Exception?) {
    }

    fun showSendError(e: Exception?) {
    }

    fun showMessage(message:String?) {
    }

    fun showLoadError(e: Exception?) {
    }

}
