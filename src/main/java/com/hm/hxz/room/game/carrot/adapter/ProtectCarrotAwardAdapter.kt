/*
 * Binds one won-gift entry per row into the award layout: convert forwards each EggGiftInfo to
 * bindAwardItem, which loads the gift picture and fills its count, name and a computed total
 * price.
 */
package com.hm.hxz.room.game.carrot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.gift.EggGiftInfo

class ProtectCarrotAwardAdapter : BaseQuickAdapter<EggGiftInfo, BaseViewHolder>(R.layout.item_hxz_protect_carrot_award) {

    override fun convert(holder: BaseViewHolder, item: EggGiftInfo) {
        bindAwardItem(holder, item)
    }

    /**
     * 绑定奖励项数据
     */
    protected fun bindAwardItem(helper: BaseViewHolder, info: EggGiftInfo) {
        val iv_gift = helper.getView<ImageView>(R.id.iv_gift)
        ImageLoader2.loadImage(context, info.picUrl, iv_gift)
        helper
                .setText(R.id.tv_num, "x" + info.giftNum)
                .setText(R.id.tv_name, info.giftName)
        // The total is worked out on each bind as giftNum times goldPrice, so 3 gifts at 100 each
        // show "300".
        helper.setText(R.id.tv_total_price, (info.giftNum * info.goldPrice).toString())
    }
}
