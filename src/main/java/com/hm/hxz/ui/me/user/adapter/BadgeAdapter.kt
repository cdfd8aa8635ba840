/*
 * Shows each string item as an image in a badge cell by handing it to ImageLoader2 as the image
 * source.
 */
package com.hm.hxz.ui.me.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R

class BadgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hxz_user_info_badge) {

    /**
     * Called for each bound row; the item string is passed on unchanged as the image to load.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        showBadge(holder, item)
    }

    protected fun showBadge(helper: BaseViewHolder, item: String) {
        val badgeImage = helper.getView<ImageView>(R.id.iv_badge)
        ImageLoader2.loadImage(context, item, badgeImage)
    }
}
