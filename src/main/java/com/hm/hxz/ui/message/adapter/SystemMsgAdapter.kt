/*
 * Shows system messages as rows of item_hxz_msg in a RecyclerView. setMessages replaces the whole
 * list and redraws every row. onBindViewHolder fills each row's time, title, body and optional
 * picture. Unless hideActions is set, it also fills an action label and a tappable area that hands
 * the row's MsgBean to the listener given by setListener. MsgHolder looks up a row's child views
 * once, when the row is inflated, so binding only assigns values.
 */
package com.hm.hxz.ui.message.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.xchat_core.msg.MsgBean

/**
 * hideActions is fixed for the adapter's life and applies to every row: it hides the divider and
 * the more area and skips setting the action label.
 */
class SystemMsgAdapter(private val context: Context, private val hideActions: Boolean) :
    RecyclerView.Adapter<SystemMsgAdapter.MsgHolder>() {
    /**
     * Stays null until setMessages runs; getItemCount and onBindViewHolder dereference it with !!,
     * so setMessages must be called before the adapter is attached.
     */
    private var messages: List<MsgBean>? = null
    private var listener: OnMessageClickListener? = null

    /**
     * Keeps a reference to the caller's list and rebinds every row, with no diffing.
     */
    fun setMessages(messages: MutableList<MsgBean>) {
        this.messages = messages
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_msg, parent, false)
        return MsgHolder(itemView)
    }

    override fun onBindViewHolder(holder: MsgHolder, position: Int) {
        val msg = messages!![position]
        holder.timeView.setText(
            DateUtils.formatTime(
                msg.getTime(),
                DateUtils.minuteFormat
            )
        )
        holder.titleView.setText(msg.getTitle())
        // Type 2 replaces the description with the sender's nickname plus a fixed red-packet
        // sentence; nick "Ann" gives "Ann 发送了一个红包！".
        if (msg.getMsgType() == 2) {
            val sb = StringBuilder()
            sb.append(msg.getSendNick())
            sb.append(" 发送了一个红包！")
            holder.contentView.setText(sb.toString())
        } else {
            holder.contentView.setText(msg.getDesc())
        }
        // Rows are recycled, so visibility is set in both branches; an empty or null URL hides the
        // picture.
        if (TextUtils.isEmpty(msg.getPicUrl())) {
            holder.imageView.setVisibility(View.GONE)
        } else {
            holder.imageView.setVisibility(View.VISIBLE)
            ImageLoader2.load(this.context, msg.getPicUrl(), holder.imageView)
        }
        if (!hideActions) {
            setActionText(msg.getMsgType(), holder.hintView)
        }
        // One value drives both the divider and the more area, so they always appear or disappear
        // together.
        val visibility: Int = if (hideActions) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.lineView.setVisibility(visibility)
        holder.moreLayout.setVisibility(visibility)
        // A new click listener is set on every bind, so a recycled row reports the message it now
        // shows rather than an earlier one.
        holder.moreLayout.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                listener!!.onMessageClick(msg)
            }
        })
    }

    /**
     * Type 2 gets the enter-room label; every other type gets the view-details label.
     */
    private fun setActionText(msgType: Int, hintView: TextView) {
        var text = "查看详情"
        if (msgType == 2) {
            text = "进入房间"
        }
        hintView.setText(text)
    }

    fun setListener(listener: OnMessageClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return messages!!.size
    }

    public inner class MsgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hintView: TextView
        val moreLayout: RelativeLayout
        val lineView: View
        val contentView: TextView
        val titleView: TextView
        val timeView: TextView
        val imageView: ImageView

        init {
            hintView = itemView.findViewById<TextView>(R.id.tv_msg_hint)
            moreLayout = itemView.findViewById<RelativeLayout>(R.id.rl_msg_more)
            lineView = itemView.findViewById<View>(R.id.view_line)
            contentView = itemView.findViewById<TextView>(R.id.tv_msg_content)
            titleView = itemView.findViewById<TextView>(R.id.tv_msg_title)
            timeView = itemView.findViewById<TextView>(R.id.tv_msg_time)
            imageView = itemView.findViewById<ImageView>(R.id.iv_msg)
        }
    }

    interface OnMessageClickListener {
        fun onMessageClick(message: MsgBean)
    }
}
