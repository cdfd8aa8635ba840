/*
 * Binds each TrackInfo to one item_hxz_track row, filling in the avatar, a gender icon, the room
 * title, an "ID:" label and a friendly creation time. TrackActivity supplies the list through
 * setList and handles row clicks, so this class only binds rows.
 */
package com.hm.hxz.ui.me.track

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.TrackInfo
import com.pelridor.xchat_framework.util.util.TimeUtils

/**
 * - 足迹
 */
class TrackAdapter : BaseQuickAdapter<TrackInfo, BaseViewHolder>(R.layout.item_hxz_track) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TrackInfo) {
        ImageLoader2.loadImage(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        // Only gender 1 picks the male icon; every other value, 0 included, shows the female icon.
        helper.setBackgroundResource(R.id.iv_gender,
            if (item.gender == 1) R.drawable.icon_sex_pig_male else R.drawable.icon_sex_pig_female)
        helper.setText(R.id.tv_room_name, item.title)
        helper.setText(R.id.tv_user_id, "ID:${item.erbanNo}")
        // How createDate is turned into readable text is left entirely to
        // TimeUtils.getFriendlyTime.
        helper.setText(R.id.tv_date, TimeUtils.getFriendlyTime(item.createDate))
    }
}
