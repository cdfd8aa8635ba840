/*
 * Binds each HotAnchorInfo row: convert hands off to bindAnchor, which loads the avatar and then
 * shows the headwear in one of three ways. It plays an SVGA animation when the anchor has a
 * dynamic header, loads a static image otherwise, and hides the view when there is no headwear
 * URL.
 */
package com.hm.hxz.ui.party.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.opensource.svgaplayer.SVGAImageView
import com.pelridor.xchat_core.bean.party.HotAnchorInfo
import com.pelridor.xchat_framework.util.SvgaUtils
import com.pelridor.xchat_framework.util.util.UrlUtils

// 优选主播
class ExcellentAnchorAdapter : BaseQuickAdapter<HotAnchorInfo, ExcellentAnchorAdapter.ViewHolder>(R.layout.item_hxz_party_excellent_anchor) {

    override fun convert(holder: ViewHolder, item: HotAnchorInfo) {
        bindAnchor(holder, item)
    }

    protected fun bindAnchor(helper: ViewHolder, item: HotAnchorInfo) {
        ImageLoader2.loadAvatar(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))

        helper.getView<SVGAImageView>(R.id.headwear).apply {
            if (!TextUtils.isEmpty(item.headwearUrl)) {
                visibility = View.VISIBLE
                if (item.isDynamicHeader) {
                    // Only the animated path passes the URL through formatUrl; the static path
                    // below loads the raw headwearUrl.
                    val afterUrl = UrlUtils.formatUrl(item.headwearUrl)
                    SvgaUtils.playSvga(this@ExcellentAnchorAdapter.context, this, afterUrl)
                } else {
                    // A recycled row may still be playing an earlier anchor's animation, so it is
                    // stopped before the static image loads.
                    SvgaUtils.stopAnimation(this)
                    ImageLoader2.loadAvatar(this@ExcellentAnchorAdapter.context, item.headwearUrl, this)
                }
            } else {
                SvgaUtils.stopAnimation(this)
                visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        private val headwear: SVGAImageView = view.findViewById(R.id.headwear)
    }
}
