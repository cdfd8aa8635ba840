/*
 * Shows the gift pool: convert passes each GiftInfo to bindPoolItem, which fills the row's image,
 * name and unit price.
 */
package com.hm.hxz.room.game.carrot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.gift.GiftInfo

class ProtectCarrotPoolAdapter : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_hxz_protect_carrot_pool) {

    override fun convert(holder: BaseViewHolder, item: GiftInfo) {
        bindPoolItem(holder, item)
    }

    /**
     * 绑定奖池项数据
     */
    protected fun bindPoolItem(baseViewHolder: BaseViewHolder, info: GiftInfo) {
        val iv_img = baseViewHolder.getView<ImageView>(R.id.iv_img)
        // content_hxz_empty is handed to ImageLoader2 as the default drawable for this image view.
        ImageLoader2.loadImageWithDefault(context, info.giftUrl, iv_img, R.drawable.content_hxz_empty)
        baseViewHolder.setText(R.id.tv_gift_name, info.giftName)
        // Only the unit goldPrice is shown here, while the award rows multiply it by the count.
        baseViewHolder.setText(R.id.tv_money, info.goldPrice.toString())
    }
}
