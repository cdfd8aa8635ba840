/*
 * The callbacks TopicPresenter uses. All have empty bodies, so a screen overrides only the list
 * pair or the detail pair.
 */
package com.hm.hxz.mvp.dynamic

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.user.bean.TopicBean

/** The topic list and topic detail screens; each overrides the calls it shows. */
interface TopicDataView : MvpView {
    fun showTopics(topicBeans: List<TopicBean>?) {}

    fun showError(error: String) {}

    fun showTopic(topicBean: TopicBean?) {}

    fun showTopicDetailError(error: String) {}
}
