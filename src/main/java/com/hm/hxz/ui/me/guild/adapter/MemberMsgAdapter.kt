/*
 * Renders guild notification records as rows with a coloured nickname, an action description, a
 * formatted creation time, and either a status badge or approve/reject buttons. updateData stores
 * the viewer's manager flag together with a copy of the list, and bindHolder reads both for each
 * row. A manager looking at a pending row (status 0) gets the buttons. Their taps report the guild
 * id, record id and row position to an AuditClickListener. Every other row shows a badge whose
 * background, text colour and label follow one status switch.
 */
package com.hm.hxz.ui.me.guild.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildMsgBean

class MemberMsgAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned by updateData and read by getItemCount and bindHolder.
     */
    private var messages = mutableListOf<GuildMsgBean>()

    private var auditListener: AuditClickListener? = null

    /**
     * Holds the manager flag from the last updateData call; it decides whether pending rows get
     * buttons instead of a badge.
     */
    private var manager = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as MemberDataHolder, position)
    }

    /**
     * Sets the flag and the contents together. Null or empty input clears the list; otherwise a
     * copy is kept. No notify call is made, so the caller refreshes the view afterwards.
     */
    fun updateData(manager: Boolean, list: MutableList<GuildMsgBean>?) {
        this.manager = manager
        messages.clear()
        if (!ListUtils.isEmpty(list)) {
            messages = list!!.toMutableList()
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MemberDataHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_member_msg, parent,
                        false)
        return MemberDataHolder(view)
    }

    fun bindHolder(holder: MemberDataHolder, position: Int) {
        val bean = messages[position]
        // The nickname is escaped before it goes into markup, so a character like < in a nick
        // shows as text instead of being parsed. A null nick becomes an empty string.
        holder.nameText.text =
                Html.fromHtml(" <font color=\"#FF75A9\">${Html.escapeHtml(bean.nick.orEmpty())}</font> ${describeType(bean.type)}")
        holder.timeText.text = DateUtils.formatTime(bean.createTime,
                DateUtils.dateTimeFormat)
        holder.nameText.setOnClickListener {
            PageNavigator.openUserInfo(context, bean.uid)
        }
        // Pending items show the audit buttons only to managers
        holder.auditLayout.visibility = if (bean.status == 0 && manager) View.VISIBLE else View.GONE
        // This is the complement of auditLayout, so exactly one of the badge or the buttons is
        // visible per row.
        holder.typeText.visibility = if (bean.status == 0 && manager) View.GONE else View.VISIBLE

        // Statuses 1, 2 and 3 each get their own background. Any other value, including pending 0,
        // falls to the else branch. The colour and label switches below use the same cases and
        // must stay aligned.
        holder.typeText.setBackgroundResource(
                when (bean.status) {
                    1 -> R.drawable.shape_hxz_91c8fe_round_15dp
                    2 -> R.drawable.hxz_shape_fc7070_round_15dp
                    3 -> R.drawable.shape_pig_999999_round_15dp
                    else -> R.drawable.shape_pig_a491fe_round_15dp
                }
        )

        holder.typeText.setTextColor(
                context.resources.getColor(when (bean.status) {
                    1 -> R.color.color_91C8FE
                    2 -> R.color.color_fc7070
                    3 -> R.color.color_999999
                    else -> R.color.color_A491FE
                })
        )

        holder.typeText.text =
                when (bean.status) {
                    1 -> "已同意"
                    2 -> "已拒绝"
                    3 -> "已失效"
                    else -> "待审核"
                }

        // Type 2 records, described as exit requests by describeType, show only the approve
        // button.
        holder.refuseText.visibility = if (bean.type == 2) View.GONE else View.VISIBLE

        // The position is captured at bind time and passed through so the listener can act on that
        // row.
        holder.agreeText.setOnClickListener {
            auditListener?.onAgree(bean.unionId, bean.id, position)
        }

        holder.refuseText.setOnClickListener {
            auditListener?.onRefuse(bean.unionId, bean.id, position)
        }
    }

    /**
     * Any type outside 1 to 4, for example 0, gets the else description.
     */
    private fun describeType(tp: Int): String {

        return when (tp) {
            1 -> "申请加入公会"
            2 -> "申请退出公会"
            3 -> "被移出公会"
            4 -> "被任命管理员"
            else -> "加入公会"
        }
    }

    inner class MemberDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_audit_name)
        val timeText: TextView = itemView.findViewById(R.id.tv_audit_time)
        val typeText: TextView = itemView.findViewById(R.id.tv_audit_type)
        val auditLayout: LinearLayout = itemView.findViewById(R.id.ll_audit)
        val agreeText: TextView = itemView.findViewById(R.id.tv_agree)
        val refuseText: TextView = itemView.findViewById(R.id.tv_refuse)
    }

    /**
     * Until this is called, button taps do nothing because bindHolder uses safe calls on the
     * listener.
     */
    fun setAuditListener(onAuditClickListener: AuditClickListener) {
        this.auditListener = onAuditClickListener
    }

    interface AuditClickListener {
        fun onAgree(unionId: Int, id: Int, position: Int)

        fun onRefuse(unionId: Int, id: Int, position: Int)
    }
}
