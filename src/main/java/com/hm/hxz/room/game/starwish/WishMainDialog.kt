/*
 * Shows the current star-wish round as a bottom sheet: progress toward the target, up to four
 * avatars, a marquee of past winners, a live countdown, and the last, current and next gifts.
 * After the view is created, click listeners and a forever observer on the "wishMsg" LiveEventBus
 * channel are registered, then the presenter is asked for data through showEmpty. The presenter
 * answers through showWishInfo or showWishInfoError. showWishInfo fills the fields that the child
 * dialogs read when a button is tapped. Bus messages either patch progress and avatars in place or
 * ask the presenter again. onDestroyView removes the observer and cancels the timer, undoing what
 * onViewCreated and showWishInfo set up.
 */
package com.hm.hxz.room.game.starwish

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.wish2.WishPresenter
import com.hm.hxz.wish2.WishView
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.WishInfoBean
import com.pelridor.xchat_core.bean.WishMsgBean
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * The base class is parameterised with WishPresenter, so mvpPresenter, used in onViewCreated and
 * onChanged, is typed as that presenter.
 */
@CreatePresenter(presenterClass = WishPresenter::class)
class WishMainDialog : BaseMvpDialogFragment<WishView, WishPresenter>(), View.OnClickListener, Observer<WishMsgAttachment>, WishView {

    /**
     * At most one timer is kept, because startCountdown calls resetCountdown, which cancels any
     * previous timer before a new one is created.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Passed to StarWishRuleDialog when the rule text is tapped; only showWishInfo writes it.
     */
    private var crowdFundingTime = 0 // 当前众筹期的时长
    /**
     * showWishInfo and onChanged both write this and crowdFundingLength, and both are handed to
     * StarWishPacketDialog, so that dialog sees the latest bus update.
     */
    private var collectLength = 0 // 心愿值
    private var crowdFundingLength = 0 // 有效期心愿值
    /**
     * These four are written on every countdown tick; only hours is reset to 0 each tick, so
     * minutes, seconds and remainingSeconds keep values from earlier ticks.
     */
    var hours = 0 // 剩余小时数
    var minutes = 0 // 剩余分钟数
    var seconds = 0 // 剩余秒数
    var remainingSeconds = 0 // 除去整小时后剩余的秒数
    /**
     * -1 means no wish info has arrived yet, and taps on iv_wish are ignored until showWishInfo
     * replaces it.
     */
    private var wishGiftId = -1

    /**
     * Holds the URL last loaded into each avatar slot, so an update carrying the same URL skips
     * the image reload.
     */
    private var firstAvatarUrl = ""
    private var secondAvatarUrl = ""
    private var thirdAvatarUrl = ""
    private var fourthAvatarUrl = ""

    /**
     * onTick resets all three to "00" before working out the time, so parts it doesn't compute
     * stay at "00".
     */
    var hoursText = ""
    var minutesText = ""
    var secondsText = ""


    /**
     * Dereferences dialog with !!, so this relies on the fragment being shown as a dialog; the
     * window is then made transparent, unpadded, full width and pinned to the bottom.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialog = dialog
        val window = dialog!!.window
        // The window content view is used only for layout params; attachToRoot is false, so
        // DialogFragment attaches the returned view itself.
        val mainView = inflater.inflate(R.layout.dialog_hxz_wish_main, window?.findViewById(R.id.content), false)
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return mainView
    }

    /**
     * Listeners are set before the data request, so the view and observer exist when presenter
     * callbacks call requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        mvpPresenter.showEmpty()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_wish_record).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_wish_rule).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_wish_mall).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_wish).setOnClickListener(this)
        // observeForever is not tied to a lifecycle, so onDestroyView must remove it, or messages
        // would reach a destroyed view.
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).observeForever(this)
    }

    /**
     * Fast repeated taps are dropped by ClickDebounce; each sub-dialog is shown on
     * childFragmentManager with an empty tag.
     */
    override fun onClick(v: View?) {
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (v!!.id) {
            R.id.iv_back -> {
                dismiss()
            }
            R.id.tv_wish_mall -> {
                StarWishMallDialog.create().show(childFragmentManager, "")
            }
            R.id.iv_wish -> {
                // Opening the packet dialog needs a real gift id, so nothing happens before the
                // first showWishInfo.
                if (wishGiftId == -1) {
                    return
                }
                StarWishPacketDialog.newInstance(collectLength, crowdFundingLength, wishGiftId).show(childFragmentManager, "")
            }
            R.id.tv_wish_record -> {
                WishRecordDialog.newInstance().show(childFragmentManager, "")
            }
            R.id.tv_wish_rule -> {
                StarWishRuleDialog.newInstance(crowdFundingTime).show(childFragmentManager, "")
            }
        }
    }

    override fun showWishInfoError(error: String?) {
        ToastHelper.showShort(error);
    }

    /**
     * Every call overwrites the stored round state, then redraws progress, avatars, notice,
     * countdown and all three gift slots from the one bean.
     */
    override fun showWishInfo(wishInfoBean: WishInfoBean) {
        wishGiftId = wishInfoBean.wishGiftId
        crowdFundingTime = wishInfoBean.crowdFundingTime
        collectLength = wishInfoBean.collectLength
        crowdFundingLength = wishInfoBean.crowdFundingLength
        updateWishProgress(wishInfoBean.collectLength, wishInfoBean.crowdFundingLength, wishInfoBean.wishPersonNum)
        // The avatar list is asserted non-null here, while onChanged passes its list through
        // unchecked to the same method.
        showWishAvatars(wishInfoBean.wishChampionAvatar!!)
        showWinnerNotice(wishInfoBean.wishNotice)
        // crowdFundingLeaveTime is read as seconds; startCountdown multiplies it by 1000 for the
        // timer.
        startCountdown(wishInfoBean.crowdFundingLeaveTime)

        // 上期礼物
        val lastGiftName = wishInfoBean.lastWishGiftName
        // The last, current and next gift blocks follow the same pattern: read name, gold price
        // and picture URL, look up three views, and hand them to bindGiftView.
        val lastGiftValue = wishInfoBean.lastWishGiftGoldPrice
        val lastGiftUrl = wishInfoBean.lastWishGiftPicUrl
        val ivLastGiftName = requireView().findViewById<TextView>(R.id.tv_last_wish_gift_name)
        val tvLastGiftValue = requireView().findViewById<TextView>(R.id.tv_last_wish_gift_value)
        val ivLastGift = requireView().findViewById<ImageView>(R.id.iv_last_wish_gift)
        bindGiftView(lastGiftName, lastGiftValue, lastGiftUrl, ivLastGiftName, tvLastGiftValue, ivLastGift);

        // 本期礼物
        val wishGiftName = wishInfoBean.wishGiftName
        val wishGiftValue = wishInfoBean.wishGiftGoldPrice
        val wishGiftUrl = wishInfoBean.wishGiftPicUrl;
        val tvWishGiftName = requireView().findViewById<TextView>(R.id.tv_wish_gift_name)
        val tvWishGiftValue = requireView().findViewById<TextView>(R.id.tv_wish_gift_value)
        val ivWishGift = requireView().findViewById<ImageView>(R.id.iv_wish_gift)
        bindGiftView(wishGiftName, wishGiftValue, wishGiftUrl, tvWishGiftName, tvWishGiftValue, ivWishGift);
        // 下期礼物
        val nextGiftName = wishInfoBean.nextWishGiftName
        val nextGiftValue = wishInfoBean.nextWishGiftGoldPrice
        val nextGiftUrl = wishInfoBean.nextWishGiftPicUrl;
        val ivNextGiftName = requireView().findViewById<TextView>(R.id.tv_next_wish_gift_name)
        val tvNextGiftValue = requireView().findViewById<TextView>(R.id.tv_next_wish_gift_value)
        val ivNextGift = requireView().findViewById<ImageView>(R.id.iv_next_wish_gift)
        bindGiftView(nextGiftName, nextGiftValue, nextGiftUrl, ivNextGiftName, tvNextGiftValue, ivNextGift);
    }

    /**
     * An empty or null list returns early and leaves any earlier notice text in place. Otherwise
     * each entry is appended after three spaces into one string, so two winners become a single
     * marquee line.
     */
    private fun showWinnerNotice(wishNoticeList: List<WishMsgBean>) {
        if (ListUtils.isEmpty(wishNoticeList)) return
        var winNotice = ""
        wishNoticeList.forEach { item ->
            winNotice += "   ${item.winnerNick} 在${item.crowdFundingStage}期中许愿成功！获得许愿天使赠送的 '${item.wishGiftName}'"
        }
        val tvWishNotice = requireView().findViewById<com.hm.hxz.ui.widget.MarqueeTextView>(R.id.tv_wish_main_hint)
        tvWishNotice.text = winNotice
    }

    /**
     * 展示头像
     */
    private fun showWishAvatars(mAvatars: List<String>?) {
        // All four slots are hidden first, so a slot stays visible only when this call finds a
        // non-empty URL at its index.
        val mCivWishOne = requireView().findViewById<CircleImageView>(R.id.civ_wish_one)
        mCivWishOne.visibility = View.GONE
        val mCivWishTwo = requireView().findViewById<CircleImageView>(R.id.civ_wish_two)
        mCivWishTwo.visibility = View.GONE
        val mCivWishThree = requireView().findViewById<CircleImageView>(R.id.civ_wish_three)
        mCivWishThree.visibility = View.GONE
        val mCivWishFour = requireView().findViewById<CircleImageView>(R.id.civ_wish_four)
        mCivWishFour.visibility = View.GONE
        // 列表中的前1个
        if (ListUtils.isEmpty(mAvatars)) return
        // Example: ["a", "", "c"] shows slots one and three and hides two and four; a null or
        // empty list leaves all four hidden.
        if (mAvatars!!.isNotEmpty() && !TextUtils.isEmpty(mAvatars[0])) {
            mCivWishOne.visibility = View.VISIBLE
            if (mAvatars[0] != firstAvatarUrl) {
                firstAvatarUrl = mAvatars[0]
                // Loads only when the URL differs from the cached one, using the default avatar
                // drawable as the placeholder.
                ImageLoader2.loadWithPlaceholder(context, mAvatars[0], requireView().findViewById(R.id.civ_wish_one), R.drawable.ic_hxz_default_avatar)
            }
        }
        // 列表中的前2个
        if (mAvatars.size > 1 && !TextUtils.isEmpty(mAvatars[1])) {
            mCivWishTwo.visibility = View.VISIBLE
            if (mAvatars[1] != secondAvatarUrl) {
                secondAvatarUrl = mAvatars[1]
                ImageLoader2.loadWithPlaceholder(context, mAvatars[1], requireView().findViewById(R.id.civ_wish_two), R.drawable.ic_hxz_default_avatar)
            }
        }
        // 列表中的前3个
        if (mAvatars.size > 2 && !TextUtils.isEmpty(mAvatars[2])) {
            mCivWishThree.visibility = View.VISIBLE
            if (mAvatars[2] != thirdAvatarUrl) {
                thirdAvatarUrl = mAvatars[2]
                ImageLoader2.loadWithPlaceholder(context, mAvatars[2], requireView().findViewById(R.id.civ_wish_three), R.drawable.ic_hxz_default_avatar)
            }
        }
        // 列表中的前4个
        if (mAvatars.size > 3 && !TextUtils.isEmpty(mAvatars[3])) {
            mCivWishFour.visibility = View.VISIBLE
            if (mAvatars[3] != fourthAvatarUrl) {
                fourthAvatarUrl = mAvatars[3]
                ImageLoader2.loadWithPlaceholder(context, mAvatars[3], requireView().findViewById(R.id.civ_wish_four), R.drawable.ic_hxz_default_avatar)
            }
        }
    }


    /**
     * 初始化：心愿值进度条、心愿值、参与人数
     */
    private fun updateWishProgress(collectLength: Int, crowdFundingLength: Int, wishPersonNum: Int) {
        // The percentage uses integer division; for example 37 of 120 gives 3700 / 120 = 30. A
        // zero target skips the bar and leaves its previous progress, while the text below still
        // shows "37/0".
        if (crowdFundingLength != 0) {
            val pbWish = view?.findViewById<ProgressBar>(R.id.pb_wish)
            pbWish?.progress =
                    collectLength * 100 /
                            crowdFundingLength
        }
        requireView().findViewById<TextView>(R.id.tv_wish_schedule).text =
                "心愿进度：$collectLength/$crowdFundingLength"
        requireView().findViewById<TextView>(R.id.tv_wish_count).text =
                "已有 ${wishPersonNum}人许愿"
        // The count label and tv_not_wish_person are mutually exclusive: a positive count shows
        // the first, while zero or less shows the second.
        requireView().findViewById<TextView>(R.id.tv_wish_count).visibility =
                if (wishPersonNum > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_not_wish_person).visibility =
                if (wishPersonNum > 0) View.GONE else View.VISIBLE
    }

    /**
     * The name and price are always rewritten, but the picture is loaded only for a non-empty URL,
     * so an empty URL leaves whatever image the view already held.
     */
    private fun bindGiftView(giftName: String, giftValue: Int, giftUrl: String, ivWishGiftName: TextView, tvWishGiftValue: TextView, ivWishGift: ImageView) {
        ivWishGiftName.text = giftName
        tvWishGiftValue.text =
                "价值${giftValue}金币"
        if (!TextUtils.isEmpty(giftUrl)) {
            ImageLoader2.load(context, giftUrl, ivWishGift)
        }
    }

    /**
     * A non-positive remaining time shows the "result coming soon" text instead of starting a
     * timer.
     */
    private fun startCountdown(countdown: Long) {
        if (countdown <= 0) {
            requireView().findViewById<TextView>(R.id.tv_wish_countdown).text = "许愿结果即将揭晓"
            return
        }
        resetCountdown()
        // Counts down from countdown seconds, ticking every 1000 ms.
        countdownTimer = object : CountDownTimer(countdown * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // Millis are cast to Int and then divided, so partial seconds are truncated; for
                // example 3725999 ms gives 3725.
                var totalSecond = millisUntilFinished.toInt() / 1000;

                hoursText = "00"
                minutesText = "00"
                secondsText = "00"
                hours = 0

                // The tests use strict greater-than, so exactly 3600 seconds takes the minutes
                // path and exactly 60 takes the seconds path. Example: 3725 leaves 125 after one
                // hour, and setMinutesAndSeconds gives minutes "02" and seconds "05". For an exact
                // 7200 only hours is set, to 2, and the minute and second texts stay "00".
                if (totalSecond > 60 * 60) {
                    if (totalSecond % (60 * 60) == 0) {
                        hours = totalSecond / (60 * 60);
                        if (hours >= 10) {
                            hoursText = hours.toString()
                        } else {
                            hoursText = "0$hours"
                        }
                    } else {
                        hours = totalSecond / (60 * 60);
                        remainingSeconds = totalSecond - hours * 60 * 60
                        setMinutesAndSeconds(remainingSeconds)
                    }
                } else {
                    if (totalSecond > 60) {
                        setMinutesAndSeconds(totalSecond)
                    } else {
                        if (totalSecond >= 10) {
                            secondsText = totalSecond.toString();
                        } else {
                            secondsText = "0$totalSecond";
                        }
                    }
                }

                // Hours are written from the Int, not from hoursText, so one hour shows as "1时";
                // for 3725 the line reads "倒计时：1时02分05秒".
                requireView().findViewById<TextView>(R.id.tv_wish_countdown).text =
                        "倒计时：${hours}时${minutesText}分${secondsText}秒"
            }

            // When the timer ends, the text returns to the pending message and the timer reference
            // is dropped.
            override fun onFinish() {
                resetCountdown()
            }

            // Both branches pad minutes to two digits. On an exact multiple of 60, secondsText
            // keeps the "00" set in onTick; for example 600 gives "10" and "00".
            fun setMinutesAndSeconds(totalSeconds: Int) {
                if (totalSeconds % 60 == 0) {
                    minutes = totalSeconds / 60;
                    if (minutes >= 10) {
                        minutesText = minutes.toString()
                    } else {
                        minutesText = "0$minutes"
                    }
                } else {
                    minutes = totalSeconds / 60;
                    if (minutes >= 10) {
                        minutesText = minutes.toString()
                    } else {
                        minutesText = "0$minutes"
                    }
                    seconds = totalSeconds - minutes * 60
                    if (seconds >= 10) {
                        secondsText = seconds.toString()
                    } else {
                        secondsText = "0$seconds"
                    }
                }
            }
        }
        countdownTimer?.start()
    }

    /**
     * A message without a bean is ignored. When second is 1, only progress and avatars are patched
     * in place. Any other value asks the presenter again, which redraws the whole round through
     * its callbacks.
     */
    override fun onChanged(t: WishMsgAttachment) {
        if (t?.wishMsgBean == null) return

        if (t.second == 1) {
            collectLength = t.wishMsgBean.collectLength
            crowdFundingLength = t.wishMsgBean.crowdFundingLength
            updateWishProgress(t.wishMsgBean.collectLength, t.wishMsgBean.crowdFundingLength, t.wishMsgBean.wishPersonNum)
            showWishAvatars(t.wishMsgBean.wishChampionAvatar)
        } else {
            mvpPresenter.showEmpty()
        }

    }

    /**
     * Removes the forever observer and stops the timer, so no bus message or tick writes to this
     * view after it is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).removeObserver(this)
        resetCountdown();
    }

    /**
     * Writes the pending text, then cancels and clears the timer, leaving the state that
     * startCountdown expects before it creates a new timer.
     */
    private fun resetCountdown() {
        requireView().findViewById<TextView>(R.id.tv_wish_countdown).text = "许愿结果即将揭晓"
        countdownTimer?.cancel()
        countdownTimer = null
    }

    companion object {
        /**
         * Passes no arguments; all round data arrives later through the presenter and the event
         * bus.
         */
        fun createInstance(): WishMainDialog {
            val dialogFragment = WishMainDialog()
            return dialogFragment
        }
    }

}
