/*
 * Shows a list of manager candidates in a RecyclerView, each row holding an avatar, nick, ID,
 * guild name and a status button. setManagers replaces the whole list and redraws it.
 * onBindViewHolder styles the button by whether the candidate's role is in group B. A tap on a
 * button whose candidate is not yet in group B goes to the listener given through setAddListener,
 * which has to be set before the first tap.
 */
package com.hm.hxz.ui.family.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.ManagerInfo

class AddManagerAdapter(private val context: Context) : RecyclerView.Adapter<AddManagerAdapter.ManagerHolder>() {

    /**
     * The adapter's own list: setManagers copies the caller's items into it, so later changes to
     * the caller's list show only after another setManagers call.
     */
    private val managers = mutableListOf<ManagerInfo>()
    private var addListener: AddListener? = null

    /**
     * Replaces the whole list and redraws every row, since no finer change is reported.
     */
    fun setManagers(list: List<ManagerInfo>) {
        managers.clear()
        managers.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagerHolder {
        return ManagerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_add_manager, parent, false))
    }

    override fun getItemCount(): Int = managers.size

    override fun onBindViewHolder(holder: ManagerHolder, position: Int) {
        val manager = managers[position]

        // With an empty avatar a null load is started: it cancels any load still pending on a
        // recycled holder and shows the default avatar instead of the previous row's image.
        if (!TextUtils.isEmpty(manager.avatar)) {
            ImageLoader2.loadAvatar(context, manager.avatar, holder.avatarView)
        } else {
            ImageLoader2.loadAvatar(context, null, holder.avatarView)
        }
        holder.nickView.text = manager.nick
        holder.idView.text = "ID：${manager.erbanNo}"
        holder.guildView.text = "所属公会：${manager.unionName}"
        // A group B role means the candidate is already a manager: the button gets the white
        // rounded background with 91C8FE text and ignores taps, while other roles get the filled
        // background with white text.
        holder.statusView.text = if (FamilyRoles.isRoleGroupB(manager.role)) "已添加成功" else "添加管理员"
        holder.statusView.background = context.getDrawable(
            if (FamilyRoles.isRoleGroupB(manager.role)) R.drawable.pig_shape_withe_round_91c8fe_15dp else R.drawable.shape_hxz_91c8fe_15dp
        )
        holder.statusView.setTextColor(context.resources.getColor(if (FamilyRoles.isRoleGroupB(manager.role)) R.color.color_91C8FE else R.color.white))
        // A new listener is set on each bind, so a recycled holder never keeps the previous row's
        // candidate.
        holder.statusView.setOnClickListener {
            if (FamilyRoles.isRoleGroupB(manager.role)) {
                return@setOnClickListener
            }
            // The position and manager come from the bind that set this listener.
            addListener!!.onAdd(position, manager)
        }
    }

    fun setAddListener(addListener: AddListener) {
        this.addListener = addListener
    }

    interface AddListener {
        fun onAdd(position: Int, manager: ManagerInfo)
    }

    /**
     * Looks each row's views up once when the row is inflated, so binding does no view searches.
     */
    inner class ManagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.iv_member)
        val nickView: TextView = itemView.findViewById(R.id.tv_member_nick)
        val idView: TextView = itemView.findViewById(R.id.tv_member_id)
        val guildView: TextView = itemView.findViewById(R.id.tv_member_guild)
        val statusView: TextView = itemView.findViewById(R.id.tv_member_status)
    }
}
