/*
 * Binds family search results, with each row showing the family's avatar and name.
 */
package com.hm.hxz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.FamilyInfo

class FamilySearchAdapter : BaseQuickAdapter<FamilyInfo, BaseViewHolder>(R.layout.item_hxz_family_search) {

    override fun convert(holder: BaseViewHolder, o: FamilyInfo) {
        bindSearchFamily(holder, o)
    }

    /**
     * convert delegates here, so this is the only place row content is set.
     */
    protected fun bindSearchFamily(helper: BaseViewHolder, item: FamilyInfo) {
        ImageLoader2.loadImage(context, item.familyAvatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.familyName)
    }
}
