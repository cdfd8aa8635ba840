/*
 * Shows a list of received red-envelope records, one row per record with the receiver's avatar,
 * nickname, time, diamond amount and a best-hand badge. The owner fills it through setItems and
 * registers an OnReceiveListener. A tap on a row passes that record's packetId to the listener,
 * unless the adapter is read-only. Rows are bound from the adapter's own copy of the list, so
 * later changes to the caller's list do not reach the rows.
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
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean

class ReceiveAdapter(
    private val readOnly: Boolean,
    private val enabled: Boolean,
    private val context: Context?
) : RecyclerView.Adapter<ReceiveAdapter.ReceiveHolder>() {

    /**
     * Stays null until setListener is called; taps then reach nobody because the call below is
     * null-safe.
     */
    private var listener: OnReceiveListener? = null

    private var items: MutableList<RedEnvelopeRecordBean.ReceiveListBean> = mutableListOf()

    /**
     * Replaces the rows with a copy of list; null or empty input leaves zero rows. Nothing is
     * notified here, so the caller has to refresh the RecyclerView afterwards.
     */
    fun setItems(list: List<RedEnvelopeRecordBean.ReceiveListBean>?) {
        this.items.clear()
        if (!ListUtils.isEmpty(list)) {
            this.items = list!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiveHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hxz_receive_red_envelope, parent, false)
        return ReceiveHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ReceiveHolder, position: Int) {
        val item = items[position]
        // With no avatar URL the default one is loaded, so a recycled holder keeps no previous
        // row's image.
        ImageLoader2.loadImage(context, item.recvAvatar, holder.avatar, R.drawable.ic_hxz_default_avatar)
        // In read-only mode only the nickname is shown; otherwise the suffix is appended, e.g.
        // nickname Amy gives Amy的红包.
        holder.nick.text = "${item.recvNickName}${if (readOnly) "" else "的红包"}"
        holder.date.text = DateUtils.formatTime(item.createTime, DateUtils.minuteFormat)
        holder.amount.text = item.diamondNum.toString()
        holder.ranking.visibility = if (item.isBest) View.VISIBLE else View.GONE
        // The first row has no divider above it, so the line only separates consecutive rows.
        holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.root.setOnClickListener {
            // The debounce check runs before the read-only check, so quick repeat taps are dropped
            // in both modes.
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            if (readOnly) return@setOnClickListener
            listener?.onReceiveClick(item.packetId)
        }
    }

    fun setListener(listener: OnReceiveListener) {
        this.listener = listener
    }

    inner class ReceiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(R.id.rl_receive_root)
        val avatar: ImageView = itemView.findViewById(R.id.civ_avatar)
        val nick: TextView = itemView.findViewById(R.id.tv_target_nick)
        val date: TextView = itemView.findViewById(R.id.tv_receive_date)
        val amount: TextView = itemView.findViewById(R.id.tv_receive_amount)
        val ranking: TextView = itemView.findViewById(R.id.tv_receive_ranking)
        val divider: View = itemView.findViewById(R.id.view_divider_line)
    }

    fun interface OnReceiveListener {

        fun onReceiveClick(packetId: Int)

    }
}
