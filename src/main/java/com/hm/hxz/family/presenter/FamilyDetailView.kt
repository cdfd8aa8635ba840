package com.hm.hxz.family.presenter

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.bean.family.FamilyDetailInfo
import com.pelridor.xchat_core.bean.family.ManagerInfo

/**
 * onError is the only member with no default body, so every implementation
 * must supply it.
 */
interface FamilyDetailView : MvpView {

    fun onDetailLoaded(info: FamilyDetailInfo) {}

    fun onJoinApplied() {}

    fun onError(message: String?)

    fun onQuitApplied() {}

    fun onManagersLoaded(members: List<ManagerInfo>) {}

    fun onAvatarUpdated(familyAvatar: String) {}

    fun onNameUpdated(familyName: String) {}

    fun onGuildRemoved(unionId: Int) {}

    fun onRoleChanged(role: Int) {}

    fun onMemberRemoved(memberId: Int) {}

    fun onJoinGuildApplied() {}
}
