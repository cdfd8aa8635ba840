/*
 * Binds a ranked list of families, each row showing name, avatar and a rank marker. The first
 * three rows get medal images and every later row gets its number.
 */
package com.hm.hxz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.FamilyInfo

class FamilyAdapter : BaseQuickAdapter<FamilyInfo, BaseViewHolder>(R.layout.item_hxz_family_list) {

    override fun convert(holder: BaseViewHolder, item: FamilyInfo) {
        bindFamily(holder, item)
    }

    protected fun bindFamily(helper: BaseViewHolder, item: FamilyInfo) {
        // Both markers are hidden first so a recycled row drops its old marker; the when below
        // reveals exactly one.
        helper.setText(R.id.tv_nick, item.familyName)
            .setGone(R.id.tv_num, true)
            .setGone(R.id.iv_num, true)
        // The rank is the item's index in the adapter data, so pos 5 shows "6". An item equal to
        // an earlier one gets that earlier item's rank.
        val pos = data.indexOf(item)
        when (pos) {
            0 -> helper.setGone(R.id.iv_num, false)
                .setImageResource(R.id.iv_num, R.drawable.family_ic_hxz_rank_first)
            1 -> helper.setGone(R.id.iv_num, false)
                .setImageResource(R.id.iv_num, R.drawable.family_ic_hxz_rank_second)
            2 -> helper.setGone(R.id.iv_num, false)
                .setImageResource(R.id.iv_num, R.drawable.family_ic_hxz_rank_third)
            else -> helper.setGone(R.id.tv_num, false)
                .setText(R.id.tv_num, (pos + 1).toString())
        }
        ImageLoader2.loadImage(context, item.familyAvatar, helper.getView<ImageView>(R.id.iv_avatar))
    }
}
