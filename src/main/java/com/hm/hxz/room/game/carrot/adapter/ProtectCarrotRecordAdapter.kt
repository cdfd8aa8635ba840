/*
 * Lists past awards: convert sends each EggGiftInfo to bindRecordItem, which loads its picture
 * with an empty-state default and writes "name xN" plus the formatted creation time.
 */
package com.hm.hxz.room.game.carrot.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_framework.util.util.TimeUtils

class ProtectCarrotRecordAdapter :
    BaseQuickAdapter<EggGiftInfo, BaseViewHolder>(R.layout.item_hxz_protect_carrot_record) {

    override fun convert(holder: BaseViewHolder, item: EggGiftInfo) {
        bindRecordItem(holder, item)
    }

    /**
     * 绑定记录项数据
     */
    protected fun bindRecordItem(helper: BaseViewHolder, item: EggGiftInfo) {
        val iv_reward = helper.getView<ImageView>(R.id.iv_reward)
        ImageLoader2.loadImageWithDefault(context, item.picUrl, iv_reward, R.drawable.content_hxz_empty)
        helper
            .setText(R.id.tv_name, item.giftName + " x" + item.giftNum)
            .setText(R.id.tv_time, TimeUtils.format2(item.createTime, "yyyy-MM-dd HH:mm:ss"))
    }
}
