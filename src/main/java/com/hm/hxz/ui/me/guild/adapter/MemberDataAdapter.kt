/*
 * Binds guild member records to rows that show the avatar, nickname, days since joining and a
 * percentage panel, and reports taps on eligible rows to a listener. setMembers copies the
 * caller's list into the adapter. RecyclerView then calls onCreateViewHolder and onBindViewHolder,
 * which hand off to createHolder and bindHolder. Rows of type 2 show the manager panel instead of
 * the divide panel and never forward container taps. Other rows forward those taps only while
 * isClickable is true.
 */
package com.hm.hxz.ui.me.guild.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.MemberDataBean

class MemberDataAdapter(val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced rather than shared by setMembers. getItemCount and bindHolder both read it, so it
     * must hold the new data before positions are bound.
     */
    private var members: MutableList<MemberDataBean> = mutableListOf()

    /**
     * Read inside the click lambda when the tap happens, so changing it affects rows already bound
     * without rebinding them.
     */
    var isClickable = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds holders through createHolder.
        bindHolder(holder as MemberDataHolder, position)
    }

    private var memberListener: MemberSlideListener? = null

    fun setMemberListener(listener: MemberSlideListener) {
        this.memberListener = listener
    }

    /**
     * A null or empty list leaves the adapter empty. Otherwise a copy is stored, so later edits to
     * the caller's list do not show here. No change notification is sent, so the caller refreshes
     * the view after calling this.
     */
    fun setMembers(list: MutableList<MemberDataBean>?) {
        members.clear()
        if (!ListUtils.isEmpty(list)) {
            members = list!!.toMutableList()
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): MemberDataHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_hxz_member_data,
                        parent,
                        false)
        return MemberDataHolder(view)
    }

    fun bindHolder(holder: MemberDataHolder, position: Int) {
        val member = members[position]
        ImageLoader2.loadImage(context, member.avatar, holder.avatar, R.drawable.ic_hxz_default_avatar)
        holder.nameText.text = member.nick
        // Type 2 swaps the two panels: a type 2 row shows managerLayout and hides divideLayout,
        // and any other type does the reverse, so exactly one panel is visible.
        holder.managerLayout.visibility = if (member.type == 2) View.VISIBLE else View.GONE
        holder.divideLayout.visibility = if (member.type == 2) View.GONE else View.VISIBLE
        holder.timeText.text = "已加入${member.joinDay}天"
        holder.divideText.text =
                Html.fromHtml("公会分成 <font color=\"#FF5B5B\">${member.divideInto}%</font>")
        holder.managerText.text =
                Html.fromHtml("公会加成 <font color=\"#FF5B5B\">${member.divideInto}%</font>")
        // Listeners are set on every bind because holders are reused, and each bind replaces the
        // lambdas left by the previous row.
        holder.avatar.setOnClickListener {
            PageNavigator.openUserInfo(context, member.uid)
        }
        // Forwards the position and nickname only when isClickable is true and the row is not type
        // 2; otherwise the tap is ignored.
        holder.container.setOnClickListener {
            if (!isClickable) {
                return@setOnClickListener
            }
            if (member.type == 2) {
                return@setOnClickListener
            }
            memberListener?.onSlide(position, member.nick)
        }
    }

    inner class MemberDataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.rl_member_data)
        val avatar: CircleImageView = itemView.findViewById(R.id.civ_member_avatar)
        val nameText: TextView = itemView.findViewById(R.id.tv_member_name)
        val divideText: TextView = itemView.findViewById(R.id.tv_member_divide_into)
        val managerText: TextView = itemView.findViewById(R.id.tv_guild_manager_into)
        val timeText: TextView = itemView.findViewById(R.id.tv_member_time)
        val managerLayout: RelativeLayout = itemView.findViewById(R.id.rl_guild_manager_into)
        val divideLayout: RelativeLayout = itemView.findViewById(R.id.rl_member_divide_into)
    }

    interface MemberSlideListener {
        fun onSlide(position: Int, nick: String)
    }
}
