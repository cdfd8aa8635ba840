/*
 * Fills one row per NotificationFirstPayDataBean. giftName goes into tv_item_gift_name, giftNum
 * goes into tv_item_gift_num after an "x" (2 shows as x2), and ImageLoader2 loads picUrl into
 * iv_item_gift. The row layout is whichever one the caller passes in.
 */
package com.hm.hxz.ui.me.dialog.apdpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayDataBean

/**
 * The gifts a payment granted: picture, name and count of each.
 */
class PaySuccessNoticeAdapter(layoutResId: Int, data: MutableList<NotificationFirstPayDataBean>?) :
        BaseQuickAdapter<NotificationFirstPayDataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: NotificationFirstPayDataBean) {
        holder.setText(R.id.tv_item_gift_name, item.giftName)
                .setText(R.id.tv_item_gift_num, "x${item.giftNum}")
        ImageLoader2.loadImage(context, item.picUrl, holder.getView(R.id.iv_item_gift))
    }
}
