/*
 * Binds each AttentionInfo to a list row: avatar, nickname and a gender icon. Rows flagged as room
 * recommend seats get a highlighted style: the sign icon is shown, the divider is hidden, and the
 * nickname and row use highlight colors. Other rows get the plain style.
 */
package com.hm.hxz.room.avroom.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.AttentionInfo

/**
 * 房间推荐座位adapter
 */
class RecommendSeatAdapter : BaseQuickAdapter<AttentionInfo, BaseViewHolder>(R.layout.item_hxz_room_recommend_seat) {
    override fun convert(helper: BaseViewHolder, item: AttentionInfo) {
        bindSeatItem(helper, item)
    }

    /**
     * Gender 1 picks the male icon. Any other value, including 0, picks the female icon.
     */
    protected fun bindSeatItem(helper: BaseViewHolder, item: AttentionInfo) {
        val avatar: ImageView = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadAvatar(context, item.avatar, avatar)
        helper
                .setText(R.id.tv_nick, item.nick)
                .setBackgroundResource(R.id.iv_gender, if (item.gender == 1) R.drawable.icon_sex_pig_male else R.drawable.icon_sex_pig_female)
        // Both branches set the same four properties. A recycled holder therefore never keeps the
        // previous row's style.
        if (item.isRoomRecommendSeat) {
            helper
                    .setGone(R.id.lineView, true)
                    .setGone(R.id.iv_sign, false)
                    .setTextColor(R.id.tv_nick, ContextCompat.getColor(context, R.color.color_FF7700))
                    .setBackgroundColor(R.id.rl_item, ContextCompat.getColor(context, R.color.color_FFF5DC))
        } else {
            helper
                    .setGone(R.id.lineView, false)
                    .setGone(R.id.iv_sign, true)
                    .setTextColor(R.id.tv_nick, ContextCompat.getColor(context, R.color.text_secondary))
                    .setBackgroundColor(R.id.rl_item, ContextCompat.getColor(context, R.color.white))
        }

    }
}
