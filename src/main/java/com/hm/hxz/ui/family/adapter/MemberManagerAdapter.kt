/*
 * Binds each ManagerInfo row: avatar, nick, ID and union name, plus a status label chosen from the
 * member's role and canManage. Taps on that label go to the activity's child-click listener.
 */
package com.hm.hxz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.ManagerInfo

/**
 * Rows of the member-management screen: the owner is marked, a manager (group B) can be dismissed
 * and any other member set as manager, through tv_member_status when canManage is set.
 */
class MemberManagerAdapter : BaseQuickAdapter<ManagerInfo, BaseViewHolder>(R.layout.item_hxz_add_manager) {

    /**
     * Read only while binding, so a change shows after the next setList or notify.
     */
    var canManage = false

    init {
        addChildClickViewIds(R.id.tv_member_status)
    }

    override fun convert(holder: BaseViewHolder, item: ManagerInfo) {
        ImageLoader2.loadAvatar(context, item.avatar, holder.getView<ImageView>(R.id.iv_member))
        holder.setText(R.id.tv_member_nick, item.nick)
            .setText(R.id.tv_member_id, "ID：${item.erbanNo}")
            .setText(R.id.tv_member_guild, "所属公会：${item.unionName}")
        // The owner check comes first, so the owner reads 家族长 for every viewer. Without rights, a
        // manager reads 管理员 and everyone else gets an empty label. With rights, the label names
        // the action: 取消管理员 or 设为管理员.
        when {
            FamilyRoles.isRoleGroupA(item.role) -> holder.setText(R.id.tv_member_status, "家族长")
            !canManage -> holder.setText(R.id.tv_member_status, if (FamilyRoles.isRoleGroupB(item.role)) "管理员" else "")
            FamilyRoles.isRoleGroupB(item.role) -> holder.setText(R.id.tv_member_status, "取消管理员")
            else -> holder.setText(R.id.tv_member_status, "设为管理员")
        }
    }
}
