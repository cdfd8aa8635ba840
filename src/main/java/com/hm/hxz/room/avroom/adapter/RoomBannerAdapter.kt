/*
 * Gives each room banner page its layout and loads the item's alertWinPic into the page's image
 * view. RoomBannerView installs one of these on each of its two banners.
 */
package com.hm.hxz.room.avroom.adapter

import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import pl.droidsonroids.gif.GifImageView

class RoomBannerAdapter : BaseBannerAdapter<ActionDialogInfo>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_hxz_room_banner
    }

    override fun bindData(
        holder: BaseViewHolder<ActionDialogInfo>,
        info: ActionDialogInfo?,
        position: Int,
        pageSize: Int
    ) {
        // A null item leaves the recycled page showing whatever it last showed.
        if (info == null) {
            return
        }
        val imageView: GifImageView = holder.findViewById(R.id.imageView)
        ImageLoader2.loadPicture(imageView.context, info.alertWinPic, imageView)
    }
}
