/*
 * Binds each FirstPayListBean of the first-charge offer to a row. headwearName is shown as the
 * name, num follows an "x" (5 shows as x5), and ImageLoader2 loads picUrl into the row's image.
 * The layout passed in must hold tv_item_gift_name, tv_item_gift_num and iv_item_gift.
 */
package com.hm.hxz.ui.me.dialog.apdpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.party.FirstPayListBean

/**
 * The rewards of the first-charge offer: picture, name and count of each.
 */
class FirstPayAdapter(layoutResId: Int, data: MutableList<FirstPayListBean>?) :
        BaseQuickAdapter<FirstPayListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FirstPayListBean) {
        holder.setText(R.id.tv_item_gift_name, item.headwearName)
                .setText(R.id.tv_item_gift_num, "x${item.num}")
        ImageLoader2.loadImage(context, item.picUrl, holder.getView(R.id.iv_item_gift))
    }
}
