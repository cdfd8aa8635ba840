/*
 * Shows replies in a RecyclerView, one inflated row per ReplyBean, and passes row clicks to an
 * optional listener. setReplies replaces the backing list, and getItemCount reports its size.
 * RecyclerView then calls onCreateViewHolder, which inflates a ReplyHolder that looks up its child
 * views once, and onBindViewHolder, which fills that holder from the reply at the given position.
 * Clicking the reply button hands the whole ReplyBean to the listener. Clicking the reply text
 * hands over the row position, the replier's uid and the reply id.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_framework.util.util.TimeUtils

class ReplyAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a var because setReplies swaps in a new list instead of filling this one.
     */
    private var replies = mutableListOf<ReplyBean>()
    private var replyClickListener: OnReplyClickListener? = null


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The adapter has only one view type, so every holder it receives was built by
        // createReplyHolder, and the cast holds.
        bindReplyHolder(holder as ReplyHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return createReplyHolder(parent, viewType)
    }

    fun getReplyClickListener(): OnReplyClickListener? {
        return replyClickListener
    }

    /**
     * Null or empty input leaves the adapter with no rows. This method does not notify the
     * RecyclerView, so the caller has to refresh it after calling this.
     */
    fun setReplies(replyies: List<ReplyBean>?) {
        replies.clear()
        if (!ListUtils.isEmpty(replyies)) {
            // toMutableList copies the input, so later changes to the caller's list do not change
            // the rows.
            replies = replyies!!.toMutableList()
        }
    }

    override fun getItemCount(): Int {
        return replies.size
    }

    fun createReplyHolder(parent: ViewGroup, viewType: Int): ReplyHolder {
        // Inflating with attachToRoot false takes layout params from the parent but leaves
        // attaching the row to the RecyclerView.
        var contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hxz_reply_list, parent, false)

        return ReplyHolder(contentView)
    }

    fun bindReplyHolder(holder: ReplyHolder, position: Int) {

        val reply = replies[position]
        ImageLoader2.loadAvatar(context, reply.replyAvatar, holder.getAvatar())
        holder.getNick().setText(reply.replyNick)
        // Builds "回复 <playerNick> <replyContext>" with a grey prefix and a purple nick. The nick
        // and the content are escaped before being concatenated into the HTML, so they are shown
        // as plain text.
        holder.getReplyContent().setText(Html.fromHtml("<font color=\"#999999\">回复 </font><font color=\"#A491FE\">" + Html.escapeHtml(reply.playerNick.orEmpty()) + "</font> " + Html.escapeHtml(reply.replyContext.orEmpty())))
        holder.getReplyTime().setText(TimeUtils.getFriendlyTime(reply.createDate))
        // A gender of 1 shows the male icon. Any other value, such as 0 or 2, shows the female
        // icon.
        holder.getSexIcon().setImageResource(if (reply.gender == 1) R.drawable.icon_sex_pig_male else R.drawable.icon_sex_pig_female)


        holder.getReplyButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no listener has been set, tapping the button does nothing.
                if (replyClickListener != null) {
                    replyClickListener!!.onReplyButtonClick(reply)
                }
            }
        })

        holder.getReplyContent().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (replyClickListener != null) {
                    // The position passed here is the one captured when the row was bound.
                    replyClickListener!!.onReplyUserClick(position, reply.replyUid, reply.id)
                }
            }
        })

    }


    fun setReplyClickListener(replyClickListener: OnReplyClickListener) {
        this@ReplyAdapter.replyClickListener = replyClickListener
    }


    public interface OnReplyClickListener {
        fun onReplyUserClick(position: Int, playerUid: Long, replyId: Int)
        fun onReplyButtonClick(replyBean: ReplyBean)
    }


    /**
     * Looks up the row's child views once when the row is inflated, so binding only calls the
     * getters below.
     */
    inner class ReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val replyRoot: RelativeLayout
        private val avatar: ImageView
        private val nick: TextView
        private val replyContent: TextView
        private val replyButton: TextView
        private val sexIcon: ImageView
        private val replyTime: TextView

        init {


            replyRoot = itemView.findViewById(R.id.rl_reply_root)
            avatar = itemView.findViewById(R.id.iv_avatar)
            nick = itemView.findViewById(R.id.tv_nick)
            replyContent = itemView.findViewById(R.id.tv_reply_content)
            sexIcon = itemView.findViewById(R.id.iv_sex)
            replyTime = itemView.findViewById(R.id.tv_reply_time)
            replyButton = itemView.findViewById(R.id.tv_reply)


        }


        fun getAvatar(): ImageView {
            return avatar
        }

        fun getNick(): TextView {
            return nick
        }

        fun getReplyContent(): TextView {
            return replyContent
        }

        fun getSexIcon(): ImageView {
            return sexIcon
        }

        fun getReplyTime(): TextView {
            return replyTime
        }

        fun getReplyButton(): TextView {
            return replyButton
        }


    }

}
