/*
 * Binds mall gift items to rows showing image, name and fragment price. Each row then shows either
 * a gold value block or a valid-days label, plus an exchange icon that changes with the exchange
 * flag.
 */
package com.hm.hxz.room.game.starwish.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.room.bean.StarWishMallInfo

class StarWishMallAdapter : BaseQuickAdapter<StarWishMallInfo.GiftItemBean, BaseViewHolder>(R.layout.item_hxz_star_wish_mall) {

    init {
        // Registers the exchange icon so taps on it reach the adapter's child click listener.
        addChildClickViewIds(R.id.iv_exchange)
    }

    override fun convert(helper: BaseViewHolder, item: StarWishMallInfo.GiftItemBean) {
        ImageLoader2.loadImage(context, item.picUrl, helper.getView<ImageView>(R.id.iv_gift))
        helper.setText(R.id.tv_name, item.giftName)
            .setText(R.id.tv_price, item.fragmentPrice.toString())
        // A positive goldPrice shows the value block and hides the days label; otherwise the
        // reverse applies.
        if (item.goldPrice > 0){
            helper.setGone(R.id.tv_effect_day,true)
                .setGone(R.id.ll_carrot_value,false)
                .setText(R.id.tv_carrot_num,"价值：${item.goldPrice}")
        } else {
            helper.setGone(R.id.tv_effect_day,false)
                .setGone(R.id.ll_carrot_value,true)
            // With effectiveTime 0 or less, the days label is shown but left empty.
            if (item.effectiveTime > 0){
                helper.setText(R.id.tv_effect_day,"有效天数：${item.effectiveTime}天")
            } else{
                helper.setText(R.id.tv_effect_day,"")
            }
        }
        // Only exchange == 1 gets the enabled icon; any other value shows the disabled one.
        if (item.exchange == 1){
            helper.setImageResource(R.id.iv_exchange, R.drawable.star_hxz_wish_ic_exchange)
        } else {
            helper.setImageResource(R.id.iv_exchange, R.drawable.star_hxz_wish_ic_exchange_unable)
        }
    }
}
