/*
 * Binds the user's owned gifts to rows. Each row shows the gold price, the name, an owned count
 * taken from userGiftPurseNum and the gift image. The adapter registers no child click views.
 */
package com.hm.hxz.room.game.starwish.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.gift.GiftInfo

class StarWishPacketAdapter : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_hxz_star_wish_packet) {

    override fun convert(helper: BaseViewHolder, item: GiftInfo) {
        helper.setText(R.id.tv_price, item.goldPrice.toString())
            .setText(R.id.tv_name, item.giftName)
            .setText(R.id.tv_stock, "拥有：${item.userGiftPurseNum}")
        ImageLoader2.loadImage(context, item.giftUrl, helper.getView<ImageView>(R.id.iv_gift))
    }
}
