/*
 * Builds the home screen header: a horizontal strip of recommended party rooms and a danmaku view
 * fed with public chat messages. The header and its adapter share one list, recommendList, so
 * setRecommendData refills that list in place and only has to notify the adapter. A posted
 * DanmuCheckTask polls view_dm after creation and after each attach, and resumes it once it
 * reports prepared and paused. Detaching cancels any pending check.
 */
package com.hm.hxz.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.hm.hxz.ui.home.adpater.HomeVoicePartyAdapter
import com.hm.hxz.utils.CircleBitmapLoader
import com.hm.hxz.utils.ChatRoomDanmakuHelper
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.home.HomeRoom
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment

import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.android.synthetic.main.ly_hxz_home_head.view.*

class HomeHeaderView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    // Set in initView, which every constructor calls, so the !! in setRecommendData holds once
    // construction ends.
    private var voicePartyAdapter : HomeVoicePartyAdapter ?= null

    // The adapter holds this same list by reference, so any change to it must be followed by
    // notifyDataSetChanged. Kotlin runs property initializers before secondary constructor bodies,
    // so this list and danmuCheckTask already exist when initView uses them.
    private val recommendList = ArrayList<HomeRoom>(6)

    private fun initView(context: Context) = context.run {
        inflate(context, R.layout.ly_hxz_home_head, this@HomeHeaderView)

        voicePartyAdapter = HomeVoicePartyAdapter(context, recommendList)
        rv_voice_party.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_voice_party.adapter = voicePartyAdapter

        tv_voice_party_more.setOnClickListener(PartyMoreClickListener)

        ChatRoomDanmakuHelper.prepare(view_dm)
        // runs once the header is attached, when the prepared view is still paused
        post(danmuCheckTask)
    }

    fun setRecommendData(list: List<HomeRoom>) {
        // Auto-scroll is stopped before the list changes and restarted below only if it is still
        // needed. For example, 5 rooms make the adapter report Int.MAX_VALUE items and polling
        // restarts. 2 rooms give 2 items and no polling. An empty list hides the whole section.
        rv_voice_party.stopAutoPoll()
        recommendList.clear()
        if (!ListUtils.isEmpty(list)) {
            recommendList.addAll(list)
            rl_voice_party.visibility = View.VISIBLE
        } else {
            rl_voice_party.visibility = View.GONE
        }
        voicePartyAdapter!!.notifyDataSetChanged()
        rv_voice_party.scrollToPosition(0)
        // Auto-scrolling only when there are more rooms than fit on screen
        if (recommendList.size > 3) rv_voice_party.startAutoPoll()
    }

    // A stateless singleton, so it holds no reference to the view. It posts 0 on the
    // "gotoPartyFragment" channel for whatever observes it.
    private object PartyMoreClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            LiveEventBus.get<Any>("gotoPartyFragment").post(0)
        }

    }

    fun setDanMu(list: List<PublicChatRoomAttachment>) {
        for (attachment in list) {
            CircleBitmapLoader.preloadCircleAvatar(context, attachment.getAvatar())
        }
        ChatRoomDanmakuHelper.setAttachments(list)
        ChatRoomDanmakuHelper.addDanmaku(view_dm)
    }

    // With 2000 ms between tries, 5 retries stop about 10 s after the first check.
    private val MAX_DANMU_RETRIES = 5

    private val danmuCheckTask = DanmuCheckTask()
    private var retryCount: Int = 0

    private fun checkDanmuState() {
        if (view_dm != null) {
            // isPrepared() is checked before isPaused() and resume(); if it is false, no retry is
            // scheduled and polling stops.
            if (view_dm.isPrepared()) {
                if (view_dm.isPaused()) {
                    retryCount = 0
                    view_dm.resume()
                    removeCallbacks(danmuCheckTask)
                } else if (retryCount < MAX_DANMU_RETRIES) {
                    // Retries every 2000 ms until isPaused() is true, at most MAX_DANMU_RETRIES
                    // times in a row; retryCount is reset on success and on each attach.
                    retryCount++
                    postDelayed(danmuCheckTask, 2000)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The pending check is removed first so repeated attaches never queue two tasks, and the
        // retry budget starts fresh.
        removeCallbacks(danmuCheckTask)
        retryCount = 0
        post(danmuCheckTask)
    }

    override fun onDetachedFromWindow() {
        // Pending checks are cancelled so checkDanmuState does not run while the view is
        // off-window.
        removeCallbacks(danmuCheckTask)
        super.onDetachedFromWindow()
    }

    // Inner so that run can call checkDanmuState on this header. A single instance is reused so
    // removeCallbacks can find and cancel it.
    private inner class DanmuCheckTask : Runnable {
        override fun run() {
            checkDanmuState()
        }
    }
}
