/*
 * Shows a room countdown that can be dragged around the screen, and keeps it in step with the
 * server and with chat room messages. On creation, and whenever a countdown message with value 2
 * arrives, it asks the server for the remaining seconds. A positive value starts a one-second Rx
 * ticker that updates the label. Zero, a failed reply, a finished ticker, or message values 1 or 3
 * hide the view and clear the room's countdown flag. Message listening lasts from attach to
 * detach, and detaching also cancels the ticker.
 */
package com.hm.hxz.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.JsonObject
import com.hm.yuanwei.R
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.ChatRoomMessage
import com.pelridor.xchat_core.im.custom.bean.CountDownCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.TimeUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RoomCountDownView : FrameLayout, View.OnTouchListener {
    /**
     * Created on attach, then disposed and set to null on detach, so a view that is attached again
     * gets a new container.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Remaining seconds, set from the server reply and lowered on each tick; a value of 0 or less
     * means no countdown is running, which the request's onError checks.
     */
    private var leaveSeconds = 0L
    /**
     * Holds the running ticker so a restart, a reset or a detach can cancel it.
     */
    private var countDownDisposable: Disposable? = null
    private val tag = "RoomCountDownView"
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * The gap between the finger's raw position and the layout's margins at ACTION_DOWN, so the
     * view keeps the same grab point while it moves.
     */
    private var touchOffsetX: Int = 0
    private var touchOffsetY: Int = 0
    private var context: Context? = null
    private var touchDownTime: Long = 0

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    /**
     * Registers this view with CoreManager and subscribes to chat room message batches, adding the
     * subscription to the composite so onDetachedFromWindow can dispose it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreManager.addClient(this)
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.apply {
            val messageFlowable =
                IMNetEaseManager.get().chatRoomMsgFlowable
                    .subscribe(object : Consumer<List<ChatRoomMessage>> {
                        override fun accept(it: List<ChatRoomMessage>) {
                            handleMessages(it)
                        }
                        // Only custom attachments are passed on, and handleCountDownMessage then
                        // narrows them to countdown attachments.
                        fun handleMessages(messages: List<ChatRoomMessage>) {
                            if (messages.isEmpty()) return
                            for (message in messages) {
                                if (message.attachment is IMCustomAttachment) {
                                    handleCountDownMessage(message)
                                }
                            }
                        }
                    })
            this.add(messageFlowable)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.removeClient(this)
        compositeDisposable?.dispose()
        compositeDisposable = null
        countDownDisposable?.dispose()
        countDownDisposable = null
    }

    /**
     * Reads the screen size that the drag clamping uses, then starts the first fetch right away,
     * so the request goes out at construction rather than at attach.
     */
    private fun initView(context: Context) {
        this.context = context
        inflate(context, R.layout.view_hxz_room_count_down, this)
        screenWidth = ScreenUtil.getScreenWidth(context)
        screenHeight = ScreenUtil.getScreenHeight(context)
        findViewById<LinearLayout>(ViewIds.ll_count_down).setOnTouchListener(this)
        fetchCountDownLeaveTime()
    }

    /**
     * Without a current room nothing is requested and the view is hidden; otherwise uid, ticket
     * and roomId are sent, and the reply decides between startCountDown and resetCountDown.
     */
    private fun fetchCountDownLeaveTime() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            resetCountDown()
            return
        }
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString() + ""
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).getTicket()
        params["roomId"] = AvRoomDataManager.get().mCurrentRoomInfo.roomId.toString() + ""
        HttpCallbacks.getInstance().request(UriProvider.Room.getCountdownLeaveTime(), params, object : HttpCallbacks.ResponseCallback<ServiceResult<JsonObject>>() {
            override fun onResponse(serviceResult: ServiceResult<JsonObject>?) {
                handleResult(serviceResult)
            }
            fun handleResult(serviceResult: ServiceResult<JsonObject>?) {
                if (serviceResult != null && serviceResult.isSuccess && serviceResult.getData() != null) {
                    // A successful reply is expected to carry a "countdownLeaveTime" field that
                    // can be read as a long.
                    leaveSeconds = serviceResult.getData().get("countdownLeaveTime").asLong
                    if (leaveSeconds > 0) startCountDown() else resetCountDown()
                } else {
                    resetCountDown()
                }
            }

            override fun onError(e: Exception?) {
                // A failed request leaves an already running countdown alone and only hides the
                // view when nothing is counting.
                if (leaveSeconds <= 0L) {
                    resetCountDown()
                }
            }
        })
    }


    private fun startCountDown() {
        // Any earlier ticker is cancelled first so two tickers never lower leaveSeconds together.
        countDownDisposable?.dispose()
        AvRoomDataManager.get().setCountDownOpen(true)
        findViewById<LinearLayout>(ViewIds.ll_count_down).visibility = VISIBLE
        // one extra tick, each tick decrements before the remaining time is shown
        leaveSeconds += 1
        // Emits leaveSeconds values, the first at once and then one per second. For example, a
        // server value of 5 becomes 6, the ticks show 5, 4, 3, 2, 1, 0, and onComplete then hides
        // the view.
        Observable.intervalRange(0, leaveSeconds, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    countDownDisposable = d
                }
                override fun onNext(second: Any) {
                    handleTick((second as Number).toLong())
                }
                fun handleTick(second: Long) {
                    leaveSeconds += -1
                    findViewById<TextView>(ViewIds.tv_count_down).text = TimeUtils.formatDuration(leaveSeconds.toInt())
                }
                override fun onError(error: Throwable) {
                    resetCountDown()
                }

                override fun onComplete() {
                    resetCountDown()
                }
            })
    }

    /**
     * Returns the view to its idle state: cancels the ticker, shows "00:00", hides the layout and
     * clears the room's countdown flag.
     */
    private fun resetCountDown() {
        leaveSeconds = 0
        countDownDisposable?.dispose()
        findViewById<TextView>(ViewIds.tv_count_down)?.text = "00:00"
        findViewById<LinearLayout>(ViewIds.ll_count_down)?.visibility = GONE
        AvRoomDataManager.get().setCountDownOpen(false)
    }

    private fun handleCountDownMessage(message: ChatRoomMessage) {
        val attachment = message.attachment
        if (attachment is CountDownCustomAttachment) {
            // 1 and 3 stop the countdown, 2 reopens it and reloads the remaining time
            when (attachment.getSecond()) {
                1 -> resetCountDown()
                2 -> {
                    // The flag is set before the fetch, and the fetch later starts the ticker or
                    // resets it depending on the reply.
                    AvRoomDataManager.get().setCountDownOpen(true)
                    fetchCountDownLeaveTime()
                }
                3 -> resetCountDown()
            }
        }
    }

    /**
     * Drags the count-down layout by changing its left and top margins inside this FrameLayout.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && v != null) {
            val rawX = event.rawX.toInt()
            val rawY = event.rawY.toInt()
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_MOVE -> {
                    val params = v.layoutParams as FrameLayout.LayoutParams
                    val l = params.width
                    val h = params.height
                    var x = rawX - touchOffsetX
                    var y = rawY - touchOffsetY
                    // Clamps so the view's right and bottom edges stay on screen, and the top
                    // never goes above 30 px. With a screen width of 1080 and a width of 300, an x
                    // of 900 becomes 780, and a negative x becomes 0.
                    x = if (x > screenWidth - l) screenWidth - l else x
                    y = if (y > screenHeight - h) screenHeight - h else y
                    y = if (y < 30) 30 else y
                    params.leftMargin = if (x < 0) 0 else x
                    params.topMargin = y
                    v.layoutParams = params
                }
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    val params = v.layoutParams as FrameLayout.LayoutParams
                    touchOffsetX = rawX - params.leftMargin
                    touchOffsetY = rawY - params.topMargin
                }
                MotionEvent.ACTION_UP -> {
                    var isClickQuickly = System.currentTimeMillis() - touchDownTime < 150
                }
            }
            // Consuming every event is needed so that MOVE and UP keep arriving after DOWN.
            return true
        }
        // Reached only when the event or the view is null.
        return super.onTouchEvent(event)
    }
}
