/*
 * Shows room-wide broadcast banners for gift sends and red packets one at a time, each sliding
 * across the screen. Incoming attachments go into pendingQueue through onGetRoomNoticeMessage, and
 * a what-0 message to NoticeHandler starts showNextNotice, but only while nothing is showing.
 * showNextNotice takes the head of the queue, builds a banner view and places it in fr_main, and
 * after layout starts an animation. That animation's listener calls resetState and posts another
 * message, so banners play strictly one after another. isShowing, currentView, roomUid and
 * svgaView are state shared by the builders, the animations and the click handler.
 */
package com.hm.hxz.room.avroom.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.ui.widget.magicindicator.buildins.UIUtil
import com.hm.yuanwei.R
import com.opensource.svgaplayer.SVGAImageView
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment
import com.pelridor.xchat_core.im.custom.bean.RedPacketAttachment
import com.pelridor.xchat_core.im.custom.bean.RoomNoticeSendGiftAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.SvgaUtils
import com.pelridor.xchat_framework.util.util.ChunkedLog
import java.lang.ref.WeakReference

class RoomNoticeView : FrameLayout, View.OnClickListener {
    private var TAG = "RoomNoticeView"

    private var screenWidth: Int = 0//屏幕宽度
    /**
     * Entries are appended at the end and removed at index 0, so notices play in arrival order.
     */
    private var pendingQueue: ArrayList<IMCustomAttachment> = arrayListOf()
    private var currentView: View? = null

    /**
     * Set by showNextNotice and cleared by resetState; the handler checks it so that two banners
     * never animate at once.
     */
    private var isShowing: Boolean = false
    private var noticeHandler: NoticeHandler? = null
    /**
     * The enqueue check uses "> maxQueueSize", so a queue holding 30 still accepts one more, for
     * at most 31 waiting entries.
     */
    private var maxQueueSize = 30

    /**
     * Written by createContentView for the banner being built; onClick opens a room only when this
     * is positive, and resetState puts it back to -1.
     */
    private var roomUid = -1L

    //文字滚动等待时间
    private var marqueeDelay = 1000L
    /**
     * Non-null only while a red packet banner is current; resetState stops its animation and drops
     * the reference.
     */
    private var svgaView: SVGAImageView? = null
    /**
     * One shared listener serves every scroll animator and red packet set, so each start and end
     * runs the same bookkeeping.
     */
    private val animationListener = AnimationListener()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // While registered, the @CoreEvent method below receives room notice callbacks; detaching
        // unregisters it.
        CoreManager.addClient(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoreManager.removeClient(this)
        // Removing callbacks drops queued what-0 messages and pending marquee runnables; with the
        // handler null, later enqueue and animation-end calls do nothing.
        noticeHandler?.removeCallbacksAndMessages(null)
        noticeHandler = null
    }

    private fun initView(context: Context) {
        // Inflates straight into this frame; the fr_main container from this layout later holds
        // each banner.
        inflate(context, R.layout.view_hxz_room_notice, this)

        screenWidth = UIUtil.getScreenWidth(context)
        // Handler() with no Looper binds to the looper of the thread that constructs the view.
        noticeHandler = NoticeHandler(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_click) {
            if (roomUid > 0) {
                AVRoomActivity.start(context, roomUid, true)
            }
        }
    }

    private fun showNextNotice() {
        isShowing = true

        // Hides the outgoing banner before it is replaced, so it cannot flash during the swap.
        currentView?.visibility = View.INVISIBLE

        // removeAt(0) would throw on an empty list; this is only reached from the handler after it
        // checks size > 0.
        val any = pendingQueue.removeAt(0)
        currentView = createContentView(any)
        // An unsupported attachment gives a null view; resetting and posting what 0 skips it and
        // moves on to the next entry.
        if (null == currentView) {
            resetState()
            noticeHandler?.sendEmptyMessage(0)
            return
        }
        // The container is cleared first, so it holds only one banner at a time.
        findViewById<FrameLayout>(ResourceIds.ViewIds.fr_main).removeAllViews()
        findViewById<FrameLayout>(ResourceIds.ViewIds.fr_main).addView(currentView)
        // Deferring to post lets the new view be laid out, because both animations use its
        // measured width for the off-screen end position.
        currentView!!.post {
            ChunkedLog.debugChunked(TAG, "contentView-width:${currentView!!.width}")
            setAnimator(any)
        }
    }

    private fun resetState() {
        isShowing = false
        currentView?.visibility = View.INVISIBLE
        roomUid = -1
        svgaView?.let {
            SvgaUtils.stopAnimation(it)
            svgaView = null
        }
    }

    private fun setAnimator(attachment: IMCustomAttachment) {
        // These codes match the ones createContentView builds views for.
        when (attachment.first) {
            65 -> playRedPacketAnimation()
            63 -> playScrollAnimation()
            else -> {
            }
        }
    }

    private fun playScrollAnimation() {

        marqueeDelay = 1000L
        val iv = currentView!!
        // Moves from the right screen edge (screenWidth) to fully past the left edge (-width) over
        // 6000 ms.
        val animator = ObjectAnimator.ofFloat(iv, "translationX", screenWidth.toFloat(), -iv.width.toFloat()).setDuration(6000)
        // Piecewise timing: for the first 16% (960 ms) the fraction is 3t and reaches 0.48. Up to
        // t=0.87 (another 4260 ms) it creeps to 0.48+0.06*0.71=0.5226. In the last 780 ms it rises
        // by 4 per unit t, to 1.0426 at t=1.
        animator.interpolator = object : TimeInterpolator {
            override fun getInterpolation(t: Float): Float {
                var rt = 0f
                if (t < 0.16f) {
                    rt = 3 * t
                } else if (t < 0.87f) {
                    rt = 0.48f + 0.06f * (t - 0.16f)
                } else {
                    rt = 0.5226f + 4 * (t - 0.87f)
                }
                return rt
            }
        }
        animator.addListener(animationListener)
        animator.start()
    }

    private fun playRedPacketAnimation() {
        marqueeDelay = 1000L
        val iv = currentView!!
        // Slides in over 500 ms, decelerating to x 0.
        val animator = ObjectAnimator.ofFloat(iv, "translationX", screenWidth.toFloat(), 0f).setDuration(500)
        animator.interpolator = DecelerateInterpolator()

        val animator2 = ObjectAnimator.ofFloat(iv, "translationX", 0f, -iv.width.toFloat()).setDuration(500)
        animator2.interpolator = AccelerateInterpolator()
        // The 8000 ms delay holds the banner still after sequential playback reaches animator2, so
        // the banner stays on screen for about 9000 ms in all.
        animator2.startDelay = 8000L

        val set = AnimatorSet()
        set.playSequentially(animator, animator2)
        // On the set, onAnimationStart fires once at the start and onAnimationEnd only after both
        // animators finish.
        set.addListener(animationListener)
        set.start()

        //播放红包动画
        SvgaUtils.playAsset(svgaView,
                "room_notice_red_packet.svga",
                1)
    }

    private fun createContentView(attachment: IMCustomAttachment): View? {
        var view: View? = null
        // Only first 65 with second 2, or first 63 with second 1, yields a view; every other pair
        // returns null. Each cast assumes its pair always arrives as that attachment class.
        when (attachment.first) {
            65 -> {//房间飙屏通知
                if (attachment.second == 2) {
                    val redPacketAttachment = attachment as RedPacketAttachment
                    val sendBean = redPacketAttachment.redPacketSendBean
                    // Sets roomUid as a side effect, so the click target follows the banner being
                    // built.
                    roomUid = sendBean.roomUid
                    view = createRedPacketView(sendBean)
                }
            }
            63 -> {
                if (attachment.second == 1) {
                    val sendGiftAttachment = attachment as RoomNoticeSendGiftAttachment
                    val sendGiftInfo = sendGiftAttachment.roomNoticeInfo
                    roomUid = sendGiftInfo.roomUid
                    view = createGiftView(sendGiftInfo)
                }
            }
        }
        return view
    }

    //房间内送礼广播
    private fun createGiftView(info: RoomNoticeSendGiftAttachment.SendGiftInfo): View {
        // Inflated with no parent; showNextNotice adds it to fr_main afterwards.
        val roomNoticeView = LayoutInflater.from(context).inflate(R.layout.view_hxz_room_notice_send_gift, null)
        val tv_content = roomNoticeView.findViewById<MarqueeTextView>(R.id.tv_content)
        val tv_click = roomNoticeView.findViewById<TextView>(R.id.tv_click)
        tv_click.setOnClickListener(this)

        // Starts with the marquee off; AnimationListener turns it on marqueeDelay ms after the
        // animation starts.
        tv_content.setMarquee(false)
        val s = SpannableStringBuilder("")
        // A bgStyleId other than 1, 2 or 3 keeps the layout's default backgrounds.
        when (info.bgStyleId) {
            1 -> {
                roomNoticeView.setBackgroundResource(R.drawable.room_notice_hxz_bg_1)
                tv_click.setBackgroundResource(R.drawable.shape_room_pig_notice_button_bg1)
            }
            2 -> {
                roomNoticeView.setBackgroundResource(R.drawable.room_notice_hxz_bg_2)
                tv_click.setBackgroundResource(R.drawable.shape_room_pig_notice_button_bg2)
            }
            3 -> {
                roomNoticeView.setBackgroundResource(R.drawable.room_notice_hxz_bg_3)
                tv_click.setBackgroundResource(R.drawable.shape_room_pig_notice_button_bg3)
            }
        }
        if (info.roomUid > 0) {
            tv_click.visibility = View.VISIBLE
        } else {
            tv_click.visibility = View.INVISIBLE
        }

        // The title is bracketed only when it is non-empty and neither starts with 【 nor ends with
        // 】. Otherwise it is dropped: "Lucky" becomes "【Lucky】", while "【Lucky】" gives an empty
        // string.
        val titleStr = if (!TextUtils.isEmpty(info.title) && !info.title.startsWith("【", true) && !info.title.endsWith("】", true)) {
            "【${info.title}】"
        } else {
            ""
        }
        val spanTitleStr = "$titleStr"
        s.append(spanTitleStr)

        // Names longer than 6 characters keep their first 6 plus "...": an 8-character name shows
        // 6 characters and then "...".
        val formatSendNick = if (!TextUtils.isEmpty(info.sendNick)) {
            if (info.sendNick.length > 6) {
                "${info.sendNick.substring(0, 6)}..."
            } else {
                info.sendNick
            }
        } else {
            ""
        }
        val colorSend = context.resources.getColor(R.color.color_FFE400)
        val spanColorSend = ForegroundColorSpan(colorSend)
        s.append(formatSendNick)
        // The span covers only the text just appended; an empty nickname gives a zero-length span.
        s.setSpan(spanColorSend, s.length - formatSendNick.length, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        var formatReceiveNick = ""
        if (!TextUtils.isEmpty(info.receiveNick)) {
            formatReceiveNick = if (info.receiveNick.length > 6) {
                var tempStr = "${info.receiveNick.substring(0, 6)}..."
                // The receiver count is added only when the nickname was truncated. A 9-character
                // nickname with 3 receivers gives its first 6 characters, then "...等3人". A short
                // nickname with several receivers gets no count.
                if (info.receiveUid != null && info.receiveUid.size > 1) {
                    tempStr += "等${info.receiveUid.size}人"
                }
                tempStr
            } else {
                info.receiveNick
            }
        }
        // Gift name "Rose" with count 5 renders as "【Rose】x5".
        val giftName = "【${info.giftName}】x${info.count}"
        val colorReceive = context.resources.getColor(R.color.color_FFE400)
        val spanColorReceive = ForegroundColorSpan(colorReceive)
        s.append(" 送给 ")
        s.append(formatReceiveNick)
        s.setSpan(spanColorReceive, s.length - formatReceiveNick.length, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.append(giftName)

        tv_content.text = s
        return roomNoticeView
    }

    private fun createRedPacketView(bean: RedPacketAttachment.RedPacketSendBean): View {
        val roomNoticeView = LayoutInflater.from(context).inflate(R.layout.view_hxz_room_notice_send_red_packet, null)
        val tv_content = roomNoticeView.findViewById<MarqueeTextView>(R.id.tv_content)
        val tv_click = roomNoticeView.findViewById<TextView>(R.id.tv_click)
        // Kept in the field so that playRedPacketAnimation can play into it and resetState can
        // stop it.
        svgaView = roomNoticeView.findViewById(R.id.svg_bg)

        tv_click.setOnClickListener(this)
        tv_content.setMarquee(false)
        val s = SpannableStringBuilder("")

        if (bean.roomUid > 0) {
            tv_click.visibility = View.VISIBLE
        } else {
            tv_click.visibility = View.INVISIBLE
        }

        val formatSendNickName = if (!TextUtils.isEmpty(bean.sendNickName)) {
            if (bean.sendNickName.length > 6) {
                "${bean.sendNickName.substring(0, 6)}..."
            } else {
                bean.sendNickName
            }
        } else {
            ""
        }

        val formatSendNickColor = context.resources.getColor(R.color.color_FF3400)
        val formatSendNickSpan = ForegroundColorSpan(formatSendNickColor)
        s.append(formatSendNickName)
        s.setSpan(formatSendNickSpan, s.length - formatSendNickName.length, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val contentStr = " 在房间 "
        s.append(contentStr)

        // The start index is taken before appending, so the colored span covers both "ID:" and the
        // number.
        val formatErbanColorStart = s.length
        val formatErbanColor = context.resources.getColor(R.color.color_FF3400)
        val formatErbanSpan = ForegroundColorSpan(formatErbanColor)
        val erbanNoStr = "ID:${bean.roomErbanNo}"
        s.append(erbanNoStr)
        s.setSpan(formatErbanSpan, formatErbanColorStart, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        s.append("发了一个全服红包，快来围观吧~ ")

        tv_content.text = s
        return roomNoticeView
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetRoomNoticeMessage(attachment: IMCustomAttachment) {
        // Notices that arrive while the room activity is not resumed are dropped, not queued.
        if (!AvRoomDataManager.get().activityIsOnResume) return

        //消息池过大就不再容纳新数据
        if (pendingQueue.size > maxQueueSize) return

        pendingQueue.add(attachment)
        // If a banner is already showing, the handler ignores this message; the animation-end
        // message later picks up the queue.
        noticeHandler?.sendEmptyMessage(0)
    }

    private inner class AnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            ChunkedLog.debugChunked(TAG, "开始播放")
            currentView?.visibility = View.VISIBLE
            val v = currentView?.findViewById<View>(R.id.tv_content)
            if (v is MarqueeTextView) {
                // Posted on noticeHandler, so detaching the view cancels the delayed marquee start
                // with the other callbacks.
                noticeHandler?.postDelayed({
                    v.setMarquee(true)
                }, marqueeDelay)
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            ChunkedLog.debugChunked(TAG, "结束，播放下一个")
            // Clearing state and then posting what 0 chains playback to the next queued notice.
            resetState()
            noticeHandler?.sendEmptyMessage(0)
        }
    }

    private class NoticeHandler(roomNoticeView: RoomNoticeView) : Handler() {
        /**
         * The weak reference keeps queued messages from holding the view in memory after it is
         * gone.
         */
        private val viewRef: WeakReference<RoomNoticeView> = WeakReference(roomNoticeView)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages that arrive after the view has been collected are ignored.
            val roomNoticeView = viewRef.get() ?: return
            if (msg.what == 0) {
                if (roomNoticeView.pendingQueue.size > 0) {
                    if (!roomNoticeView.isShowing) {
                        roomNoticeView.showNextNotice()
                    }
                }
            }


        }

    }

}
