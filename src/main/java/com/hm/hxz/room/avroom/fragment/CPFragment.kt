/*
 * Runs the CP room screen. It puts a CPRoomFragment into the content slot and fills the top bar
 * (title, lock, ID, online count) from AvRoomDataManager's current room. Its buttons open dialogs
 * for more actions, sharing, the ranking, the online list and following the owner. Room changes
 * come in through a NetEase chat room event stream, LiveEventBus, EventBus and CoreEvent
 * callbacks, and the handlers read the current room from the manager when they run. The isPraised
 * flag is the shared state: the follow callbacks write it, and the follow button, exit flow and
 * guide dialog read it. initView registers with EventBus, and releaseResources, called from
 * onDestroyView, unregisters it.
 */
package com.hm.hxz.room.avroom.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import cn.sharesdk.framework.Platform
import com.hm.hxz.model.ReportModel
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.room.avroom.activity.RoomManagerListActivity
import com.hm.hxz.room.avroom.activity.RoomSettingActivity
import com.hm.hxz.room.avroom.widget.dialog.RoomFunctionDialog
import com.hm.hxz.room.avroom.widget.dialog.RoomMoreDialog
import com.hm.hxz.room.avroom.widget.dialog.RoomShareDialog
import com.hm.hxz.room.bus.event.RoomActionEvent
import com.hm.hxz.room.game.redpacket.dialog.RedPacketSettingDialog
import com.hm.hxz.room.widget.dialog.BigListDataDialog
import com.hm.hxz.room.widget.dialog.ExitRoomConfirmDialog
import com.hm.hxz.room.widget.dialog.ListDataDialog
import com.hm.hxz.room.widget.dialog.RoomGuideAttentionDialog
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.EventBusHelper
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.MmkvCache
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.gift.IGiftCoreClient
import com.pelridor.xchat_core.im.avroom.IAVRoomCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.manager.RoomEvent
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomFunctionBean
import com.pelridor.xchat_core.room.bean.RoomFunctionEnum
import com.pelridor.xchat_core.room.presenter.RoomContainerPresenter
import com.pelridor.xchat_core.room.view.IRoomContainerView
import com.pelridor.xchat_core.share.IShareCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.pelridor.xchat_framework.util.util.UrlUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_hxz_chatroom_cp_main.*
import org.greenrobot.eventbus.Subscribe

/**
 * 房间容器 Fragment
 *(CP 房间容器 Fragment)
 */
@CreatePresenter(presenterClass = RoomContainerPresenter::class)
class CPFragment : AbsRoomFragment(), View.OnClickListener, CPRoomFragment.CarImgListener,
                   IRoomContainerView {

    companion object {
        /**
         * Puts the room uid in the arguments bundle rather than a field, so the value survives
         * when the framework recreates the fragment.
         */
        fun newInstance(roomUid: Long): CPFragment {
            val fragment = CPFragment()
            val args = Bundle()
            args.putLong("ROOM_UID", roomUid)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initChildFragment during initData. onActivityResult dereferences it with !!, so
     * it must exist before any activity result is forwarded.
     */
    private var roomFragment: CPRoomFragment? = null
    /**
     * Tracks whether the current user follows the room owner. It starts false until onIsLiked
     * answers and changes only in the praise callbacks. It decides whether a tap on the follow
     * button praises or cancels, whether exitRoom skips its confirm dialog, and whether the
     * follow-guide dialog appears.
     */
    private var isPraised = false
    /**
     * Created on the first showFunctionDialog and reused afterwards, so its click listener is
     * attached only once.
     */
    private var functionDialog: RoomFunctionDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_chatroom_cp_main
    }

    override fun initView() {
        // Needed for onShareClicked to receive share events; releaseResources removes the
        // registration.
        EventBusHelper.register(this)

        // 设置按钮点击监听
        iv_back.setOnClickListener(this)
        tv_room_master_attention.setOnClickListener(this)
        tv_online_num.setOnClickListener(this)
        iv_room_operate.setOnClickListener(this)
        // 贡献榜点击监听
        room_rank_view.setOnClickListener(this)
    }

    /**
     * Order matters here. The child fragment is placed first so roomFragment exists before
     * anything forwards to it. Subscriptions come next. If a room is already current, the header
     * is filled at once and a follow-state query goes out, and its answer comes back later through
     * onIsLiked.
     */
    override fun initData() {

        // 初始化 Fragment
        initChildFragment()

        // 订阅房间事件
        subscribeRoomEvents()

        // 房间事件 1、10 时刷新房间信息
        IMNetEaseManager.get().subscribeChatRoomEventObservable(object : Consumer<RoomEvent> {
            override fun accept(o: RoomEvent?) {
                onRoomEvent(o)
            }

            private fun onRoomEvent(event: RoomEvent?) {
                // Null events are dropped before their code is checked; all codes other than the
                // two listed are ignored.
                if (event == null) return
                if (event.event == 1 ||
                    event.event == 10) {
                    updateRoomInfo()
                }
            }
        }, this)

        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null) {
            updateRoomInfo()
            // The answer is not returned here; it arrives asynchronously in onIsLiked, which sets
            // isPraised and the follow icon.
            CoreManager.getCore(IPraiseCore::class.java)
                .isPraised(CoreManager.getCore(IAuthCore::class.java).currentUid, roomInfo.uid)
        }

        CoreManager.getCore(IGiftCore::class.java).requestGiftInfos()
    }

    /**
     * 初始化子Fragment
     */
    private fun initChildFragment() {
        roomFragment = CPRoomFragment()
        // Lets the child call back into playCarImg when a car entrance has to be shown.
        roomFragment!!.setCarImgListener(this)

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost of it not being restored with that state.
        childFragmentManager.beginTransaction()
            .replace(R.id.fm_content, roomFragment!!)
            .commitAllowingStateLoss()
    }

    /**
     * 订阅房间事件
     */
    private fun subscribeRoomEvents() {
        // 更多操作弹窗
        LiveEventBus.get("room_show_more_operate_dialog", Long::class.java)
            .observe(this, Observer { roomId ->
                showFunctionDialog()
            })
    }

    override fun onResume() {
        super.onResume()
        // 检查最佳好友动画
        showBestFriendFromManager()
    }

    /**
     * 显示最佳好友 SVGA
     */
    private fun showBestFriendFromManager() {
        val manager = AvRoomDataManager.get()
        val prop = manager.bestFriendSVGA
        // With no pending animation in the manager, nothing is shown.
        if (prop != null) {
            showBestFriendSVGA(
                prop.friendLevel,
                prop.avatar,
                prop.targetAvatar,
                prop.vggUrl
            )
        }
    }

    /**
     * 更新房间信息
     */
    private fun updateRoomInfo() {
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        // Without a current room, the header keeps whatever it showed before.
        if (roomInfo != null) {
            val ownerInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(roomInfo.uid)

            tv_room_title.text = roomInfo.title

            // The lock icon is visible only when the room has a non-empty password.
            if (!StringUtil.isEmpty(roomInfo.roomPwd)) {
                iv_room_lock.visibility = View.VISIBLE
            } else {
                iv_room_lock.visibility = View.GONE
            }

            // The ID source is chosen in order: the cached owner's erbanNo, then the room's own
            // erbanNo when it is above zero, then a placeholder. Example: owner not cached and
            // roomInfo.erbanNo = 0 gives "ID :--".
            if (ownerInfo != null) {
                tv_room_id.text = "ID: ${ownerInfo.erbanNo}"
            } else if (roomInfo.erbanNo > 0) {
                tv_room_id.text = "ID: ${roomInfo.erbanNo}"
            } else {
                tv_room_id.text = "ID :--"
            }

            // 更新在线人数
            tv_online_num.text =
                "在线 ${AvRoomDataManager.get().onlineNum}"
        }
    }

    /**
     * 更新弹窗信息
     */
    override fun updateDialogInfo(dialogInfo: List<Any>) {
        // Forwards only while the child is attached. The generic cast does not check the elements,
        // so callers must pass ActionDialogInfo items.
        if (roomFragment != null && roomFragment!!.isAdded) {
            roomFragment!!.showActionDialogs(dialogInfo as List<com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo>)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, freeing the gift view and dropping the EventBus registration.
        releaseResources()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the child whatever its requestCode.
        roomFragment!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 在线人数变化
     */
    override fun onOnlineNumChanged(onlineNum: Int) {
        super.onOnlineNumChanged(onlineNum)
        // Uses a safe call because the view may already be gone when the callback arrives. The
        // count shown is read from the manager, not from the onlineNum parameter.
        tv_online_num?.text =
            "在线 ${AvRoomDataManager.get().onlineNum}"
    }

    /**
     * 播放豪车 SVGA
     */
    override fun playCarImg(carImageUrl: String) {
        try {
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            // Plays only when giftCardSwitch is 0, which is the value the ROOM_VEHICLE_OPEN branch
            // below sends (close sends 1). Any exception is printed and swallowed so a bad URL
            // cannot crash the room.
            if (roomInfo != null && roomInfo.giftCardSwitch == 0) {
                val svgaUrl = UrlUtils.formatUrl(carImageUrl)
                gift_view?.giftEffectView?.playCar(svgaUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        // The debounce is shared by all buttons, so a fast second tap on any of them is dropped.
        if (ClickDebounce.isFastDoubleClick()) return

        when (view.id) {
            R.id.iv_back -> minimizeRoom()
            R.id.iv_room_operate -> showMoreDialog()
            R.id.room_rank_view -> {
                // 点击贡献榜打开列表
                BigListDataDialog.newInstance(activity).showDialog(childFragmentManager)
            }
            R.id.tv_online_num -> {
                // Returns when the fragment is detached, because the dialog needs an activity.
                if (activity == null) return
                ListDataDialog.newInstance(activity).showDialog(childFragmentManager)
            }
            R.id.tv_room_master_attention -> {
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null) {
                    val uid = roomInfo.uid
                    // The progress dialog is dismissed by the matching success or failure
                    // callback: onPraise, onPraiseFaith, onCanceledPraise or
                    // onCanceledPraiseFaith.
                    dialogManager.showProgressDialog(activity, "请稍后...")
                    // isPraised is not changed here. It flips only when the success callback
                    // confirms, so a failed request leaves the button state as it was.
                    if (!isPraised) {
                        CoreManager.getCore(IPraiseCore::class.java).praise(uid)
                    } else {
                        CoreManager.getCore(IPraiseCore::class.java).cancelPraise(uid, true)
                    }
                }
            }
        }
    }

    // region 分享处理
    @Subscribe
    fun onShareClicked(event: RoomActionEvent.MouseActionShareClicked?) {
        // Opens the same share dialog as the share entry in the more-actions dialog.
        showShareDialog()
    }
    // endregion

    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun onShowLuckySVGA(svgaUrl: String?) {
        try {
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            // Plays only while a room is current; exceptions are printed and swallowed.
            if (roomInfo != null) {
                gift_view?.giftEffectView?.showLuckyGift(svgaUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 最佳好友 SVGA
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun showBestFriendSVGA(friendLevel: Int, avatar: String?, targetAvatar: String?, vggUrl: String?) {
        // 参数校验：非空判空
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(targetAvatar) || TextUtils.isEmpty(vggUrl)) {
            // All three strings must be non-empty; if any is missing, nothing plays.
            return
        }

        try {
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            if (roomInfo != null) {
                // 房间 SVGA 状态为 1~3 时不播放
                val roomSvagState = MmkvCache.getRoomSvgaState()
                // Example: a stored state of 2 returns without playing, while 0 or 4 go on to
                // play.
                if (1 <= roomSvagState && 3 >= roomSvagState) {
                    return
                }
                gift_view?.giftEffectView?.showBestFriendSvga(vggUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // region 关注回调处理

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, status: Boolean) {
        // The progress dialog is dismissed first, whatever the outcome.
        dialogManager.dismissProgressDialog()
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        // The change applies only when status is true and the uid matches the current room owner;
        // otherwise isPraised and the icon stay as they were.
        if (roomInfo != null && roomInfo.uid == uid && status) {
            isPraised = false
            ToastHelper.showShort("取消关注成功")
            tv_room_master_attention?.setImageResource(
                R.drawable.bg_room_hxz_owner_attention_select
            )
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String?) {
        // On failure only the progress dialog closes; isPraised and the icon stay unchanged.
        dialogManager.dismissProgressDialog()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        dialogManager.dismissProgressDialog()
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        // A uid that is not the current owner's, for example from a stale request after switching
        // rooms, is ignored apart from closing the progress dialog.
        if (roomInfo != null && roomInfo.uid == uid) {
            isPraised = true
            ToastHelper.showShort("关注成功")
            tv_room_master_attention?.setImageResource(
                R.drawable.bg_room_hxz_owner_attention_selected
            )
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String?) {
        dialogManager.dismissProgressDialog()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isLiked: Boolean, uid: Long) {
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null && roomInfo.uid == uid) {
            // Syncs the flag and the icon with the server answer requested in initData.
            isPraised = isLiked
            if (isLiked) {
                tv_room_master_attention?.setImageResource(
                    R.drawable.bg_room_hxz_owner_attention_selected
                )
            } else {
                tv_room_master_attention?.setImageResource(
                    R.drawable.bg_room_hxz_owner_attention_select
                )
            }
            // Users cannot follow themselves, so the button is hidden when the viewer owns the
            // room.
            if (CoreManager.getCore(IAuthCore::class.java).currentUid == uid) {
                tv_room_master_attention?.visibility = View.GONE
            }
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetRoomGuideAttentionMessage() {
        val roomInfo = AvRoomDataManager.get()
        // The guide is shown only to visitors who do not own the room and do not yet follow its
        // owner.
        if (!roomInfo.isRoomOwner && !isPraised) {
            RoomGuideAttentionDialog.create()
                .show(childFragmentManager, "RoomGuideAttentionDialog")
        }
    }
    // endregion

    // region private methods

    /**
     * 房间贡献榜前三更新
     */
    override fun getRoomctrbTopThreeSuccess(avatarMap: Map<String, String>) {
        // An empty map leaves the avatars already shown in place.
        if (avatarMap.isNotEmpty()) {
            room_rank_view?.setData(avatarMap)
        }
    }

    /**
     * 显示更多操作弹窗
     */
    private fun showMoreDialog() {
        val dialog = RoomMoreDialog()
        // Share goes to showShareDialog, exit to exitRoom, and put-away to minimizeRoom, the same
        // path as the back button.
        dialog.setListener(object : RoomMoreDialog.MoreFunctionListener {
            override fun onShareToPlatform(platform: Platform) {
                //点击分享
                showShareDialog()
            }

            override fun onExitRoom() {
                //点击退出房间
                exitRoom()
            }

            override fun onPutAwayRoom() {
                //点击收起房间
                minimizeRoom()
            }
        })
        dialog.showDialog(childFragmentManager)
    }

    private fun showShareDialog() {
        val dialog = RoomShareDialog()
        dialog.setListener(object : RoomShareDialog.ShareClickListener {
            override fun onShareToPlatform(platform: Platform) {
                // The room is read when a platform is tapped, not when the dialog opened; with no
                // current room, nothing is shared.
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null) {
                    CoreManager.getCore(IShareCore::class.java)
                        .shareRoom(platform, roomInfo.uid, roomInfo.title)
                }
            }
        })
        dialog.showDialog(childFragmentManager)
    }

    private fun showFunctionDialog() {
        // Keeps a second trigger from showing the dialog again while it is already visible.
        if (functionDialog != null && functionDialog!!.isShowing) {
            return
        }
        if (functionDialog == null) {
            functionDialog = RoomFunctionDialog(activity!!, 4)
            functionDialog!!.setClickListener(RoomFunctionListener())
        }
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        // Owner maps to STATE_OFF, admin to STATE_ON, and everyone else to STATE_UNSET.
        val mode = if (AvRoomDataManager.get().isRoomOwner(currentUid)) RoomFunctionDialog.STATE_OFF
            else if (AvRoomDataManager.get().isRoomAdmin(currentUid)) RoomFunctionDialog.STATE_ON
            else RoomFunctionDialog.STATE_UNSET

        // The switches are copied only when a room exists; otherwise only the mode is reset and
        // the switches keep their previous values.
        if (roomInfo != null) {
            functionDialog!!.setRoomMode(mode)
            functionDialog!!.setPublicSwitch(roomInfo.publicChatSwitch)
            functionDialog!!.setVehicleSwitch(roomInfo.giftCardSwitch)
            functionDialog!!.setGiftSwitch(roomInfo.giftEffectSwitch)
        } else {
            functionDialog!!.setRoomMode(RoomFunctionDialog.STATE_UNSET)
        }
        // The dialog is shown first and the function list is loaded afterwards.
        functionDialog!!.show()
        functionDialog!!.loadFunctions()
    }

    /**
     * 退出房间（非房主且未关注时先弹确认框）
     */
    private fun exitRoom() {
        val roomInfo = AvRoomDataManager.get()
        // Owners and followers leave at once. Others see a confirm dialog whose confirm and cancel
        // both call exitRoom, so the dialog shows once before leaving but does not stop the exit.
        if (roomInfo.isRoomOwner || isPraised) {
            val avActivity: AVRoomActivity? = activity as AVRoomActivity?
            avActivity?.exitRoom()
        } else {
            val exitDialog = ExitRoomConfirmDialog.create()
            exitDialog.setConfirmListener(object : ExitRoomConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    val avActivity: AVRoomActivity? = activity as AVRoomActivity?
                    avActivity?.exitRoom()
                }

                override fun onCancel() {
                    val avActivity: AVRoomActivity? = activity as AVRoomActivity?
                    avActivity?.exitRoom()
                }
            })
            exitDialog.show(childFragmentManager, "ExitRoomConfirmDialog")
        }
    }

    /**
     * 最小化房间
     */
    private fun minimizeRoom() {
        val roomInfo = AvRoomDataManager.get()
        // Marks the room as minimized in the shared manager before finishing the activity, so
        // other code reading that flag sees the state first.
        roomInfo.setMinimize(true)
        activity?.finish()
    }

    /**
     * Called from onDestroyView; the safe call on gift_view covers a view that is already gone.
     */
    override fun releaseResources() {
        gift_view?.release()
        EventBusHelper.unregister(this)
    }
    // endregion
    /**
     * 房间功能点击监听
     */
    inner class RoomFunctionListener : RoomFunctionDialog.FunctionClickListener {
        /**
         * Dispatches on functionType; a type with no branch does nothing.
         */
        override fun onFunctionClick(bean: RoomFunctionBean) {
            if (bean.functionType == RoomFunctionEnum.ROOM_MINIMIZE) {
                // 收起房间：此处不处理
            } else if (bean.functionType == RoomFunctionEnum.ROOM_SETTING) {
                // permit falls back to 2 when no room is current; otherwise it takes the room's
                // isPermitRoom.
                var permit = 2
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    permit = AvRoomDataManager.get().mCurrentRoomInfo.isPermitRoom
                }
                 RoomSettingActivity.start(context!!, AvRoomDataManager.get().mCurrentRoomInfo, permit)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_REPORT) {
                // Without a current room the report is not opened.
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
                ReportActivity.start(mContext, ReportModel.reportTypeRoom, roomInfo.uid, -1)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_PUBLIC_CLOSE) {
                // 屏蔽公屏消息
                val authCore = CoreManager.getCore(IAuthCore::class.java) ?: return
                // Filter value 1 blocks public messages and 0 allows them. The owner flag, ticket
                // and uid go along with it.
                CoreManager.getCore(IAVRoomCore::class.java)
                    .changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner, 1, authCore.ticket, authCore.currentUid)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_PUBLIC_OPEN) {
                // 开放公屏消息
                val authCore = CoreManager.getCore(IAuthCore::class.java) ?: return
                CoreManager.getCore(IAVRoomCore::class.java)
                    .changeRoomMsgFilter(AvRoomDataManager.get().isRoomOwner, 0, authCore.ticket, authCore.currentUid)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_VEHICLE_CLOSE) {
                // 关闭座驾
                if (AvRoomDataManager.get().isRoomOwner) {
                    // The vehicle branches pass true as the first argument and the gift branches
                    // pass false. Each branch keeps the other switch's current value from the bean
                    // and sends 1 to close or 0 to open. Users who are neither owner nor admin
                    // send nothing.
                    presenter?.updateRoomVehicleInfoByOwner(true, bean.giftSwitch, 1)
                } else if (AvRoomDataManager.get().isRoomAdmin) {
                    presenter?.updateRoomVehicleInfoByAdmin(true, bean.giftSwitch, 1)
                }
            } else if (bean.functionType == RoomFunctionEnum.ROOM_VEHICLE_OPEN) {
                // 开放座驾
                if (AvRoomDataManager.get().isRoomOwner) {
                    presenter?.updateRoomVehicleInfoByOwner(true, bean.giftSwitch, 0)
                } else if (AvRoomDataManager.get().isRoomAdmin) {
                    presenter?.updateRoomVehicleInfoByAdmin(true, bean.giftSwitch, 0)
                }
            } else if (bean.functionType == RoomFunctionEnum.ROOM_GIFT_CLOSE) {
                // 关闭礼物
                if (AvRoomDataManager.get().isRoomOwner) {
                    presenter?.updateRoomVehicleInfoByOwner(false, 1, bean.vehicleSwitch)
                } else if (AvRoomDataManager.get().isRoomAdmin) {
                    presenter?.updateRoomVehicleInfoByAdmin(false, 1, bean.vehicleSwitch)
                }
            } else if (bean.functionType == RoomFunctionEnum.ROOM_GIFT_OPEN) {
                // 开放礼物
                if (AvRoomDataManager.get().isRoomOwner) {
                    presenter?.updateRoomVehicleInfoByOwner(false, 0, bean.vehicleSwitch)
                } else if (AvRoomDataManager.get().isRoomAdmin) {
                    presenter?.updateRoomVehicleInfoByAdmin(false, 0, bean.vehicleSwitch)
                }
            } else if (bean.functionType == RoomFunctionEnum.ROOM_ANMIN_MANAGER) {
                RoomManagerListActivity.start(activity)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_CHARM_CLOSE) {
                // 1 turns charm off and 0 turns it on, the same close/open encoding as the other
                // switches.
                presenter?.requestEnableCharm(1)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_CHARM_OPEN) {
                presenter?.requestEnableCharm(0)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_CHARM_CLEAR) {
                // Clearing is refused with a toast while charm is off; when charm is on, the user
                // must confirm before the presenter is asked.
                if (!AvRoomDataManager.get().isHasCharm) {
                    showToast("未开启魅力值，无法清空")
                    return
                }
                DialogManager(context).showConfirm("是否清空魅力值？", true, object : DialogManager.DialogListenerAdapter() {
                    public override fun onOk() {
                        presenter?.handleClearCharm()
                    }
                }, Gravity.CENTER)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE) {
                presenter?.requestEnableFullNotice()
            } else if (bean.functionType == RoomFunctionEnum.ROOM_RED_PACKET) {
                val dialog = RedPacketSettingDialog()
                dialog.showDialog(childFragmentManager)
            } else if (bean.functionType == RoomFunctionEnum.ROOM_CLEAR_SCREEN) {
                // ClearScreenCallback reports success or failure with a toast.
                IMNetEaseManager.get().clearScreen(ClearScreenCallback())
            } else if (bean.functionType == RoomFunctionEnum.ROOM_PERSONALIZED_DRESS) {
                ShoppingMallActivity.start(activity)
            }
        }
    }
}
