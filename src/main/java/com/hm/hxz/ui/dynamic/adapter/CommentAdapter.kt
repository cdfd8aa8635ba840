/*
 * Shows the comments on a post in a RecyclerView, each with its author header, text, like and
 * reply counts, and up to three reply previews. setComments refills one long-lived list.
 * bindComment reads a CommentBean and hands the header, text and counts to DynamicViewBinder, then
 * fills the reply block and wires the clicks. Taps on the more button, reply block, like view and
 * message view go to OnCommentActionListener. A tap on the avatar opens the user page directly
 * through PageNavigator.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.ui.dynamic.DynamicViewBinder
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.find.dynamic.CommentBean
import com.pelridor.xchat_core.find.dynamic.ReplyBean

class CommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A val list that setComments empties and refills in place, so getItemCount always reads the
     * same object.
     */
    private val comments: MutableList<CommentBean> = mutableListOf()

    var listener: OnCommentActionListener? = null

    fun setComments(list: List<CommentBean>?) {
        comments.clear()
        if (!ListUtils.isEmpty(list)) {
            // Copies the elements in, so later changes to the caller's list do not reach the
            // adapter.
            comments.addAll(list?.toMutableList()!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindComment(holder as CommentHolder, position)
    }


    fun createHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_comment_list, parent, false)
        return CommentHolder(view)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    fun bindComment(holder: CommentHolder, position: Int) {
        val data = comments[position]
        // Writes an empty nick back into the bean itself, so the header and the reply callback,
        // whose nick parameter is a non-null String, both see an empty string instead of null.
        if (data.nick == null) {
            data.nick = ""
        }
        val userAvatar = data.avatar
        val userNick = data.nick
        DynamicViewBinder.bindUserHeader(
            context,
            holder.avatarView,
            holder.nickView,
            holder.genderView,
            holder.levelView,
            holder.dateView,
            userAvatar,
            userNick,
            data.gender,
            data.charmLevel,
            data.experLevel,
            data.createDate
        )
        val content = data.context
        DynamicViewBinder.bindTopicText(
            context,
            holder.descView,
            content,
            ""
        )
        DynamicViewBinder.bindLikeAndCommentCount(
            context,
            holder.msgView,
            holder.likeView,
            data.isLike,
            data.likeNum,
            data.playerNum
        )
        // playerNum is used twice: as the count passed for msgView above and as the test for the
        // "more" link in bindReplies.
        val playerNum = data.playerNum
        val replyList = data.replyList
        bindReplies(holder, playerNum, replyList)
        bindActions(holder, position, data)
    }

    private fun bindActions(holder: CommentHolder, position: Int, data: CommentBean) {
        // The listener is dereferenced with !!, so it must be set before any tap; the comment's
        // own id is passed in the argument named momentId.
        holder.moreView.setOnClickListener { listener!!.onMoreClick(data.uid, data.id) }
        holder.replyLayout.setOnClickListener { listener!!.onReplyListClick(data.id, data.uid, data.momentId) }
        // Sends the state the user is asking for, which is the opposite of the bound one: a
        // comment with isLike true sends like = false. position is the value captured at bind
        // time.
        holder.likeView.setOnClickListener { listener!!.onLikeClick(position, !data.isLike, data.id) }
        holder.msgView.setOnClickListener { listener!!.onReplyClick(position, data.id, data.uid, data.nick) }
        holder.avatarView.setOnClickListener { PageNavigator.openUserInfo(context, data.uid) }
    }

    private fun bindReplies(holder: CommentHolder, playerNum: Int, replyList: List<ReplyBean>) {
        // The "more" link appears only when there are more than three replies in total: playerNum
        // 4 shows it and playerNum 3 hides it, matching the three preview rows.
        if (playerNum > 3) {
            holder.replyMoreView.visibility = View.VISIBLE
        } else {
            holder.replyMoreView.visibility = View.GONE
        }
        if (!ListUtils.isEmpty(replyList)) {
            holder.replyLayout.visibility = View.VISIBLE
            // Each row is visible only if a reply exists for it. With two replies, rows one and
            // two show and the third is gone, so a recycled holder never shows a leftover third
            // row.
            holder.replyOneView.visibility =
                if (replyList.size > 0) View.VISIBLE else View.GONE
            holder.replyTwoView.visibility =
                if (replyList.size > 1) View.VISIBLE else View.GONE
            holder.replyThirdView.visibility =
                if (replyList.size > 2) View.VISIBLE else View.GONE
            // Only the first three replies are shown
            for (i in replyList.indices) {
                // Nicks and reply text are escaped before being spliced into HTML, so any markup
                // they contain is shown as plain text by Html.fromHtml.
                val builder = ("<font color=\"#A491FE\">" + escape(replyList[i].replyNick)
                        + "</font>" + " <font color=\"#999999\">回复 </font>"
                        + "<font color=\"#A491FE\">" + escape(replyList[i].playerNick) + "</font>" + " : "
                        + escape(replyList[i].replyContext))
                // Each reply reads as replyNick, the grey 回复 label, playerNick, a colon, then the
                // content, with both nicks in purple.
                if (i == 0) {
                    holder.replyOneView.text = Html.fromHtml(builder)
                }
                if (i == 1) {
                    holder.replyTwoView.text = Html.fromHtml(builder)
                }
                if (i == 2) {
                    holder.replyThirdView.text = Html.fromHtml(builder)
                    // Leaves the loop after the third reply, so longer lists never write past the
                    // three rows that exist.
                    break
                }
            }
        } else {
            // With no replies the whole block is hidden, and with it the click target that opens
            // the reply list.
            holder.replyLayout.visibility = View.GONE
        }
    }

    /**
     * Converts the value with toString before escaping it, so fields of any type can be passed in.
     */
    private fun escape(value: Any?): String {
        return Html.escapeHtml(value.toString())
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreView: ImageView = itemView.findViewById(R.id.iv_more_operate)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nickView: TextView = itemView.findViewById(R.id.tv_nick)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)
        val genderView: ImageView = itemView.findViewById(R.id.iv_sex)
        val levelView: LevelView = itemView.findViewById(R.id.level_view)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        val likeView: TextView = itemView.findViewById(R.id.tv_like)
        val msgView: TextView = itemView.findViewById(R.id.tv_msg)
        val replyLayout: LinearLayout = itemView.findViewById(R.id.ll_reply)
        val replyOneView: TextView = itemView.findViewById(R.id.tv_reply_one)
        val replyTwoView: TextView = itemView.findViewById(R.id.tv_reply_two)
        val replyThirdView: TextView = itemView.findViewById(R.id.tv_reply_third)
        val replyMoreView: TextView = itemView.findViewById(R.id.tv_reply_more)

    }

    interface OnCommentActionListener {
        fun onMoreClick(uid: Long, momentId: Int)
        fun onReplyListClick(momentId: Int, uid: Long, momentPlayerId: Int)
        fun onLikeClick(position: Int, like: Boolean, momentId: Int)
        fun onReplyClick(position: Int, momentId: Int, uid: Long, nick: String)
    }


}
