/*
 * Renders notifications about the user's posts through BaseQuickAdapter, which calls convert for
 * each DynamicMsgInfo, and convert passes it on to bindItem. Each row shows who acted, a gender
 * icon, a friendly time and what they did. It then shows either the post's picture or its text.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import com.pelridor.xchat_framework.util.util.TimeUtils

class DynamicMsgAdapter : BaseQuickAdapter<DynamicMsgInfo, BaseViewHolder>(R.layout.item_hxz_dynamic_msg) {

    override fun convert(holder: BaseViewHolder, item: DynamicMsgInfo) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: DynamicMsgInfo) {
        val imgAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadImage(context, item.fromAvatar, imgAvatar)
        // Gender 1 gets the male icon; every other value gets the female icon.
        if (item.fromGender == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_sex_pig_male)
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.icon_sex_pig_female)
        }
        helper.setText(R.id.tv_nick, item.fromNick).setText(R.id.tv_date, TimeUtils.getFriendlyTime(item.createDate))
        // Types 1 and 2 read as commented on you, and types 3 and 4 as liked you; any other type
        // leaves the text of tv_behavior untouched.
        if (item.type == 1 || item.type == 2) {
            helper.setText(R.id.tv_behavior, "评论了你")
        } else if (item.type == 3 || item.type == 4) {
            helper.setText(R.id.tv_behavior, "点赞了你")
        }
        val imgContent = helper.getView<ImageView>(R.id.iv_content)
        val txtContent = helper.getView<TextView>(R.id.tv_content)
        // An empty momentPic falls back to the post text. After either branch exactly one of the
        // two content views is visible.
        if (TextUtils.isEmpty(item.momentPic)) {
            imgContent.setVisibility(View.GONE)
            txtContent.setVisibility(View.VISIBLE)
            txtContent.setText(item.momentContext)
        } else {
            imgContent.setVisibility(View.VISIBLE)
            txtContent.setVisibility(View.GONE)
            ImageLoader2.loadMomentPicture(context, item.momentPic, imgContent)
        }
    }


}
