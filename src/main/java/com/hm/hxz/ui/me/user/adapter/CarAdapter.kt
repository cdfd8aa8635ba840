/*
 * Shows mount entries in a quick-adapter list. convert casts each item to DressUpBean, and showCar
 * draws its picture and carName.
 */
package com.hm.hxz.ui.me.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.DressUpBean

class CarAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_hxz_user_info_car) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a DressUpBean, or this cast throws a ClassCastException.
        showCar(helper, item as DressUpBean)
    }

    /**
     * 显示坐骑
     */
    protected fun showCar(helper: BaseViewHolder, item: DressUpBean) {
        ImageLoader2.display(
            context,
            item.picUrl,
            helper.getView<ImageView>(R.id.iv_car)
        )
        helper.setText(R.id.tv_name, item.carName)
    }
}
