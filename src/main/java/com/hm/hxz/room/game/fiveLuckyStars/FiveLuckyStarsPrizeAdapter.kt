/*
 * Binds each prize row of a round: avatar, nickname, ID and gold amount. Rows whose minimum is 1
 * get a framed background and a visible tv_sign label.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsGameInfo

class FiveLuckyStarsPrizeAdapter :
    BaseQuickAdapter<FiveLuckyStarsGameInfo.PrizeInfo, BaseViewHolder>(
        R.layout.item_hxz_five_lucky_stars_prize
    ) {

    override fun convert(helper: BaseViewHolder, item: FiveLuckyStarsGameInfo.PrizeInfo) {
        ImageLoader2.loadAvatar(context, item.avatar, helper.getView(R.id.iv_avatar))
        helper.setText(R.id.tv_nick, item.nick)
            .setText(R.id.tv_user_id, "ID：${item.erbanNo}")
            .setText(R.id.tv_star, "x${item.gold}")

        // Both branches set the background and tv_sign, because rows are recycled and a reused row
        // would otherwise keep the look of its earlier item. Any value other than 1 gets the plain
        // style.
        if (item.minimum == 1) {
            helper.setBackgroundResource(
                R.id.ll_item,
                R.drawable.hxz_shape_be6c25_10dp_kuang_fff700
            )
                .setGone(R.id.tv_sign, false)
        } else {
            helper.setBackgroundResource(
                R.id.ll_item,
                R.drawable.hxz_shape_be6c25_10dp
            )
                .setGone(R.id.tv_sign, true)
        }
    }
}
