/*
 * Hosts a party room screen. It puts a HomePartyRoomFragment into the fm_content container and
 * fills the header (title, lock icon, ID, online count, follow button) from the shared
 * AvRoomDataManager state. Header taps become dialogs, activity launches or core requests. The
 * results come back later through the @CoreEvent methods and an EventBus subscription, which
 * update isPraised and the views. A companion Handler runs the delayed guide prompt and the
 * best-friend show and hide tasks, and releaseResources clears it, stops gift effects and
 * unregisters from EventBus.
 */
package com.hm.hxz.room.avroom.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.sharesdk.framework.Platform
import com.hm.hxz.model.ReportModel
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.room.bus.event.RoomBusEvents
import com.hm.hxz.room.avroom.activity.RoomManagerListActivity
import com.hm.hxz.room.avroom.activity.RoomSettingActivity
import com.hm.hxz.room.avroom.widget.GiftV2View
import com.hm.hxz.room.avroom.widget.RoomContributionView
import com.hm.hxz.room.avroom.widget.dialog.RoomFunctionDialog
import com.hm.hxz.room.avroom.widget.dialog.RoomMoreDialog
import com.hm.hxz.room.avroom.widget.dialog.RoomShareDialog
import com.hm.hxz.room.game.redpacket.dialog.RedPacketSettingDialog
import com.hm.hxz.room.pk.MultiplePKSettingDialog
import com.hm.hxz.room.widget.dialog.BigListDataDialog
import com.hm.hxz.room.widget.dialog.CountDownSelectDialog
import com.hm.hxz.room.widget.dialog.ExitRoomConfirmDialog
import com.hm.hxz.room.widget.dialog.ListDataDialog
import com.hm.hxz.room.widget.dialog.RoomGuideAttentionDialog
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.EventBusHelper
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.util.MmkvCache
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.gift.IGiftCoreClient
import com.pelridor.xchat_core.im.avroom.IAVRoomCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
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
import com.pelridor.xchat_core.redpacket.IRedPacketCore
import com.pelridor.xchat_core.redpacket.IRedPacketCoreClient
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.SafeJsonObject
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.pelridor.xchat_framework.util.util.UrlUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 派对房间容器
 */
@CreatePresenter(presenterClass = RoomContainerPresenter::class)
class HomePartyFragment : AbsRoomFragment(), View.OnClickListener, HomePartyRoomFragment.CarImgCallback, IRoomContainerView {
    
    companion object {
        /**
         * Handler() binds to the Looper of the thread that first touches the companion. Because it
         * lives in the companion, every instance shares it. removeCallbacksAndMessages(null) in
         * releaseResources therefore drops every task posted through it, including the one-minute
         * guide prompt.
         */
        private val mainHandler: Handler? = Handler()
        
        /**
         * Keeps the owner uid in the arguments bundle under the key ROOM_UID, so the value stays
         * with the fragment if the framework re-creates it.
         */
        fun newInstance(roomUid: Long): HomePartyFragment {
            val fragment = HomePartyFragment()
            val bundle = Bundle()
            bundle.putLong("ROOM_UID", roomUid)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    /**
     * Assigned in createRoomFragment. onActivityResult forwards to it, and setDialogInfos uses it
     * only once isAdded is true.
     */
    private var roomFragment: HomePartyRoomFragment? = null
    /**
     * Tells whether the current user follows the room owner. onIsLiked, onPraise and
     * onCanceledPraise set it. The follow click, the exit confirmation and the guide prompt read
     * it. Until onIsLiked arrives it stays false, so a tap on follow sends praise.
     */
    private var isPraised = false
    /**
     * Built lazily on first use and reused afterwards, so its FunctionClickListener is attached
     * only once.
     */
    private var operateDialog: RoomFunctionDialog? = null
    
    /**
     * Posted 6500 ms after a best-friend effect starts. It hides the overlay and clears both
     * avatar images. The null check on the container skips the work when the view is already gone.
     */
    private val hideBestFriendTask = Runnable {
        if (view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_best_friend_svga) != null) {
            view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_best_friend_svga)!!.visibility = View.GONE
            view?.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_best_friend_left_avatar)!!.setImageResource(0)
            view?.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_best_friend_right_avatar)!!.setImageResource(0)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_hxz_room_container

    /**
     * Registers with EventBus so onShareClicked receives ShareEvent; releaseResources unregisters.
     * Every listener set below sends its taps to onClick, which switches on the view id.
     */
    override fun initView() {
        EventBusHelper.register(this)

        view?.findViewById<ImageView>(ResourceIds.ViewIds.iv_back)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)!!.setOnClickListener(this)
        view?.findViewById<TextView>(ResourceIds.ViewIds.tv_online_num)!!.setOnClickListener(this)
        view?.findViewById<ImageView>(ResourceIds.ViewIds.iv_room_operate)!!.setOnClickListener(this)
        view?.findViewById<RoomContributionView>(ResourceIds.ViewIds.room_rank_view)!!.setOnClickListener(this)
    }

    /**
     * The content fragment is created first, then the event listeners are attached, and only then
     * is state read from AvRoomDataManager. Gift data is requested even when no room info is
     * present.
     */
    override fun initData() {
        // 创建房间内容Fragment
        createRoomFragment()
        
        // 监听更多操作事件
        observeMoreOperateEvent()
        
        // 监听房间事件，刷新房间信息
        IMNetEaseManager.get().subscribeChatRoomEventObservable({ roomEvent ->
            if (roomEvent == null) {
                // Null events from the chat-room stream are ignored.
                return@subscribeChatRoomEventObservable
            }
            // Only event codes 1 and 10 redraw the header; any other chat-room event is ignored
            // here.
            if (roomEvent.event == 1 || roomEvent.event == 10) {
                updateRoomInfoView()
            }
        }, this)
        
        // 初始化房间信息
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        // With no current room info, the header is not filled, and no praise query, banner request
        // or guide timer is started.
        if (roomInfo != null) {
            updateRoomInfoView()
            // 请求点赞状态
            CoreManager.getCore(IPraiseCore::class.java).isPraised(
                CoreManager.getCore(IAuthCore::class.java).getCurrentUid(),
                roomInfo.uid
            )
            // the room's activity banners (the answer comes to onGetActionDialog)
            CoreManager.getCore(IRedPacketCore::class.java).getActionDialog(2)
            // a visitor is asked to follow the owner after a minute in the room
            if (!AvRoomDataManager.get().isRoomOwner) {
                // After 60 seconds, notifyClients dispatches to onGetRoomGuideAttentionMessage,
                // which checks owner status and isPraised again at that moment. If
                // releaseResources runs first, this pending post is removed.
                mainHandler?.postDelayed({
                    CoreManager.notifyClients(IRoomCoreClient::class.java, "onGetRoomGuideAttentionMessage")
                }, 60_000L)
            }
        }
        
        // 请求礼物数据
        CoreManager.getCore(IGiftCore::class.java).requestGiftInfos()
    }

    /**
     * 创建房间内容Fragment
     */
    private fun createRoomFragment() {
        // Each call creates a new content fragment that replaces whatever is in fm_content. The
        // car-image callback is set before the commit, so onCarImgReady can reach this fragment.
        roomFragment = HomePartyRoomFragment()
        roomFragment!!.setCarImgCallback(this)
        val transaction = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace run even after the state has been saved, but
        // then the transaction is not kept across a restore.
        transaction.replace(R.id.fm_content, roomFragment!!).commitAllowingStateLoss()
    }
    
    /**
     * 监听更多操作事件
     */
    private fun observeMoreOperateEvent() {
        // The observer is tied to this fragment's lifecycle and ignores the Long payload; any post
        // on this key opens the operate dialog.
        LiveEventBus.get("room_show_more_operate_dialog", Long::class.java)
            .observe(this, Observer {
                showOperateRoomDialog()
            })
    }

    override fun onResume() {
        // Each resume shows the pending best-friend effect again, as long as AvRoomDataManager
        // still holds it.
        super.onResume()
        // 处理特殊礼物动画
        refreshBestFriendSvga()
    }

    /**
     * 刷新最佳好友动画
     */
    private fun refreshBestFriendSvga() {
        // showBestFriendSVGA still applies its own empty-string and user-setting checks to these
        // values.
        val bestFriendSvgaInfo = AvRoomDataManager.get().bestFriendSVGA
        if (bestFriendSvgaInfo != null) {
            showBestFriendSVGA(
                bestFriendSvgaInfo.friendLevel,
                bestFriendSvgaInfo.avatar,
                bestFriendSvgaInfo.targetAvatar,
                bestFriendSvgaInfo.vggUrl
            )
        }
    }

    /**
     * 更新房间信息显示
     */
    private fun updateRoomInfoView() {
        // Everything is read fresh from AvRoomDataManager, so repeated calls just redraw; with no
        // room, nothing changes.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null) {
            // The owner's cached user info may be missing, which is why the ID below has
            // fallbacks.
            val userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(roomInfo.uid)
            // 设置房间标题
            view?.findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_room_title)!!.setText(roomInfo.title)
            // 设置房间锁状态
            if (!StringUtil.isEmpty(roomInfo.roomPwd)) {
                // A non-empty roomPwd marks the room as locked.
                view?.findViewById<ImageView>(ResourceIds.ViewIds.iv_room_lock)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(ResourceIds.ViewIds.iv_room_lock)!!.visibility = View.GONE
            }
            // 设置房间ID
            if (userInfo != null) {
                // The ID comes first from the cached user's erbanNo, then from the room's own
                // erbanNo if it is positive, and otherwise a placeholder is shown. For example,
                // with no cached user and a room erbanNo of 0 the text is "ID :--".
                view?.findViewById<TextView>(ResourceIds.ViewIds.tv_room_id)!!.setText("ID: " + userInfo.erbanNo)
            } else if (roomInfo.erbanNo > 0) {
                view?.findViewById<TextView>(ResourceIds.ViewIds.tv_room_id)!!.setText("ID: " + roomInfo.erbanNo)
            } else {
                view?.findViewById<TextView>(ResourceIds.ViewIds.tv_room_id)!!.setText("ID :--")
            }
            // 设置在线人数
            view?.findViewById<TextView>(ResourceIds.ViewIds.tv_online_num)!!.setText("在线 " + AvRoomDataManager.get().onlineNum)
        }
    }

    /**
     * 把对话框信息转给房间内容Fragment
     */
    override fun setDialogInfos(dialogInfos: List<*>) {
        // Dialog infos that arrive before the content fragment is attached are dropped, not
        // queued.
        if (roomFragment != null && roomFragment!!.isAdded) {
            // The list is cast without a check to ActionDialogInfo elements; onGetActionDialog
            // passes a list of that type.
            roomFragment!!.showActionDialogs(dialogInfos as List<com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo>)
        }
    }

    override fun onDestroy() {
        // releaseResources runs here before super.onDestroy, and also from onDestroyView, so it is
        // reached on both steps of teardown.
        releaseResources()
        super.onDestroy()
    }

    // ========== 生命周期回调 ==========
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 转给房间内容Fragment处理
        roomFragment!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 在线人数变化
     */
    override fun onOnlineNumChanged(onlineNum: Int) {
        super.onOnlineNumChanged(onlineNum)
        // The lookup uses a safe call, so a callback after the view is gone does nothing. The
        // count shown comes from AvRoomDataManager, not from the parameter.
        view?.findViewById<TextView>(ResourceIds.ViewIds.tv_online_num)?.let {
            it.setText("在线 " + AvRoomDataManager.get().onlineNum)
        }
    }

    /**
     * 车牌图片准备完成
     */
    override fun onCarImgReady(carImageUrl: String) {
        try {
            val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            // The car image is shown only when the room's giftCardSwitch is 0.
            if (roomInfo != null && roomInfo.giftCardSwitch == 0) {
                val formatCarImgUrl = UrlUtils.formatUrl(carImageUrl)
                // The URL is normalised by UrlUtils.formatUrl. Any exception, including one from a
                // missing effect view, is caught and printed.
                view?.findViewById<GiftV2View>(ResourceIds.ViewIds.gift_view)?.effectView!!.showCarImage(formatCarImgUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ========== 点击事件处理 ==========
    
    override fun onClick(v: View?) {
        // 防重复点击
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        
        when (v?.id) {
            R.id.iv_back -> {
                // 最小化房间
                minimizeRoomWindow()
            }
            R.id.tv_room_master_attention -> {
                // 关注房主
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null) {
                    val uid = roomInfo.uid
                    // The loading dialog stays up until one of onPraise, onPraiseFaith,
                    // onCanceledPraise or onCanceledPraiseFaith dismisses it.
                    loadingDialog.show(this.activity, "请稍后...")
                    // isPraised decides the direction: follow when false, unfollow when true.
                    if (!isPraised) {
                        CoreManager.getCore(IPraiseCore::class.java).praise(uid)
                    } else {
                        CoreManager.getCore(IPraiseCore::class.java).cancelPraise(uid, true)
                    }
                }
            }
            R.id.tv_online_num -> {
                // 显示在线用户列表
                if (this.activity != null) {
                    // The online-user list needs a host activity, so the tap is ignored while the
                    // fragment is detached.
                    ListDataDialog.newInstance(this.activity).showDialog(childFragmentManager)
                }
            }
            R.id.iv_room_operate -> {
                // 显示更多操作对话框
                showMoreDialog()
            }
            R.id.room_rank_view -> {
                // 显示贡献榜
                BigListDataDialog.newInstance(getActivity()).showDialog(childFragmentManager)
            }
        }
    }

    /**
     * EventBus subscriber; a ShareEvent opens the same more dialog as the operate icon.
     */
    @Subscribe
    fun onShareClicked(event: RoomBusEvents.ShareEvent?) {
        showMoreDialog()
    }
    
    /**
     * 显示更多操作对话框
     */
    private fun showMoreDialog() {
        // A new dialog is built on each call, so no state carries over between openings.
        val dialog = RoomMoreDialog()
        dialog.setListener(object : RoomMoreDialog.MoreFunctionListener {
            override fun onShareToPlatform(platform: Platform) {
                // The chosen platform is not used; the share dialog lets the user pick again.
                showShareRoomDialog()
            }
            
            override fun onExitRoom() {
                exitRoomWithConfirm()
            }
            
            override fun onPutAwayRoom() {
                minimizeRoomWindow()
            }
        })
        dialog.showDialog(childFragmentManager)
    }
    
    /**
     * 显示分享房间对话框
     */
    private fun showShareRoomDialog() {
        val dialog = RoomShareDialog()
        dialog.setListener(object : RoomShareDialog.ShareClickListener {
            override fun onShareToPlatform(platform: Platform) {
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null) {
                    // Shares the room using the owner uid and title; if the room info is gone, the
                    // pick does nothing.
                    CoreManager.getCore(IShareCore::class.java).shareRoom(
                        platform,
                        roomInfo.uid,
                        roomInfo.title
                    )
                }
            }
        })
        dialog.showDialog(childFragmentManager)
    }

    /**
     * 显示房间操作对话框
     */
    private fun showOperateRoomDialog() {
        // A second request while the dialog is visible is ignored.
        if (operateDialog != null && operateDialog!!.isShowing) {
            return
        }
        if (operateDialog == null) {
            operateDialog = RoomFunctionDialog(mContext, 3)
            operateDialog!!.setClickListener(FunctionClickListener())
        }
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        val currentUid = authCore.getCurrentUid()
        // Roles map to modes: the owner gets STATE_OFF, an admin gets STATE_ON, and everyone else
        // gets STATE_UNSET. Owner is checked first, so an owner who is also an admin gets
        // STATE_OFF.
        val roomMode = when {
            AvRoomDataManager.get().isRoomOwner(currentUid.toString()) -> RoomFunctionDialog.STATE_OFF
            AvRoomDataManager.get().isRoomAdmin(currentUid.toString()) -> RoomFunctionDialog.STATE_ON
            else -> RoomFunctionDialog.STATE_UNSET
        }
        // The mode and the three switch values are pushed into the dialog before show() and
        // loadFunctions() are called. With no room info, only the mode is set, to STATE_UNSET.
        operateDialog!!.apply {
            if (roomInfo != null) {
                setRoomMode(roomMode)
                setPublicSwitch(roomInfo.publicChatSwitch)
                setVehicleSwitch(roomInfo.giftCardSwitch)
                setGiftSwitch(roomInfo.giftEffectSwitch)
            } else {
                setRoomMode(RoomFunctionDialog.STATE_UNSET)
            }
            show()
            loadFunctions()
        }
    }

    /**
     * 退出房间确认对话框
     */
    private fun exitRoomWithConfirm() {
        // 非房主且未关注房主时，先弹出确认框
        if (!AvRoomDataManager.get().isRoomOwner && !isPraised) {
            // Only a non-owner who does not follow the owner sees this dialog. Both onConfirm and
            // onCancel call exitRoom, so either button leaves the room.
            val dialog = ExitRoomConfirmDialog.create()
            dialog.setConfirmListener(object : ExitRoomConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    // 退出房间
                    (activity as AVRoomActivity?)?.exitRoom()
                }
                
                override fun onCancel() {
                    // 退出房间
                    (activity as AVRoomActivity?)?.exitRoom()
                }
            })
            dialog.show(childFragmentManager, "ExitRoomConfirmDialog")
        } else {
            // 直接退出
            (activity as AVRoomActivity?)?.exitRoom()
        }
    }

    /**
     * 最小化房间
     */
    private fun minimizeRoomWindow() {
        // The minimize flag is set before the activity finishes, and exitRoom is not called on
        // this path.
        AvRoomDataManager.get().setMinimize(true)
        activity?.finish()
    }
    
    /**
     * 功能点击监听器
     */
    inner class FunctionClickListener : RoomFunctionDialog.FunctionClickListener {
        override fun onFunctionClick(bean: RoomFunctionBean) {
            // Each branch matches one functionType; any type not listed does nothing.
            when {
                bean.functionType == RoomFunctionEnum.ROOM_PK ->
                    // PK
                    if (AvRoomDataManager.get().isPkOpen) {
                        ToastHelper.showShort("请先完成当前PK")
                    } else {
                        val dialog = MultiplePKSettingDialog()
                        dialog.showDialog(childFragmentManager)
                    }
                // Minimize is a no-op when picked from this dialog.
                bean.functionType == RoomFunctionEnum.ROOM_MINIMIZE -> {
                    // 最小化不在此处理
                }
                // Settings receive the current room info and its isPermitRoom value, or 2 when
                // there is no room. The context!! throws if the fragment is detached.
                bean.functionType == RoomFunctionEnum.ROOM_SETTING ->
                    // 设置
                    RoomSettingActivity.start(
                        this@HomePartyFragment.context!!,
                        AvRoomDataManager.get().mCurrentRoomInfo,
                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) AvRoomDataManager.get().mCurrentRoomInfo.isPermitRoom else 2
                    )
                // The elvis return leaves onFunctionClick when there is no room, so no report
                // screen opens. The room type, owner uid and -1 are passed through.
                bean.functionType == RoomFunctionEnum.ROOM_REPORT ->
                    // 举报
                    ReportActivity.start(
                        mContext,
                        ReportModel.reportTypeRoom,
                        AvRoomDataManager.get().mCurrentRoomInfo?.uid ?: return,
                        -1
                    )
                // The message filter value is 1 to close the public screen and 0 to open it.
                // Ownership, ticket and uid are sent with it. A null auth core ends the click.
                bean.functionType == RoomFunctionEnum.ROOM_PUBLIC_CLOSE -> {
                    // 关闭公屏
                    val authCore = CoreManager.getCore(IAuthCore::class.java) ?: return
                    val ticket = authCore.ticket
                    val currentUid = authCore.currentUid
                    CoreManager.getCore(IAVRoomCore::class.java).changeRoomMsgFilter(
                        AvRoomDataManager.get().isRoomOwner,
                        1,
                        ticket,
                        currentUid
                    )
                }
                bean.functionType == RoomFunctionEnum.ROOM_PUBLIC_OPEN -> {
                    // 开启公屏
                    val authCore = CoreManager.getCore(IAuthCore::class.java) ?: return
                    val ticket = authCore.ticket
                    val currentUid = authCore.currentUid
                    CoreManager.getCore(IAVRoomCore::class.java).changeRoomMsgFilter(
                        AvRoomDataManager.get().isRoomOwner,
                        0,
                        ticket,
                        currentUid
                    )
                }
                // For vehicle changes the first argument is true, the bean's giftSwitch is kept,
                // and the vehicle value is 1 to close or 0 to open. The owner and admin use
                // separate presenter calls; a user with neither role sends nothing.
                bean.functionType == RoomFunctionEnum.ROOM_VEHICLE_CLOSE -> {
                    // 关闭座驾
                    if (AvRoomDataManager.get().isRoomOwner) {
                        presenter?.updateRoomVehicleInfoByOwner(true, bean.giftSwitch, 1)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        presenter?.updateRoomVehicleInfoByAdmin(true, bean.giftSwitch, 1)
                    }
                }
                // Same call as the close branch, with vehicle value 0.
                bean.functionType == RoomFunctionEnum.ROOM_VEHICLE_OPEN -> {
                    // 打开座驾
                    if (AvRoomDataManager.get().isRoomOwner) {
                        presenter?.updateRoomVehicleInfoByOwner(true, bean.giftSwitch, 0)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        presenter?.updateRoomVehicleInfoByAdmin(true, bean.giftSwitch, 0)
                    }
                }
                // For gift changes the first argument is false, the gift value is 1 to close or 0
                // to open, and the bean's vehicleSwitch is kept.
                bean.functionType == RoomFunctionEnum.ROOM_GIFT_CLOSE -> {
                    // 关闭礼物
                    if (AvRoomDataManager.get().isRoomOwner) {
                        presenter?.updateRoomVehicleInfoByOwner(false, 1, bean.vehicleSwitch)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        presenter?.updateRoomVehicleInfoByAdmin(false, 1, bean.vehicleSwitch)
                    }
                }
                // Same call as the gift-close branch, with gift value 0.
                bean.functionType == RoomFunctionEnum.ROOM_GIFT_OPEN -> {
                    // 打开礼物
                    if (AvRoomDataManager.get().isRoomOwner) {
                        presenter?.updateRoomVehicleInfoByOwner(false, 0, bean.vehicleSwitch)
                    } else if (AvRoomDataManager.get().isRoomAdmin) {
                        presenter?.updateRoomVehicleInfoByAdmin(false, 0, bean.vehicleSwitch)
                    }
                }
                bean.functionType == RoomFunctionEnum.ROOM_ANMIN_MANAGER ->
                    // 管理员管理
                    RoomManagerListActivity.start(this@HomePartyFragment.activity)
                // Charm uses the same encoding: 1 disables it, 0 enables it.
                bean.functionType == RoomFunctionEnum.ROOM_CHARM_CLOSE ->
                    // 关闭魅力值
                    presenter?.requestEnableCharm(1)
                bean.functionType == RoomFunctionEnum.ROOM_CHARM_OPEN ->
                    // 开启魅力值
                    presenter?.requestEnableCharm(0)
                // Clearing is refused with a toast while charm is off, and otherwise needs a
                // confirmation before handleClearCharm.
                bean.functionType == RoomFunctionEnum.ROOM_CHARM_CLEAR -> {
                    // 清空魅力值
                    if (!AvRoomDataManager.get().isHasCharm) {
                        this@HomePartyFragment.showToast("未开启魅力值，无法清空")
                        return
                    }
                    DialogManager(this@HomePartyFragment.context).showConfirm("是否清空魅力值？", true, object : DialogManager.ConfirmListener {
                        override fun onOk() {
                            presenter?.handleClearCharm()
                        }
                    }, Gravity.CENTER)
                }
                bean.functionType == RoomFunctionEnum.ROOM_COUNT_DOWN -> {
                    // 倒计时
                    if (AvRoomDataManager.get().isCountDownOpen) {
                        // 提前结束倒计时
                        DialogManager(this@HomePartyFragment.context).showConfirm("是否提前结束倒计时？", true, object : DialogManager.ConfirmListener {
                            override fun onOk() {
                                presenter?.requestEnableCountDown(0)
                            }
                        })
                    } else {
                        // 选择倒计时
                        val dialog = CountDownSelectDialog()
                        // The selector reports seconds, which are passed on unchanged to
                        // requestEnableCountDown.
                        dialog.setListener(object : CountDownSelectDialog.OnMinuteSelectListener {
                            override fun onMinuteSelected(seconds: Int) {
                                presenter?.requestEnableCountDown(seconds)
                            }
                        })
                        dialog.showDialog(childFragmentManager)
                    }
                }
                // Sends a toggle request with no argument to the presenter.
                bean.functionType == RoomFunctionEnum.ROOM_LOTTERY_FULL_NOTICE ->
                    // 福袋全服播报
                    presenter?.requestEnableFullNotice()
                bean.functionType == RoomFunctionEnum.ROOM_RED_PACKET -> {
                    // 红包
                    val dialog = RedPacketSettingDialog()
                    dialog.showDialog(childFragmentManager)
                }
                bean.functionType == RoomFunctionEnum.ROOM_CLEAR_SCREEN ->
                    // 清屏
                    IMNetEaseManager.get().clearScreen(ClearScreenCallback())
                bean.functionType == RoomFunctionEnum.ROOM_PERSONALIZED_DRESS ->
                    // 个性装扮，跳转到商城
                    ShoppingMallActivity.start(this@HomePartyFragment.activity)
            }
        }
        
        /**
         * 清屏结果回调
         */
        inner class ClearScreenCallback : HttpCallbacks.ResponseCallback<SafeJsonObject>() {
            override fun onResponse(`object`: SafeJsonObject?) {
                // The response body is handed to handleClearResult for its code check.
                handleClearResult(`object`)
            }
            
            override fun onError(e: Exception) {
                // Any request error shows a failure toast.
                ToastHelper.showShort("清屏失败")
            }
            
            private fun handleClearResult(resultDO: SafeJsonObject?) {
                if (resultDO != null) {
                    val errno = resultDO.intOrMinusOne("code")
                    // Only code 200 shows the success toast; a null body or any other code shows
                    // nothing.
                    if (200 == errno) {
                        ToastHelper.showShort("清屏成功")
                    }
                }
            }
        }
    }

    /**
     * 显示最佳好友Svga
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun showBestFriendSVGA(level: Int, avatar: String?, targetAvatar: String?, svgaUrl: String?) {
        // All three strings must be non-empty, or nothing is shown.
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(targetAvatar) || TextUtils.isEmpty(svgaUrl)) {
            return
        }
        try {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                // 获取用户设置的svga状态
                val roomSvgaState = MmkvCache.getRoomSvgaState()
                // A stored state of 1, 2 or 3 hides the effect. For example, 0 or 4 lets it play.
                if (roomSvgaState in 1..3) {
                    // 按用户的svga设置不展示
                    return
                }
                // The emptiness check above guarantees these values are non-null. The avatar
                // overlay is queued first, and the SVGA effect plays right away.
                showBestFriendAnimation(level, avatar!!, targetAvatar!!)
                view?.findViewById<GiftV2View>(ResourceIds.ViewIds.gift_view)?.effectView?.showBestFriendSvga(svgaUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示最佳好友动画
     */
    private fun showBestFriendAnimation(level: Int, userAvatar: String, targetAvatar: String) {
        // The overlay appears 1500 ms later. Levels 1 and 2 have their own backgrounds; any other
        // value, including 0, uses the level-3 background.
        mainHandler?.let {
            // 延迟1500毫秒显示动画
            it.postDelayed({ 
                // A null context means the fragment has detached in the meantime, so the overlay
                // is skipped.
                if (context != null) {
                    val drawableRes = when (level) {
                        1 -> R.drawable.bg_best_friend_hxz_level1
                        2 -> R.drawable.bg_best_friend_hxz_level2
                        else -> R.drawable.bg_best_friend_hxz_level3
                    }
                    view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_best_friend_svga)!!.setBackgroundResource(drawableRes)
                    view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_best_friend_svga)!!.visibility = View.VISIBLE
                    ImageLoader2.loadImage(
                        context,
                        userAvatar,
                        view?.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_best_friend_left_avatar),
                        R.drawable.ic_hxz_default_avatar
                    )
                    ImageLoader2.loadImage(
                        context,
                        targetAvatar,
                        view?.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_best_friend_right_avatar),
                        R.drawable.ic_hxz_default_avatar
                    )
                }
            }, 1500)
        }
        // 延迟6500毫秒隐藏动画
        mainHandler?.let {
            // Removing the pending hide first restarts the timer on each new event. For example,
            // events at 0 ms and 3000 ms hide the overlay at 9500 ms.
            it.removeCallbacks(hideBestFriendTask)
            it.postDelayed(hideBestFriendTask, 6500)
        }
    }

    /**
     * 显示幸运Svga
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun onShowLuckySVGA(luckyUrl: String?) {
        // Plays the lucky effect only while a room is current; any exception is caught and
        // printed.
        try {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                view?.findViewById<GiftV2View>(ResourceIds.ViewIds.gift_view)?.effectView?.showLuckySvga(luckyUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // Releases resources when the view is torn down, before onDestroy runs.
        super.onDestroyView()
        // 释放资源
        releaseResources()
    }

    /**
     * 取消点赞成功
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, isSucc: Boolean) {
        // The loading dialog closes in every case, but state changes only on success and only for
        // the current room's owner.
        loadingDialog.dismiss()
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null && roomInfo.uid == uid && isSucc) {
            isPraised = false
            ToastHelper.showShort("取消关注成功")
            // The bg_room_hxz_owner_attention_select image shows the not-followed state, and the
            // ..._selected image shows the followed state.
            view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)?.setImageResource(R.drawable.bg_room_hxz_owner_attention_select)
        }
    }

    /**
     * 取消点赞失败
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String?) {
        // A failure only closes the loading dialog; isPraised and the icon stay as they were.
        loadingDialog.dismiss()
    }

    /**
     * 点赞成功
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        // The state changes only when the praised uid is the current room owner.
        loadingDialog.dismiss()
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null && roomInfo.uid == uid) {
            isPraised = true
            ToastHelper.showShort("关注成功")
            view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)!!.setImageResource(R.drawable.bg_room_hxz_owner_attention_selected)
        }
    }

    /**
     * 点赞失败
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String?) {
        // A failure only closes the loading dialog.
        loadingDialog.dismiss()
    }

    /**
     * 是否点过赞
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isLiked: Boolean, roomUid: Long) {
        // Answers for any room other than the current one are ignored.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        if (roomInfo != null && roomInfo.uid == roomUid) {
            isPraised = isLiked
            if (isLiked) {
                view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)!!.setImageResource(R.drawable.bg_room_hxz_owner_attention_selected)
            } else {
                view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)!!.setImageResource(R.drawable.bg_room_hxz_owner_attention_select)
            }
            // 如果是房主，直接隐藏关注按钮
            if (CoreManager.getCore(IAuthCore::class.java).getCurrentUid() == roomUid) {
                // The owner cannot follow their own room, so the button is hidden for them.
                view?.findViewById<ImageView>(ResourceIds.ViewIds.tv_room_master_attention)!!.visibility = View.GONE
            }
        }
    }

    @CoreEvent(coreClientClass = IRedPacketCoreClient::class)
    fun onGetActionDialog(list: List<ActionDialogInfo>) {
        // Result of the getActionDialog request made in initData, forwarded to the content
        // fragment.
        setDialogInfos(list)
    }

    /**
     * 未关注用户提示关注
     */
    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetRoomGuideAttentionMessage() {
        // Checked again when the message fires, since the user may have followed during the wait.
        if (!AvRoomDataManager.get().isRoomOwner && !isPraised) {
            RoomGuideAttentionDialog.create().show(childFragmentManager, "RoomGuideAttentionDialog")
        }
    }

    /**
     * 贡献榜前三
     */
    override fun getRoomctrbTopThreeSuccess(avatarMap: MutableMap<String, String>) {
        // A null or empty map keeps the avatars already shown.
        if (!avatarMap.isNullOrEmpty()) {
            view?.findViewById<RoomContributionView>(ResourceIds.ViewIds.room_rank_view)?.setData(avatarMap)
        }
    }

    /**
     * 释放资源
     */
    override fun releaseResources() {
        // 停止所有动画
        view?.findViewById<GiftV2View>(ResourceIds.ViewIds.gift_view)?.release()
        // 清空所有消息
        mainHandler?.removeCallbacksAndMessages(null)
        // Follows the EventBus registration made in initView.
        EventBusHelper.unregister(this)
    }
}
