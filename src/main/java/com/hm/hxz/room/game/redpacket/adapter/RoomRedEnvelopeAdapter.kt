/*
 * Lists red envelopes that can be grabbed in rooms, each row showing the sender's avatar and
 * nickname plus a grab button. setItems loads the rows from a copy of the given list. The button
 * reports the row's roomUid and packetId to the OnRoomRobListListener given through setListener;
 * the row root gets no click handler here.
 */
package com.hm.hxz.room.game.redpacket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.RobListRedEnvelopeBean

class RoomRedEnvelopeAdapter(private val context: Context?) : RecyclerView.Adapter<RoomRedEnvelopeAdapter.ReceiveHolder>() {

    private var listener: OnRoomRobListListener? = null

    private var items: MutableList<RobListRedEnvelopeBean> = mutableListOf()

    /**
     * Swaps in a copy of list, or leaves zero rows for null or empty input; the caller must notify
     * the adapter for the change to show.
     */
    fun setItems(list: List<RobListRedEnvelopeBean>?) {
        this.items.clear()
        if (!ListUtils.isEmpty(list)) {
            this.items = list!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiveHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hxz_room_red_envelope, parent, false)
        return ReceiveHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ReceiveHolder, position: Int) {
        val item = items[position]
        // A missing avatar loads the default one, so a recycled view shows no earlier image.
        ImageLoader2.loadImage(context, item.sendAvatar, holder.avatar, R.drawable.ic_hxz_default_avatar)
        holder.nick.text = item.sendNick
        // The handler captures this row's item, so rebinding a recycled holder replaces it with
        // the new row's ids.
        holder.rob.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            // setListener must have been called before the first tap reaches this line, otherwise
            // the non-null assertion throws.
            this.listener!!.onRobClick(item.roomUid, item.packetId)
        }
    }

    fun setListener(listener: OnRoomRobListListener) {
        this.listener = listener
    }

    inner class ReceiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(R.id.rl_receive_root)
        val avatar: ImageView = itemView.findViewById(R.id.civ_send_avatar)
        val nick: TextView = itemView.findViewById(R.id.tv_send_nick)
        val rob: TextView = itemView.findViewById(R.id.tv_rob_red_envelope)
    }

    /**
     * Receives the room uid as roomId together with the packet id when a grab button is tapped.
     */
    interface OnRoomRobListListener {

        fun onRobClick(roomId: Long, packetId: Int)

    }
}
