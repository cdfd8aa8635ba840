/*
 * Lists a family's members for management through FamilyDetailPresenter. switchFamily loads the
 * detail, onDetailLoaded copies the viewer's rights into the adapter and asks for the members, and
 * onManagersLoaded fills the list. Tapping a row's status opens a SureDialog, whose confirmation
 * calls promoteMember or removeMember. A promotion reports back in onRoleChanged, which reloads
 * the detail and with it the list.
 */
package com.hm.hxz.ui.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.family.presenter.FamilyDetailPresenter
import com.hm.hxz.family.presenter.FamilyDetailView
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.family.adapter.MemberManagerAdapter
import com.hm.hxz.ui.me.guild.dialog.SureDialog
import com.hm.yuanwei.R
import com.pelridor.erban.databinding.HxzActivityMemberManagerBinding
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.bean.family.FamilyDetailInfo
import com.pelridor.xchat_core.bean.family.ManagerInfo

/**
 * 成员管理: the family's members (searchMember with an empty key); the family's leader sets a
 * member as manager (makeAdmin) or dismisses a manager (cancelAdmin), and the list reloads.
 */
@CreatePresenter(presenterClass = FamilyDetailPresenter::class)
class MemberManagerActivity : BaseMvpActivity<FamilyDetailView, FamilyDetailPresenter>(), FamilyDetailView {

    companion object {
        fun start(context: Context, familyId: Int) {
            context.startActivity(Intent(context, MemberManagerActivity::class.java).putExtra("familyId", familyId))
        }
    }

    private lateinit var binding: HxzActivityMemberManagerBinding
    private val adapter = MemberManagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_member_manager)
        binding.toolbar.setTitle(getString(R.string.family_member_manager))
        binding.toolbar.setOnBackBtnListener { finish() }
        // The position maps to that row's ManagerInfo. Only tv_member_status is registered for
        // child clicks, so only taps on that view arrive here.
        adapter.setOnItemChildClickListener { _, _, position -> onStatusClick(adapter.getItem(position)) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // the detail tells the viewer's rights; the members follow it (onDetailLoaded)
        mvpPresenter.switchFamily(intent.getIntExtra("familyId", -1))
    }

    private fun onStatusClick(member: ManagerInfo) {
        // Does nothing for a viewer without rights or on the owner's row, the same rows the
        // adapter shows without an action label.
        if (!adapter.canManage || FamilyRoles.isRoleGroupA(member.role)) {
            return
        }
        // A group B member is a manager, so the dialog offers removal; anyone else is offered
        // promotion.
        val manager = FamilyRoles.isRoleGroupB(member.role)
        val content = if (manager) "是否取消【${member.nick}】的管理员身份？" else "是否设置【${member.nick}】为管理员 ？"
        val dialog = SureDialog.newInstance(0, content, if (manager) "确认移除" else "确认设置")
        dialog.setOnSureClick(object : SureDialog.OnSureClickListener {
            // The rank passed back is not used; the decision rests on the member captured when the
            // dialog opened.
            override fun onSure(rank: Int) {
                if (manager) {
                    mvpPresenter.removeMember(member.unionId, member.uid)
                } else {
                    // Promotion also passes the presenter's familyId; removal passes only the
                    // member's unionId and uid.
                    mvpPresenter.promoteMember(mvpPresenter.familyId, member.unionId, member.uid)
                }
            }
        })
        dialog.show(supportFragmentManager, "MemberManagerActivity")
    }

    override fun onDetailLoaded(info: FamilyDetailInfo) {
        // Set before the members load so that setList binds the rows with the right labels;
        // changing the flag alone would not redraw rows already shown.
        adapter.canManage = mvpPresenter.canManage()
        mvpPresenter.loadManagers(mvpPresenter.familyId, "")
    }

    override fun onManagersLoaded(members: List<ManagerInfo>) {
        adapter.setList(members)
    }

    override fun onRoleChanged(role: Int) {
        toast("设置成功")
        // Reloading the detail runs onDetailLoaded again, which refreshes both the rights and the
        // list.
        mvpPresenter.loadDetail()
    }

    /** removeMember reloads the detail itself, and the members with it. */
    override fun onMemberRemoved(memberId: Int) {
        // Only the toast here; this callback starts no reload.
        toast("设置成功")
    }

    override fun onError(message: String?) {
        toast(message)
    }
}
