/*
 * Shows a notice only while an activity countdown runs, and keeps it hidden otherwise. On
 * construction it inflates its layout and hides itself. If a room is current, it asks
 * ILotteryBoxCore for the exploration progress, and a successful reply for a started activity with
 * seconds left starts the countdown. While attached it is registered with CoreManager, and
 * onReceiveMsgFullEnergy is marked as an ILotteryBoxClient event that restarts the countdown from
 * the message. The running countdown is an Rx interval whose handle lives in countdownDisposable;
 * it is disposed on restart, completion, error and detach.
 */
package com.hm.hxz.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.gift.ExplorationProgressInfo
import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxClient
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ChunkedLog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 探月活动提醒
 */
class ExploringTheMoonNoticeView : FrameLayout {
    /**
     * 活动进度倒计时
     */
    private var countdownSeconds: Long = 0
    /**
     * Handle of the running interval. It is null before the first start and after detach.
     */
    private var countdownDisposable: Disposable? = null


    private fun startCountdown() {
        // Dropping any earlier subscription keeps a single countdown running when a new event
        // arrives mid-count.
        countdownDisposable?.dispose()

        visibility = View.VISIBLE
        // Emits 0 to countdownSeconds-1, one per second, starting at once, then completes. For
        // example, 3 emits 0, 1 and 2 at 0, 1 and 2 seconds and then hides the view. A count of 0
        // completes without ticks.
        Observable.intervalRange(0, countdownSeconds, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long>{
                override fun onNext(t: Long) {
                    onTick(t)
                }

                // The handle is stored at subscription time so that a restart, resetCountdown or
                // detach can stop this interval.
                override fun onSubscribe(d: Disposable) {
                    countdownDisposable = d
                }

                override fun onError(e: Throwable) {
                    resetCountdown()
                }

                override fun onComplete() {
                    resetCountdown()
                }
            })
    }

    /**
     * Also called from initView before any subscription exists. In that case the null-safe dispose
     * does nothing and the view just starts hidden.
     */
    private fun resetCountdown() {
        countdownSeconds = 0
        countdownDisposable?.dispose()
        visibility = View.GONE
    }

    private fun onTick(t: Long) {

    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CoreManager.addClient(this)
    }

    /**
     * Unregistering and disposing stops events and ticks from reaching a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.removeClient(this)
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_hxz_exploring_the_moon_notice, this)

        resetCountdown()
        // With no current room no request is sent, so the view stays hidden until a full-energy
        // event arrives.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            requestExploreProgress()
        }
    }

    @CoreEvent(coreClientClass = ILotteryBoxClient::class)
    fun onReceiveMsgFullEnergy(exploringTheMoonAttachment: ExploringTheMoonAttachment) {
        ChunkedLog.debugChunked("ExploringTheMoonNoticeView","onReceiveMsgFullEnergy---")
        // totalTime is used as a number of ticks, and each tick is one second.
        countdownSeconds = exploringTheMoonAttachment.totalTime.toLong()
        startCountdown()
    }

    private fun requestExploreProgress() {
        val lotteryBoxCore: ILotteryBoxCore = CoreManager.getCore(ILotteryBoxCore::class.java)!!
        lotteryBoxCore.getExploreProgress(object :
            HttpCallbacks.ResponseCallback<ServiceResult<ExplorationProgressInfo>>() {
            override fun onResponse(response: ServiceResult<ExplorationProgressInfo>?) {
                handleProgressResult(response!!)
            }

            // A failed request changes nothing, so the view keeps the hidden state from initView.
            override fun onError(e: Exception?) {
            }
        })
    }

    /**
     * A non-success result is ignored. On success, timeLeft is stored. The countdown starts only
     * if the activity has begun and timeLeft is above 0; otherwise the view is hidden. For
     * example, timeLeft 90 with isIsBegin true shows the notice for 90 ticks.
     */
    private fun handleProgressResult(response: ServiceResult<ExplorationProgressInfo>) {
        if (response.isSuccess) {
            countdownSeconds = response.data.timeLeft
            if (response.data.isIsBegin && (countdownSeconds > 0)) {
                startCountdown()
            }else{
                visibility = GONE
            }
        }
    }
}
