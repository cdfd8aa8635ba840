/*
 * Shows a multi-person PK vote panel in a room, in an expanded card (fr_max) and a small draggable
 * badge (rl_min). The panel loads the current PK from the server when it is created, and it
 * listens to room chat messages while attached to a window. Pushed PK attachments start, refresh,
 * end or clear the panel. Every change of state passes through setPkState, which stops the
 * one-second countdown task that runs on the shared handler. When the countdown task reaches zero,
 * or the panel is dismissed after a result, the panel resets and hides itself.
 */
package com.hm.hxz.room.pk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.room.avroom.other.ActionItemFactory
import com.hm.hxz.room.gift.GiftDialog
import com.hm.hxz.room.pk.adapter.MultiplePkMaxAdapter
import com.hm.hxz.room.pk.adapter.MultiplePkMinAdapter
import com.hm.hxz.room.pk.adapter.MultiplePkResultAdapter
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.widget.MaxHeightRecyclerView
import com.hm.hxz.ui.widget.NoTouchRecyclerView
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.ChatRoomMessage
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.MultiplePkAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.NetUtil
import com.pelridor.xchat_framework.util.util.ToastHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class MultiplePKView(private val context: Context, set: AttributeSet?, defStyleAttr: Int) : RelativeLayout(context, set, defStyleAttr), View.OnClickListener, View.OnTouchListener {

    /**
     * The countdown task and the delayed winner-card animation share this handler, so
     * removeCallbacksAndMessages(null) on detach clears both.
     */
    private val handler = Handler()
    /**
     * Ticks left until the panel auto-resets. It starts ten above countdownSeconds and keeps
     * falling after the visible countdown stops at zero.
     */
    private var countdownGuard = 0
    /**
     * Seconds shown in both countdown labels. The task never lowers it below zero.
     */
    private var countdownSeconds = 0
    /**
     * This is nulled on detach and recreated on the next attach, because a disposed
     * CompositeDisposable cannot take new subscriptions.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private var maxAdapter: MultiplePkMaxAdapter? = null
    /**
     * Records whether the expanded card or the small badge is shown. bindPkData reads it to choose
     * which one to show.
     */
    private var maxVisible = false
    private var minAdapter: MultiplePkMinAdapter? = null
    /**
     * Set only by setPkState(2). While it is true, a tap on the expanded card clears the panel
     * instead of collapsing it to the badge.
     */
    private var pkEnded = false
    private var pkVoteInfo: MultiplePkVoteInfo? = null
    private var resultAdapter: MultiplePkResultAdapter? = null
    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Time of ACTION_DOWN on the badge. ACTION_UP compares against it to tell a tap from a drag.
     */
    private var touchDownTime: Long = 0
    /**
     * Distance from the finger to the badge's left margin at ACTION_DOWN, so a drag moves the
     * badge without making it jump to the finger.
     */
    private var touchOffsetX = 0
    private var touchOffsetY = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
    }


    /**
     * These ids must exist in the inflated layout, so this runs after initViews. rl_min gets a
     * touch listener instead of a click listener, because onTouch handles both dragging and
     * tapping for it.
     */
    private fun bindClickListeners() {
        this.findViewById<FrameLayout>(R.id.fr_max).setOnClickListener(this)
        this.findViewById<ImageView>(R.id.iv_title_max).setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.rl_min).setOnTouchListener(this)
        this.findViewById<RelativeLayout>(R.id.rl_win).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    /**
     * Needs pkVoteInfo, maxAdapter and minAdapter to be non-null. It sets the adapter on
     * rv_user_max again because showResult may have switched that list to resultAdapter.
     */
    private fun bindPkData() {
        // The scoring label depends on the PK type: one text for counting voters and another for
        // total gift value.
        if (this.pkVoteInfo!!.getPkType() == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            this.findViewById<TextView>(R.id.tv_type).setText("按投票总人数计分")
        } else {
            this.findViewById<TextView>(R.id.tv_type).setText("按礼物总价值计分")
        }
        this.findViewById<TextView>(R.id.tv_countdown_max).setVisibility(View.VISIBLE)
        this.findViewById<TextView>(R.id.tv_end).setVisibility(View.GONE)
        this.findViewById<RecyclerView>(R.id.rv_user_max).setAdapter(this.maxAdapter)
        this.maxAdapter!!.setList(this.pkVoteInfo!!.getDetailList())
        this.minAdapter!!.setList(this.pkVoteInfo!!.getDetailList())
        if (this.maxVisible) {
            this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.VISIBLE)
            this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.GONE)
        } else {
            this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.GONE)
            this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.VISIBLE)
        }
        // Only the room owner or an admin sees the cancel button.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            this.findViewById<TextView>(R.id.tv_cancel).setVisibility(View.VISIBLE)
        } else {
            this.findViewById<TextView>(R.id.tv_cancel).setVisibility(View.GONE)
        }
    }

    /**
     * Formats countdownSeconds as zero-padded minutes and seconds. For example, 125 gives 2
     * minutes and 5 seconds, shown as "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    private val countDownText: String
        get() {
            val builder = StringBuilder()
            val totalSeconds = this.countdownSeconds
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            if (minutes < 10) {
                builder.append("0")
            }
            builder.append(minutes)
            builder.append(":")
            if (seconds < 10) {
                builder.append("0")
            }
            builder.append(seconds)
            return builder.toString()
        }

    /**
     * Handles PK pushes by their second-level code. Code 1 clears the old data, marks the PK open
     * and fetches the new PK. Code 2 clears the panel. Code 3 shows the result that was pushed in
     * the attachment. Code 4 only fetches the PK again. Any other code is ignored.
     */
    private fun handlePkMessage(chatRoomMessage: ChatRoomMessage) {
        if (chatRoomMessage.getAttachment() !is MultiplePkAttachment) {
            return
        }
        val multiplePkAttachment = chatRoomMessage.getAttachment() as MultiplePkAttachment
        when (multiplePkAttachment.getSecond()) {
            1 -> {
                // setPkState(1) sets maxVisible to true before the fetch, so the data that arrives
                // later opens as the expanded card.
                this.setPkState(1)
                this.requestPkInfo(true)
            }
            2 -> this.setPkState(0)
            3 -> {
                this.pkVoteInfo = multiplePkAttachment.getPkVoteInfo()
                this.showResult()
            }
            4 -> this.requestPkInfo(true)
            else -> {
            }
        }
    }

    private fun initData() {
        this.requestPkInfo(false)
    }

    /**
     * Inflates the layout into this view and sets up the three list adapters. It also records the
     * screen size, which onTouch uses to keep the dragged badge on screen.
     */
    private fun initViews() {
        View.inflate(getContext(), R.layout.layout_hxz_home_party_multiple_pk, this)
        this.maxAdapter = MultiplePkMaxAdapter()
        // Vote button on a row of the expanded list. Users cannot vote for themselves. Depending
        // on the PK type, the button opens either a vote sheet or a gift dialog for that row's
        // user.
        this.maxAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_vote) {
                val uid = (adapter.getItem(position) as MultiplePkSingleUserInfo).getUid()
                if (uid == CoreManager.getCore<IAuthCore>(IAuthCore::class.java)!!.currentUid) {
                    ToastHelper.showLong("不能Pick自己哦")
                    return@setOnItemChildClickListener
                }
                // A safe call is used here because pkVoteInfo may have been cleared. A null
                // pkVoteInfo does not match the person-count type, so it falls through to
                // showGiftDialog, which returns early when pkVoteInfo is null.
                if (this@MultiplePKView.pkVoteInfo?.getPkType() == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
                    this@MultiplePKView.showVoteDialog(position)
                } else {
                    this@MultiplePKView.showGiftDialog(position)
                }
            }
        }
        this.findViewById<MaxHeightRecyclerView>(R.id.rv_user_max).setHasFixedSize(true)
        this.findViewById<MaxHeightRecyclerView>(R.id.rv_user_max).layoutManager = LinearLayoutManager(context)
        this.findViewById<MaxHeightRecyclerView>(R.id.rv_user_max).adapter = this.maxAdapter
        this.minAdapter = MultiplePkMinAdapter()
        this.findViewById<NoTouchRecyclerView>(R.id.rv_user_min).layoutManager = LinearLayoutManager(context)
        this.findViewById<NoTouchRecyclerView>(R.id.rv_user_min).adapter = this.minAdapter
        this.resultAdapter = MultiplePkResultAdapter()
        this.screenWidth = ScreenUtil.getScreenWidth(getContext())
        this.screenHeight = ScreenUtil.getScreenHeight(getContext())
        val layoutParams = this.findViewById<RelativeLayout>(R.id.rl_min).layoutParams as RelativeLayout.LayoutParams
        // Moves the badge to start at the right edge of the screen. For example, with a 1080 px
        // screen and a 200 px badge, the left margin is 880.
        layoutParams.leftMargin = this.screenWidth - layoutParams.width
        this.findViewById<RelativeLayout>(R.id.rl_min).layoutParams = layoutParams
    }

    /**
     * Fetches the room's PK. If the network is down or there is no current room, the panel resets
     * only when no countdown is running, so a running PK stays on screen. A fetch from the initial
     * load needs a success flag. A fetch triggered by a push accepts any response with data and
     * leaves the panel unchanged when the response is empty.
     */
    private fun requestPkInfo(fromPush: Boolean) {
        if (!NetUtil.isNetworkAvailable(this.context) || AvRoomDataManager.get().mCurrentRoomInfo == null) {
            if (this.countdownSeconds == 0) {
                this.setPkState(0)
                return
            }
            return
        }

        val params = RequestParams.getDefaultParams()
        val roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
        params.put("roomId", roomId.toString())
        HttpCallbacks.getInstance().request(UriProvider.Room.micPkGet(), params, object : HttpCallbacks.ResponseCallback<ServiceResult<MultiplePkVoteInfo>>() {
            public override fun onError(e: Exception) {
                // A failed request resets the panel only when no countdown is running.
                if (this@MultiplePKView.countdownSeconds == 0) {
                    this@MultiplePKView.setPkState(0)
                }
            }

            override fun onResponse(response: ServiceResult<MultiplePkVoteInfo>?) {
                if (!fromPush) {
                    // A duration of zero or less means there is no active PK. On this initial-load
                    // path, that case hides the panel.
                    if (response != null && response.isSuccess && response.data != null && response.data.duration > 0) {
                        AvRoomDataManager.get().setPkOpen(true)
                        this@MultiplePKView.pkVoteInfo = response.data
                        // The countdown starts before bindPkData, so the labels already show the
                        // time when the panel becomes visible.
                        this@MultiplePKView.startCountdown(this@MultiplePKView.pkVoteInfo!!.duration)
                        this@MultiplePKView.bindPkData()
                        return
                    }
                    this@MultiplePKView.setPkState(0)
                } else if (response != null && response.data != null && response.data.duration > 0) {
                    AvRoomDataManager.get().setPkOpen(true)
                    this@MultiplePKView.pkVoteInfo = response.data
                    this@MultiplePKView.startCountdown(this@MultiplePKView.pkVoteInfo!!.duration)
                    this@MultiplePKView.bindPkData()
                }
            }
        })
    }

    /**
     * Opens the gift dialog for the user in the given row. The user's id, nick and avatar come
     * from pkVoteInfo's detail list.
     */
    private fun showGiftDialog(position: Int) {
        if (this.pkVoteInfo == null) {
            return
        }
        val multiplePkSingleUserInfo = this.pkVoteInfo!!.getDetailList().get(position)
        val dialog = GiftDialog(this.getContext(), false, false, multiplePkSingleUserInfo!!.getUid(), multiplePkSingleUserInfo!!.getNick(), multiplePkSingleUserInfo!!.getAvatar())
        dialog.setListener(object : GiftDialog.GiftSendListener {
            override fun onRechargeBtnClick() {
                PageNavigator.openWallet(this@MultiplePKView.context)
            }

            override fun onSendGiftBtnClick(giftInfo: GiftInfo, targetUid: Long, sendNum: Int, batchSendCount: Int) {
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null) {
                    // A magic gift can only go to a user who is on a mic or who owns the room.
                    // Otherwise a toast is shown and nothing is sent.
                    if (giftInfo.isMagicGift && !AvRoomDataManager.get().isOnMic(targetUid) && !AvRoomDataManager.get().isRoomOwner(targetUid)) {
                        ToastHelper.showLong("只能够赠送给麦上用户哦")
                        return
                    }
                    // Each gift type is sent through its own IGiftCore call. The single target uid
                    // is wrapped in a list for the lucky-gift call.
                    if (giftInfo.getGiftType() == 999) {
                        val arrayList = ArrayList<Long>()
                        arrayList.add(targetUid)
                        CoreManager.getCore<IGiftCore>(IGiftCore::class.java)!!.sendRoomLuckyGift(this@MultiplePKView.getHandler(), false, giftInfo.getGiftId(), giftInfo.vggUrl, arrayList, roomInfo.getUid(), sendNum, giftInfo.getGoldPrice())
                    } else if (giftInfo.getGiftType() == 6) {
                        CoreManager.getCore<IGiftCore>(IGiftCore::class.java)!!.sendFriendGift(giftInfo.getGiftId(), sendNum, giftInfo.goldPrice, targetUid, roomInfo.getUid())
                    } else {
                        CoreManager.getCore<IGiftCore>(IGiftCore::class.java)!!.sendRoomGift(giftInfo.giftId, targetUid, roomInfo.uid, sendNum, giftInfo.goldPrice, batchSendCount)
                    }
                }
            }

            override fun onSendGiftBtnClick(giftInfo: GiftInfo, micMemberInfos: List<MicMemberInfo>, sendNum: Int, batchSendCount: Int, isAllMic: Boolean) {}
        })
        dialog.show()
    }

    /**
     * Ends the PK and shows the result in the expanded card. setPkState(2) goes first: it stops
     * the countdown and sets pkEnded, so the next tap on the card clears the panel.
     */
    private fun showResult() {
        this.setPkState(2)
        this.findViewById<TextView>(R.id.tv_countdown_max).setVisibility(View.GONE)
        this.findViewById<TextView>(R.id.tv_end).setVisibility(View.VISIBLE)
        this.findViewById<TextView>(R.id.tv_cancel).setVisibility(View.GONE)
        this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.GONE)
        this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.VISIBLE)
        // The views are switched before this null check. If pkVoteInfo is null, the panel shows a
        // toast and then clears itself.
        if (this.pkVoteInfo == null) {
            ToastHelper.showLong("PK结束，数据异常")
            this.setPkState(0)
            return
        }
        // An empty or null detail list shows the "invalid" image instead of the list, and no
        // winner card.
        if (this.pkVoteInfo!!.getDetailList() == null || this.pkVoteInfo!!.getDetailList().size == 0) {
            this.findViewById<ImageView>(R.id.iv_end_invalid).setVisibility(View.VISIBLE)
            this.findViewById<MaxHeightRecyclerView>(R.id.rv_user_max).setVisibility(View.GONE)
            return
        }
        this.findViewById<ImageView>(R.id.iv_end_invalid).setVisibility(View.GONE)
        this.findViewById<MaxHeightRecyclerView>(R.id.rv_user_max).setVisibility(View.VISIBLE)
        this.resultAdapter!!.setList(this.pkVoteInfo!!.getDetailList())
        this.findViewById<RecyclerView>(R.id.rv_user_max).setAdapter(this.resultAdapter)
        // Only the first entry with isWinner equal to 1 gets the winner card, because the loop
        // returns right after it.
        val it = this.pkVoteInfo!!.getDetailList().iterator()
        while (it.hasNext()) {
            val multiplePkSingleUserInfo = it.next() as MultiplePkSingleUserInfo
            if (multiplePkSingleUserInfo.isWinner == 1) {
                this.showWinner(multiplePkSingleUserInfo)
                return
            }
        }
    }

    /**
     * Shows a one-item action sheet that votes for the user in the given row. It casts context to
     * BaseMvpActivity, so the view must be hosted in such an activity.
     */
    private fun showVoteDialog(position: Int) {
        if (this.pkVoteInfo == null) {
            return
        }
        val multiplePkSingleUserInfo = this.pkVoteInfo!!.getDetailList().get(position)
        val arrayList = ArrayList<ActionSheetItem>()
        arrayList.add(ActionItemFactory.create("投票给Ta", PkVoteCallback(multiplePkSingleUserInfo)))
        (this.context as BaseMvpActivity<*, *>).dialogManager.showItems(arrayList, "取消")
    }

    /**
     * Fills in and shows the winner card. After 2000 ms, the card shrinks to nothing around its
     * centre over 500 ms. When the animation ends, the card is hidden.
     */
    private fun showWinner(multiplePkSingleUserInfo: MultiplePkSingleUserInfo) {
        ImageLoader2.loadImage(this.context, multiplePkSingleUserInfo.getAvatar(), this.findViewById<RoundedImageView>(R.id.iv_win_avatar))
        this.findViewById<TextView>(R.id.tv_win_nick).setText(multiplePkSingleUserInfo.getNick())
        this.findViewById<DrawableTextView>(R.id.tv_win_scope).setText(multiplePkSingleUserInfo.getVoteCount().toString())
        this.findViewById<RelativeLayout>(R.id.rl_win).setVisibility(View.VISIBLE)
        this.handler.postDelayed(object : Runnable {
            override fun run() {
                // The pivot is half of the card's current width and height, so the card shrinks
                // toward its centre.
                val scaleAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, (this@MultiplePKView.findViewById<View>(R.id.rl_win).width / 2).toFloat(), (this@MultiplePKView.findViewById<View>(R.id.rl_win).height / 2).toFloat())
                scaleAnimation.duration = 500
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        this@MultiplePKView.findViewById<RelativeLayout>(R.id.rl_win).setVisibility(View.GONE)
                    }
                })
                this@MultiplePKView.findViewById<RelativeLayout>(R.id.rl_win).startAnimation(scaleAnimation)
                this@MultiplePKView.handler.removeCallbacks(this)
            }
        }, 2000)
    }

    /**
     * A value of zero or less only stops the timer and leaves the counters as they are. Any
     * earlier task is removed before posting, so repeated calls never run two tickers at once.
     */
    private fun startCountdown(seconds: Int) {
        if (seconds <= 0) {
            this.stopCountdown()
            return
        }
        // the guard keeps ticking ten seconds past the visible countdown before the panel is reset
        this.countdownGuard = seconds + 10
        // Example: with 90 seconds, the labels start at "01:30" and the guard starts at 100.
        this.countdownSeconds = seconds
        this.updateCountdownText()
        try {
            this.handler.removeCallbacks(this.countdownTask)
            this.handler.postDelayed(this.countdownTask, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels only the countdown task. The winner-card runnable on the same handler stays posted.
     */
    private fun stopCountdown() {
        try {
            this.handler.removeCallbacks(this.countdownTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates both labels. Only the expanded label turns red, at 30 seconds or less.
     */
    private fun updateCountdownText() {
        this.findViewById<TextView>(R.id.tv_countdown_max).setText(this.countDownText)
        this.findViewById<DrawableTextView>(R.id.tv_countdown_min).setText(this.countDownText)
        if (this.countdownSeconds <= 30) {
            this.findViewById<TextView>(R.id.tv_countdown_max).setTextColor(Color.RED)
        } else {
            this.findViewById<TextView>(R.id.tv_countdown_max).setTextColor(ContextCompat.getColor(this.getContext(), R.color.white))
        }
    }

    /**
     * Invoked through CoreManager after this view registers in onAttachedToWindow. It shows the
     * failure text from the core.
     */
    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkVoteFail(str: String) {
        ToastHelper.showShort("投票失败:" + str)
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkVoteSuccess() {
        ToastHelper.showShort("投票成功")
    }

    /**
     * Registers this view with CoreManager for the CoreEvent callbacks. It also subscribes to room
     * messages and events, and sends each custom attachment to handlePkMessage, which ignores
     * anything that is not a MultiplePkAttachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreManager.addClient(this)
        if (this.disposables == null) {
            this.disposables = CompositeDisposable()
        }
        disposables!!.add(IMNetEaseManager.get().chatRoomMsgFlowable.subscribe(Consumer { messages ->
            if (messages.isEmpty()) {
                return@Consumer
            }
            val it = messages.iterator()
            while (it.hasNext()) {
                val chatRoomMessage = it.next() as ChatRoomMessage
                if (chatRoomMessage.getAttachment() is IMCustomAttachment) {
                    this@MultiplePKView.handlePkMessage(chatRoomMessage)
                }
            }
        }))
        disposables!!.add(IMNetEaseManager.get().chatRoomEventObservable.subscribe(Consumer { roomEvent ->
            if (roomEvent != null && roomEvent.event == 3) {
                val chatRoomMessage = roomEvent.getChatRoomMessage()
                if (chatRoomMessage.getAttachment() is IMCustomAttachment) {
                    this@MultiplePKView.handlePkMessage(chatRoomMessage)
                }
            }
        }))
    }

    /**
     * Only the expanded card and the cancel button act on clicks. The other views registered in
     * bindClickListeners reach the empty branch. Because they have listeners, they take the tap
     * themselves instead of passing it to fr_max.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.fr_max -> {
                if (this.pkEnded) {
                    this.setPkState(0)
                    return
                }
                this.maxVisible = false
                this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.GONE)
                this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.VISIBLE)
                return
            }
            // If the user confirms, CancelPkCallback asks the server to cancel the PK in the
            // current room.
            R.id.tv_cancel -> DialogManager(this.getContext()).showConfirm("取消后，本次pk的分数将清空，是否需要取消本轮pk？", true, CancelPkCallback())
            else -> {
            }
        }
    }

    /**
     * Mirrors onAttachedToWindow. It unregisters from CoreManager, drops all pending handler
     * tasks, and disposes of the subscriptions so no message reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.removeClient(this)
        this.handler.removeCallbacksAndMessages(null)
        if (this.disposables != null) {
            this.disposables!!.dispose()
            this.disposables = null
        }
    }

    /**
     * Drags the badge, or expands it on a short tap. It always returns true, so the badge consumes
     * the whole gesture.
     */
    override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
        val rawX = motionEvent!!.rawX.toInt()
        val rawY = motionEvent.rawY.toInt()
        // The low byte holds the masked action: 0 is down, 1 is up and 2 is move.
        when (motionEvent.action and 255) {
            0 -> {
                this.touchDownTime = System.currentTimeMillis()
                val layoutParams = v!!.layoutParams as RelativeLayout.LayoutParams
                this.touchOffsetX = rawX - layoutParams.leftMargin
                this.touchOffsetY = rawY - layoutParams.topMargin
            }
            1 -> {
                // A press shorter than 150 ms counts as a tap. The tap opens the expanded card
                // only when PK data exists.
                if (System.currentTimeMillis() - this.touchDownTime < 150 && this.pkVoteInfo != null) {
                    this.maxVisible = true
                    this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.GONE)
                    this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.VISIBLE)
                }
            }
            2 -> {
                val layoutParams2 = v!!.layoutParams as RelativeLayout.LayoutParams
                val width = layoutParams2.width
                val height = layoutParams2.height
                // The new position is clamped: left stays between 10 and screenWidth minus width
                // minus 10, and top stays between 100 and screenHeight minus height. The minimum
                // of 100 is applied last, so it wins on a very short screen. Example: with a 1080
                // px screen and a 200 px badge, a left of 950 becomes 870.
                var left = rawX - this.touchOffsetX
                var top = rawY - this.touchOffsetY
                val maxLeft = this.screenWidth - width - 10
                if (left > maxLeft) {
                    left = maxLeft
                }
                val maxTop = this.screenHeight - height
                if (top > maxTop) {
                    top = maxTop
                }
                if (top < 100) {
                    top = 100
                }
                if (left < 10) {
                    left = 10
                }
                layoutParams2.leftMargin = left
                layoutParams2.topMargin = top
                v.layoutParams = layoutParams2
            }
        }
        return true
    }

    /**
     * This is declared above the init block. Property initializers run in declaration order, and
     * init can reach stopCountdown, which uses this task.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            try {
                // Runs once per second. Example: after startCountdown(5), the label reaches
                // "00:00" after 5 ticks, the guard reaches zero after 15, and the 16th run clears
                // the panel.
                if (this@MultiplePKView.countdownGuard == 0) {
                    this@MultiplePKView.handler.removeCallbacks(this)
                    this@MultiplePKView.setPkState(0)
                    return
                }
                if (this@MultiplePKView.countdownSeconds > 0) {
                    this@MultiplePKView.countdownSeconds--
                }
                this@MultiplePKView.countdownGuard--
                this@MultiplePKView.updateCountdownText()
                this@MultiplePKView.handler.postDelayed(this, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The order matters: the layout must be inflated before listeners are bound, and before the
     * fetch whose callback uses the views and adapters.
     */
    init {
        initViews()
        bindClickListeners()
        initData()
    }

    /**
     * Always stops the countdown first. State 0 hides everything and clears all PK data. State 1
     * marks the PK open and sets the expanded card to show once the data arrives. State 2 marks
     * the PK ended and keeps pkVoteInfo for the result.
     */
    private fun setPkState(state: Int) {
        this.stopCountdown()
        if (state == 0) {
            this.findViewById<FrameLayout>(R.id.fr_max).setVisibility(View.GONE)
            this.findViewById<RelativeLayout>(R.id.rl_min).setVisibility(View.GONE)
            this.findViewById<RelativeLayout>(R.id.rl_win).setVisibility(View.GONE)
            AvRoomDataManager.get().setPkOpen(false)
            this.pkVoteInfo = null
            this.maxVisible = false
            this.countdownSeconds = 0
            this.countdownGuard = 0
            this.pkEnded = false
        } else if (state == 1) {
            this.findViewById<RecyclerView>(R.id.rv_user_max).setVisibility(View.VISIBLE)
            this.findViewById<ImageView>(R.id.iv_end_invalid).setVisibility(View.GONE)
            AvRoomDataManager.get().setPkOpen(true)
            this.pkVoteInfo = null
            this.maxVisible = true
            this.countdownSeconds = 0
            this.countdownGuard = 0
            this.pkEnded = false
        } else if (state == 2) {
            AvRoomDataManager.get().setPkOpen(false)
            this.maxVisible = true
            this.pkEnded = true
            this.countdownSeconds = 0
            this.countdownGuard = 0
        }
    }

    /**
     * Sends the cancel for the current room and the current user. It assumes a current room exists
     * when the user confirms.
     */
    class CancelPkCallback : DialogManager.DialogListenerAdapter() {
        override fun onOk() {
            CoreManager.getCore<IPkCore>(IPkCore::class.java)!!.cancelMicPK(AvRoomDataManager.get().mCurrentRoomInfo.roomId, CoreManager.getCore<IAuthCore>(IAuthCore::class.java)!!.currentUid)
        }
    }

    /**
     * Sends a vote from the current user for the user in the given row, in the current room.
     */
    private class PkVoteCallback(private val info: MultiplePkSingleUserInfo?) : ActionItemFactory.ActionCallback {
        override fun onAction() {
            CoreManager.getCore<IPkCore>(IPkCore::class.java)!!.onMicPkVote(AvRoomDataManager.get().mCurrentRoomInfo.roomId, CoreManager.getCore<IAuthCore>(IAuthCore::class.java)!!.currentUid, this.info!!.getUid())
        }
    }
}
