package com.hm.hxz.ui.me.dialog.apdpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.party.FirstPayListBean

/**
 * The offer's items, each its name and picture. Items arrive untyped and are cast to
 * FirstPayListBean, so any other element type throws in convert.
 */
class LimitedTimeAdapter(layoutResId: Int, data: MutableList<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper,item as FirstPayListBean)

    }
    protected fun bindItem(helper: BaseViewHolder, item: FirstPayListBean) {
        helper.setText(R.id.tv_item_gift_name, item.headwearName)
        ImageLoader2.loadImage(context, item.picUrl, helper.getView(R.id.iv_item_gift), R.drawable.picture_image_placeholder)
    }

}
