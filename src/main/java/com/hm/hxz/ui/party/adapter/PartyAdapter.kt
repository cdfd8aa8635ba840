/*
 * Fills each party room row from a HomeRoom with the avatar, tag icon, texts and counts, and hides
 * the description and the password icon based on the room's data.
 */
package com.hm.hxz.ui.party.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.home.HomeRoom

class PartyAdapter : BaseQuickAdapter<HomeRoom, BaseViewHolder>(R.layout.item_hxz_party) {

    override fun convert(holder: BaseViewHolder, item: HomeRoom) {
        bindRoom(holder, item)
    }

    protected fun bindRoom(holder: BaseViewHolder, item: HomeRoom) {
        ImageLoader2.loadAvatar(context, item.avatar, holder.getView<ImageView>(R.id.iv_avatar))
        ImageLoader2.loadIcon(context, item.tagPict, holder.getView<ImageView>(R.id.iv_tag))
        // Joining with an empty string turns the count into a CharSequence, so the text overload
        // of setText is used and not the one that takes a string resource id.
        holder.setText(R.id.tv_num, "" + item.onlineNum)
        holder.setText(R.id.tv_room_name, item.title)
        val roomDesc = item.roomDesc
        holder.setGone(R.id.tv_room_desc, !(roomDesc.length > 0))
        holder.setText(R.id.tv_room_desc, item.roomDesc)
        holder.setText(R.id.tv_erban_no, "ID: ${item.erbanNo}")
        holder.setGone(R.id.img_has_pwd, !item.isHasPwd)

        // Counts above 9999 are capped in the label: 12000 shows "9999+", while 9999 shows as is.
        if (item.calcSumDataIndex > 9999) {
            holder.setText(R.id.tv_count, "9999+")
        } else {
            holder.setText(R.id.tv_count, "${item.calcSumDataIndex}")
        }
    }
}
