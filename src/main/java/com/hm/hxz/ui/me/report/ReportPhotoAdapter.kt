/*
 * Shows report photos as square tiles in a three-column grid. The marker string is drawn as the
 * add tile, and any other path as a thumbnail with a delete button. ReportActivity changes the
 * path list and handles the child clicks registered here.
 */
package com.hm.hxz.ui.me.report

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_framework.util.util.DensityUtils

class ReportPhotoAdapter(context: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hxz_report_photo, null) {

    companion object {
        /**
         * Items equal to this value are drawn as the add tile here and are skipped as photos by
         * ReportActivity.
         */
        private var addPhotoMarker = "addPhoto"

        fun getAddPhotoMarker(): String {
            return addPhotoMarker
        }
    }

    private var itemSize = 0 //图片边长，正方形

    init {
        //屏幕宽度减去间距后，每行3张
        itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 10f + 8 * 4)) / 3

        // Registering these ids routes taps on them to the activity's child click listener.
        addChildClickViewIds(R.id.iv_add_photo)
        addChildClickViewIds(R.id.iv_photo)
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        bindPhoto(holder, item)
    }

    /**
     * 绑定图片 | 加号
     */
    protected fun bindPhoto(viewHolder: BaseViewHolder, item: String) {
        //设置图片宽高
        val rlItem = viewHolder.getView<RelativeLayout>(R.id.rl_item)
        // The size is set on every bind because holders are reused across items.
        val layoutParams = rlItem.layoutParams
        layoutParams.run {
            height = itemSize
            width = itemSize
        }
        rlItem.layoutParams = layoutParams

        // Both branches set all three views because a reused holder may have shown the other kind
        // of tile.
        if (item == addPhotoMarker) {
            viewHolder.setGone(R.id.iv_add_photo, false)
                    .setGone(R.id.iv_photo, true)
                    .setGone(R.id.iv_delete, true)

        } else {
            viewHolder.setGone(R.id.iv_add_photo, true)
                    .setGone(R.id.iv_photo, false)
                    .setGone(R.id.iv_delete, false)

            //加载图片
            ImageLoader2.loadImage(context, item, viewHolder.getView(R.id.iv_photo) as ImageView?)
        }
    }
}
