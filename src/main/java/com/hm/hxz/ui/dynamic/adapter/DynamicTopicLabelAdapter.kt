/*
 * Shows topic labels through BaseQuickAdapter. For each TopicBean, convert delegates to bindItem,
 * which loads the topic picture into riv_topic with ImageLoader2 and puts the topic title in
 * tv_title.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.TopicBean

class DynamicTopicLabelAdapter : BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_hxz_dynamic_topic_label) {
    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: TopicBean) {
        ImageLoader2.loadImage(context, item.topicPhoto, helper.getView<ImageView>(R.id.riv_topic))
        helper.setText(R.id.tv_title, item.topicTitle)
    }
}
