package com.hm.hxz.ui.me.dialog.apdpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelridor.xchat_core.bean.party.FirstPayListBean

/**
 * Items arrive untyped and are cast to FirstPayListBean, so any other element type throws in
 * convert.
 */
class LimitedTimeAdapter(layoutResId: Int, data: MutableList<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper,item as FirstPayListBean)

    }
    protected fun bindItem(helper: BaseViewHolder, item: FirstPayListBean) {
    }

}
