/*
 * Drives a family detail screen by keeping the current family id and the last loaded
 * FamilyDetailInfo. It sends family requests through FamilyModel and guild requests through
 * GuildModel, then reports each outcome to a FamilyDetailView. switchFamily sets the id and
 * triggers loadDetail, and most other calls reuse that stored id, so switchFamily must run first.
 * Successful name and avatar edits patch the cached detail in place, while guild and member
 * removals fetch it again. The permission checks read the cached detail and answer false until a
 * load for the current id has succeeded.
 */
package com.hm.hxz.family.presenter

import com.hm.hxz.model.FamilyModel
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.me.guild.GuildModel
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.bean.family.FamilyDetailInfo
import com.pelridor.xchat_core.bean.family.ManagerInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class FamilyDetailPresenter : BasePresenter<FamilyDetailView>() {

    private var familyRepository = FamilyModel()
    private var guildRepository = GuildModel()

    /**
     * Stays -1 until switchFamily sets it, so requests made before then go out with -1.
     */
    var familyId: Int = -1
        private set

    /**
     * Null before the first successful load and right after switchFamily; the permission checks
     * treat null as not a member.
     */
    var detailInfo: FamilyDetailInfo? = null

    /**
     * True from the start of loadDetail until either of its callbacks runs; only loadDetail
     * changes it.
     */
    var isLoading: Boolean = false
        private set

    fun switchFamily(newFamilyId: Int) {
        familyId = newFamilyId
        // Cleared so that isMyFamily and the checks built on it return false while the new family
        // loads, instead of answering from the previous family.
        detailInfo = null
        loadDetail()
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // Release the union list held by the cached detail
        detailInfo?.familyUnions?.clear()
        detailInfo?.familyUnions = null
    }

    fun loadDetail() {
        isLoading = true
        familyRepository.getFamilyInfo(familyId, object : HttpCallbacks.ResponseCallback<ServiceResult<FamilyDetailInfo>>() {
            override fun onResponse(response: ServiceResult<FamilyDetailInfo>) {
                isLoading = false
                if (response.isSuccess) {
                    detailInfo = response.data
                    // Relies on a successful response carrying data; the !! throws if it is null.
                    mvpView?.onDetailLoaded(detailInfo!!)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                // Resets the flag on a transport failure too, so a failed request does not leave
                // isLoading set.
                isLoading = false
                mvpView?.onError(e?.message)
            }
        })
    }

    /**
     * Sends applyJoinFamily for the current familyId and reports success through onJoinApplied.
     */
    fun joinFamily() {
        familyRepository.applyJoinFamily(familyId, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    mvpView?.onJoinApplied()
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    /**
     * Sends applyQuitFamily and reports success through onQuitApplied.
     */
    fun quitFamily() {
        familyRepository.applyQuitFamily(familyId, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    mvpView?.onQuitApplied()
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun updateAvatar(familyAvatar: String) {
        familyRepository.editFamilyAvatar(familyId, familyAvatar, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Patches the cached detail so later reads see the new avatar without a
                    // refetch; nothing changes when no detail is cached yet.
                    detailInfo?.familyAvatar = familyAvatar
                    mvpView?.onAvatarUpdated(familyAvatar)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun updateName(familyName: String) {
        familyRepository.editFamilyName(familyId, familyName, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Same in-place patch as updateAvatar, applied to the name.
                    detailInfo?.familyName = familyName
                    mvpView?.onNameUpdated(familyName)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun removeGuild(unionId: Int) {
        familyRepository.removeFamily(familyId, unionId, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Triggers a fresh fetch but does not wait for it: onGuildRemoved fires while
                    // the reload is still in flight.
                    loadDetail()
                    mvpView?.onGuildRemoved(unionId)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    /**
     * The familyId argument shadows the property, so the search can target a family other than the
     * current one; key goes to searchMember unchanged.
     */
    fun loadManagers(familyId: Int, key: String) {
        familyRepository.searchMember(familyId, key, object : HttpCallbacks.ResponseCallback<ServiceResult<List<ManagerInfo>>>() {
            override fun onResponse(response: ServiceResult<List<ManagerInfo>>) {
                if (response.isSuccess) {
                    mvpView?.onManagersLoaded(response.data)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    /**
     * Also works on the passed familyId rather than the stored one; on success the view gets back
     * the requested role, and the cached detail is not refreshed.
     */
    fun promoteMember(familyId: Int, role: Int, targetUid: Long) {
        familyRepository.makeAdmin(familyId, role, targetUid, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    mvpView?.onRoleChanged(role)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun removeMember(memberId: Int, reason: Long) {
        // Sends the stored familyId, then memberId and reason, to cancelAdmin.
        familyRepository.cancelAdmin(familyId, memberId, reason, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    // Refreshes the cached detail after the removal; onMemberRemoved below runs
                    // before that refetch returns.
                    loadDetail()
                    mvpView?.onMemberRemoved(memberId)
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun joinGuild(unionId: Int) {
        // Goes through GuildModel with only the unionId; the current familyId plays no part.
        guildRepository.applyJoinUnion(unionId, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>) {
                if (response.isSuccess) {
                    mvpView?.onJoinGuildApplied()
                } else {
                    mvpView?.onError(response.message)
                }
            }

            override fun onError(e: Exception?) {
                mvpView?.onError(e?.message)
            }
        })
    }

    fun isMyFamily(): Boolean {
        // With no cached detail the left side is null and the result is false. For example,
        // myFamilyId 12 with familyId 12 gives true, and 12 with 15 gives false.
        return detailInfo?.myFamilyId == familyId
    }

    fun canManage(): Boolean {
        // The !! is reached only after isMyFamily returned true, which requires a non-null
        // detailInfo, because && stops at a false left side.
        return isMyFamily() && FamilyRoles.isRoleGroupA(detailInfo!!.role)
    }

    val isLeader: Boolean get() {
        // Uses the same null-safe guard as canManage, but tests the role with
        // FamilyRoles.isRoleGroupAOrB.
        return isMyFamily() && FamilyRoles.isRoleGroupAOrB(detailInfo!!.role)
    }
}
