/*
 * Binds each VisitorHistoryBean to the same item_hxz_track row layout that TrackAdapter uses,
 * taking every value from the visitor's "from" fields. The layout's room-name slot holds the
 * visitor's nickname, and the date slot holds the visit time. No click handling is set up here.
 */
package com.hm.hxz.ui.me.track

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.VisitorHistoryBean
import com.pelridor.xchat_framework.util.util.TimeUtils

/**
 * - 最近访客
 */
class VisitorHistoryAdapter : BaseQuickAdapter<VisitorHistoryBean, BaseViewHolder>(R.layout.item_hxz_track) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: VisitorHistoryBean) {
        ImageLoader2.loadImage(context, item.fromAvatar, helper.getView<ImageView>(R.id.iv_avatar))
        // Only fromGender 1 selects the male icon; any other value falls back to the female icon.
        helper.setBackgroundResource(R.id.iv_gender,
            if (item.fromGender == 1) R.drawable.icon_sex_pig_male else R.drawable.icon_sex_pig_female)
        // tv_room_name is reused here to show the visitor's nickname rather than a room title.
        helper.setText(R.id.tv_room_name, item.fromNick)
        helper.setText(R.id.tv_user_id, "ID:${item.fromErbanNo}")
        helper.setText(R.id.tv_date, TimeUtils.getFriendlyTime(item.createDate))
    }
}
