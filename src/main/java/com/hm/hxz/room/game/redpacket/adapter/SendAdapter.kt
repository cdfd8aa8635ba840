/*
 * Lists red envelopes the user has sent, each row showing a title, amount, send time and how many
 * of its shares have been claimed. setItems fills the rows from a copy of the given list. Tapping
 * a row hands its packetId to the OnSendListener set through setListener.
 */
package com.hm.hxz.room.game.redpacket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.RedEnvelopeSendBean

class SendAdapter(context: Context?) : RecyclerView.Adapter<SendAdapter.SendHolder>() {

    private var listener: OnSendListener? = null

    private var items: MutableList<RedEnvelopeSendBean.SendListBean> = mutableListOf()

    private var context: Context? = null

    init {
        this.context = context
    }

    /**
     * Null or empty input clears every row; otherwise the rows become a copy of list. Nothing is
     * notified here, so the caller refreshes the RecyclerView.
     */
    fun setItems(list: List<RedEnvelopeSendBean.SendListBean>?) {
        this.items.clear()
        if (!ListUtils.isEmpty(list)) {
            this.items = list!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hxz_send_red_envelope, parent, false)
        return SendHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SendHolder, position: Int) {
        val item = items[position]
        // Type 2 gets the fixed 全服红包 title; any other type names the room by erbanNo, e.g. erbanNo
        // 1234 gives ID: 1234房间的红包.
        holder.title.text = if (item.type == 2) "全服红包" else "ID: ${item.erbanNo}房间的红包"
        holder.amount.text = item.packetMoney.toString()
        holder.date.text = DateUtils.formatTime(item.createTime, DateUtils.minuteFormat)
        // Claimed over total, e.g. recvNum 3 and packetNum 10 show 已领取3/10.
        holder.number.text = "已领取${item.recvNum}/${item.packetNum}"
        holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.root.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            // A tap before setListener has been called makes the non-null assertion throw.
            listener!!.onSendClick(item.packetId)
        }
    }

    fun setListener(listener: OnSendListener) {
        this.listener = listener
    }

    inner class SendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(R.id.rl_send_root)
        val title: TextView = itemView.findViewById(R.id.tv_send_title)
        val date: TextView = itemView.findViewById(R.id.tv_send_date)
        val amount: TextView = itemView.findViewById(R.id.tv_send_amount)
        val number: TextView = itemView.findViewById(R.id.tv_send_number)
        val divider: View = itemView.findViewById(R.id.view_divider_line)
    }

    fun interface OnSendListener {

        fun onSendClick(packetId: Int)

    }
}
