/*
 * Shows family message records: a description chosen by message type, the union head's nick, the
 * update time, and then either action buttons or a status label. Which of these appears depends on
 * the record's status and on the viewer's familyRole given at construction. Agree and reject taps
 * come through the base adapter's child-click listener.
 */
package com.hm.hxz.ui.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.FamilyMsgRecordInfo
import com.pelridor.xchat_framework.util.util.TimeUtils

/**
 * familyRole decides whether pending records show action buttons or a waiting label.
 */
class FamilyMsgAdapter(private var familyRole: Int) : BaseQuickAdapter<FamilyMsgRecordInfo.FamilyMsgInfo, BaseViewHolder>(R.layout.item_hxz_family_msg) {

    init {
        addChildClickViewIds(R.id.tv_agree, R.id.tv_reject)
    }

    override fun convert(holder: BaseViewHolder, o: FamilyMsgRecordInfo.FamilyMsgInfo) {
        bindMsg(holder, o)
    }

    protected fun bindMsg(helper: BaseViewHolder, item: FamilyMsgRecordInfo.FamilyMsgInfo) {
        // Every status and button view is hidden first so a recycled row carries nothing over; the
        // status branch below reveals only what it needs.
        helper.setGone(R.id.ll_status, true).setGone(R.id.tv_agree_status, true)
            .setGone(R.id.tv_reject_status, true).setGone(R.id.tv_wait_status, true)
            .setGone(R.id.tv_no_effect_status, true)
            .setGone(R.id.ll_operate, true).setGone(R.id.tv_agree, true)
            .setGone(R.id.spaceView, true)
            .setGone(R.id.tv_reject, true)
        //1:申请加入家族 2:申请退出家族 3:被移除家族 4:被任命为管理员
        when (item.type) {
            1 -> helper.setText(R.id.tv_desc, "${item.unionName} 申请加入家族")
            2 -> helper.setText(R.id.tv_desc, "${item.unionName} 申请退出家族")
            3 -> helper.setText(R.id.tv_desc, "${item.unionName} 被${item.operateName}移除家族")
            4 -> helper.setText(R.id.tv_desc, "${item.nick} 被任命为管理员")
        }
        // The nick shown here is the same field that names the appointed user in type 4 messages.
        helper.setText(R.id.tv_user, "公会长：${item.nick}")
            .setText(R.id.tv_date,
                TimeUtils.format2(item.updateTime, "yyyy-MM-dd HH:mm:ss"))

        when (item.status) {
            0 -> {//0:待处理 1:同意 2:拒绝 3:无效
                // A viewer in role group A or B gets the button bar: type 1 shows agree, spacer
                // and reject; type 2 shows only agree; any other type shows an empty bar. Any
                // other viewer sees the waiting label.
                if (FamilyRoles.isRoleGroupAOrB(familyRole)) {//是否为群主或管理员
                    helper.setGone(R.id.ll_operate, false)//显示按钮
                    if (item.type == 1) {//加入家族申请
                        helper.setGone(R.id.tv_agree, false).setGone(R.id.spaceView, false)
                            .setGone(R.id.tv_reject, false)
                    } else if (item.type == 2) {
                        helper.setGone(R.id.tv_agree, false)
                    }
                } else {
                    helper.setGone(R.id.ll_status, false).setGone(R.id.tv_wait_status, false)
                }
            }
            // Statuses 1 to 3 show a fixed label whatever the viewer's role. An unknown status
            // leaves every status and button view hidden.
            1 -> {
                helper.setGone(R.id.ll_status, false).setGone(R.id.tv_agree_status, false)
            }
            2 -> {
                helper.setGone(R.id.ll_status, false).setGone(R.id.tv_reject_status, false)
            }
            3 -> {
                helper.setGone(R.id.ll_status, false).setGone(R.id.tv_no_effect_status, false)
            }
        }
    }
}
