/*
 * Adapts a list of HomeRoom to horizontal party-room cards, using BaseViewHolder inside a plain
 * RecyclerView.Adapter. The list is held by reference, so its owner can refill it and then call
 * notifyDataSetChanged. With more than three rooms, getItemCount reports a huge count and bindItem
 * wraps each position back onto the list with a modulo, which gives an endless strip.
 */
package com.hm.hxz.ui.home.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.home.HomeRoom

class HomeVoicePartyAdapter(private val context: Context, private val rooms: List<HomeRoom>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder is the only source of holders in this adapter.
        bindItem(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    // More than three rooms are shown as an endless list for auto-scrolling
    override fun getItemCount(): Int {
        return if (rooms.isEmpty()) 0 else if (rooms.size > 3) Int.MAX_VALUE else rooms.size
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_hxz_home_voice_party, parent, false)
        return BaseViewHolder(inflate)
    }

    fun bindItem(holder: BaseViewHolder, position: Int) {
        // This guard keeps the modulo below from dividing by zero. With 4 rooms, position 9 binds
        // rooms[9 % 4], which is rooms[1]. With 3 or fewer rooms, positions equal indices.
        if (rooms.isEmpty())
            return
        val homeRoom = rooms[position % (rooms.size)]
        ImageLoader2.loadAvatar(context, homeRoom.avatar, holder.getView(R.id.iv_avatar))
        // itemType 1 is a placeholder card: the nickname and online count are hidden, and a tap
        // opens the recommend placeholder web page instead of a room. Click listeners are set
        // again on every bind, so a recycled card opens its current room.
        if (homeRoom.itemType == 1) {
            holder.setGone(R.id.ll_online, true).setGone(R.id.tv_nick, true)
            holder.getView<RelativeLayout>(R.id.rl_item).setOnClickListener {
                CommonWebViewActivity.start(context, WebUrl.getHomeRecommendPlaceholderUrl())
            }
        } else {
            holder.setText(R.id.tv_nick, homeRoom.title).setGone(R.id.ll_online, false).setGone(R.id.tv_nick, false)
            ImageLoader2.loadDrawable(context, R.drawable.ic_hxz_online_white, holder.getView(R.id.iv_online_anim))
            holder.setText(R.id.tv_online_num, homeRoom.calcSumDataIndex.toString())
            holder.getView<RelativeLayout>(R.id.rl_item).setOnClickListener { AVRoomActivity.start(context, homeRoom.uid) }
        }

    }
}
