/*
 * Shows a user's profile card as a bottom dialog and offers follow, gift, private chat, report,
 * copy-id and @ mention actions on that user. newInstance puts the target uid into the arguments,
 * and onViewCreated reads it back, sets which controls show for your own card or someone else's,
 * and asks the presenter to load the profile. The presenter answers through showUserInfo, which
 * caches nick, display id, level and follow state, then fills the views and the headwear. Click
 * handlers read those cached fields, so actions taken before the profile arrives see empty or
 * default values. Follow changes go to the presenter, and hideLoading flips the local follow flag.
 */
package com.hm.hxz.room.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.room.gift.GiftDialog
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.cache.NimUserInfoCache
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.opensource.svgaplayer.SVGAImageView
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.utils.StarUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.SvgaUtils
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.TimeUtils
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.pelridor.xchat_framework.util.util.UrlUtils
import java.util.Date
import java.util.Locale

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class UserDataDialog : BaseMvpDialogFragment<ProfileView, UserDetailPresenter>(),
    View.OnClickListener, ProfileView {

    private var clipboardManager: ClipboardManager? = null
    private var userInfo: UserInfo? = null
    /**
     * Set only in onViewCreated from the fragment arguments. It is public to read and private to
     * write, and it stays empty until then.
     */
    var targetUid: String = ""
        private set
    /**
     * nick, erbanNo and experLevel are copied from the loaded profile. Until then they stay empty
     * or zero, so copying the id does nothing and an @ mention passes empty values.
     */
    private var nick: String = ""
    private var erbanNo: String = ""
    /**
     * Seeded from the profile's isFan and then flipped locally on each hideLoading callback
     * instead of being reloaded.
     */
    private var isFollowed: Boolean = false
    private var experLevel: Int = 0
    private var listener: OnCallListener? = null
    /**
     * Bound to the main looper and passed to sendRoomLuckyGift.
     */
    private var mainHandler: Handler? = null

    /**
     * Inflates without attaching, because the dialog adds the view itself. The window becomes a
     * transparent panel pinned to the bottom, and setLayout(-1, -2) means MATCH_PARENT width by
     * WRAP_CONTENT height.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window!!
        val root = inflater.inflate(R.layout.dialog_hxz_user_data, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(-1, -2)
        window.setGravity(Gravity.BOTTOM)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        bindClickListeners()
        mainHandler = Handler(requireContext().mainLooper)

        // A missing key gives an empty string, which the next check treats as bad data and closes
        // the dialog.
        targetUid = arguments!!.getString("targetUid", "")

        if (TextUtils.isEmpty(targetUid)) {
            ToastHelper.showShort("数据异常")
            dismiss()
            return
        }

        // Compares as strings because currentUid is a number, so the argument "1001" matches 1001.
        // On your own card the social row, homepage and report are hidden and the my-room icon
        // shows instead.
        if (targetUid == CoreManager.getCore(IAuthCore::class.java).currentUid.toString()) {
            requireView().findViewById<LinearLayout>(R.id.ll_other_people).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_homepage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_report).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_my_room).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_other_people).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_homepage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_my_room).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tv_call_people).text = "@TA"
        // Sent last, only after the uid passed the empty check and the controls were set.
        mvpPresenter.loadUserInfo(targetUid)
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_homepage).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_user_follow).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_call_people).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_private_letter).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_user_send_gift).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_my_room).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_user_id).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_my_room -> {
                // The my-room icon and the homepage link open the same user page, but only the
                // homepage branch checks for an empty uid.
                PageNavigator.openUserInfo(context, targetUid.toLong())
                dismiss()
            }
            R.id.ll_user_id -> {
                if (!TextUtils.isEmpty(erbanNo)) {
                    // Copies the display id, not targetUid.
                    val clip = ClipData.newPlainText("用户ID复制成功!", erbanNo)
                    clipboardManager!!.setPrimaryClip(clip)
                    ToastHelper.showShort("用户ID复制成功!")
                }
            }
            R.id.tv_call_people -> {
                // Dismisses first, then reports the mention with the cached nick and level.
                // setListener must have been called before this click.
                dismiss()
                listener!!.onCallPeople(targetUid, nick, experLevel)
            }
            R.id.tv_homepage -> {
                if (!TextUtils.isEmpty(targetUid)) {
                    PageNavigator.openUserInfo(context, targetUid.toLong())
                }
                dismiss()
            }
            R.id.tv_private_letter -> sendPrivateLetter()
            R.id.tv_report -> {
                // The avatar falls back to an empty string when the profile has not loaded.
                ReportActivity.startForUser(
                    requireContext(),
                    targetUid.toLong(),
                    if (userInfo != null) userInfo!!.avatar else "",
                    null
                )
            }
            R.id.tv_user_follow -> {
                // The presenter gets 2 while the user shows as followed and 1 otherwise. The
                // button only changes when hideLoading comes back.
                val type = if (isFollowed) 2 else 1
                mvpPresenter.praiseUser(targetUid, type)
            }
            R.id.tv_user_send_gift -> showGiftDialog()
        }
    }

    /**
     * Needs userInfo to be set and is called from showUserInfo. It fills avatar, nick, gender
     * icon, display id, levels, age, sign, height and weight, then seeds isFollowed from isFan and
     * redraws the follow button.
     */
    fun refreshUserInfo() {
        val ctx = requireContext()
        ImageLoader2.loadAvatar(ctx, userInfo!!.avatar, requireView().findViewById<CircleImageView>(R.id.civ_user_avatar))
        val nickView = requireView().findViewById<MarqueeTextView>(R.id.mtv_user_nick)
        nickView.text = userInfo!!.nick
        requireView().findViewById<MarqueeTextView>(R.id.mtv_user_nick).setMarquee(false)

        // Gender 1 picks the male icon, and any other value, including 0, gets the female one.
        val sexDrawable = if (userInfo!!.gender == 1)
            ctx.resources.getDrawable(R.drawable.icon_sex_pig_male)
        else
            ctx.resources.getDrawable(R.drawable.icon_sex_pig_female)
        // setCompoundDrawables does not size the drawable, so its bounds are set to its minimum
        // size first.
        sexDrawable.setBounds(0, 0, sexDrawable.minimumWidth, sexDrawable.minimumHeight)
        requireView().findViewById<MarqueeTextView>(R.id.mtv_user_nick).setCompoundDrawables(null, null, sexDrawable, null)

        // Kept as text so the length test and the clipboard copy work on the digits. For example,
        // 12345 has 5 digits and gets the badge, while 123456 gets the plain grey style.
        erbanNo = userInfo!!.erbanNo.toString()
        requireView().findViewById<TextView>(R.id.tv_user_id).text =
            String.format(Locale.getDefault(), ctx.getString(R.string.me_user_id), userInfo!!.erbanNo)
        // Short ids are "pretty" numbers and get a highlighted badge
        if (erbanNo.length < 6) {
            requireView().findViewById<TextView>(R.id.tv_user_id).setTextColor(resources.getColor(R.color.white))
            requireView().findViewById<TextView>(R.id.tv_user_id).setPadding(
                DensityUtils.dip2px(ctx, 27f),
                0,
                DensityUtils.dip2px(ctx, 7f),
                DensityUtils.dip2px(ctx, 1f)
            )
            requireView().findViewById<TextView>(R.id.tv_user_id).setBackgroundResource(R.drawable.pig_icon_user_info_pretty)
        } else {
            // Padding, text colour and background are all reset so no badge styling stays on a
            // long id.
            requireView().findViewById<TextView>(R.id.tv_user_id).setPadding(0, 0, 0, 0)
            requireView().findViewById<TextView>(R.id.tv_user_id).setTextColor(resources.getColor(R.color.color_999999))
            requireView().findViewById<TextView>(R.id.tv_user_id).setBackgroundColor(resources.getColor(R.color.translucent))
        }

        requireView().findViewById<LevelView>(R.id.level_user_info).setExperLevel(userInfo!!.experLevel)
        requireView().findViewById<LevelView>(R.id.level_user_info).setCharmLevel(userInfo!!.charmLevel)
        // birth is a millisecond timestamp, used for the age through TimeUtils and as a Date for
        // the star sign.
        requireView().findViewById<TextView>(R.id.tv_user_age).text = TimeUtils.getYearDifference(userInfo!!.birth).toString() + "岁"
        requireView().findViewById<TextView>(R.id.tv_user_constellation).text =
            StarUtils.getConstellation(Date(userInfo!!.birth))
        // Height and weight rows are hidden when their value is empty, and otherwise shown with a
        // cm or kg suffix.
        requireView().findViewById<TextView>(R.id.tv_user_height).visibility =
            if (TextUtils.isEmpty(userInfo!!.height)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_user_height).text = userInfo!!.height + "cm"
        requireView().findViewById<TextView>(R.id.tv_user_weight).visibility =
            if (TextUtils.isEmpty(userInfo!!.weight)) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_user_weight).text = userInfo!!.weight + "kg"
        isFollowed = userInfo!!.isFan
        refreshFollowButton()
    }

    /**
     * Puts the icon above the label and switches the text. It reads only isFollowed, so both the
     * first load and each toggle end up here.
     */
    private fun refreshFollowButton() {
        val drawable = if (isFollowed) {
            requireContext().resources.getDrawable(R.drawable.pig_ic_user_data_followed)
        } else {
            requireContext().resources.getDrawable(R.drawable.pig_ic_user_data_attention)
        }
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<TextView>(R.id.tv_user_follow).setCompoundDrawables(null, drawable, null, null)
        requireView().findViewById<TextView>(R.id.tv_user_follow).text = if (isFollowed) "已关注" else "关注"
    }

    /**
     * A null profile shows a toast and closes the dialog. Otherwise nick and level are cached for
     * the mention callback before the views are filled and the headwear loads.
     */
    override fun showUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        if (this.userInfo == null) {
            ToastHelper.showShort("数据异常，请重试!")
            dismiss()
            return
        }
        this.nick = this.userInfo!!.nick
        this.experLevel = this.userInfo!!.experLevel
        refreshUserInfo()
        loadHeadwear(this.userInfo!!.headwearUrl, this.userInfo!!.isDynamicHeader)
    }

    /**
     * Any presenter message is shown as a toast and then closes the dialog.
     */
    override fun showInfoMessage(message: String?) {
        ToastHelper.showShort(message)
        dismiss()
    }

    /**
     * Does nothing until the profile has loaded. It opens a GiftDialog aimed at this user and
     * dismisses this dialog at once, so the listener uses ctx captured here rather than the
     * fragment.
     */
    private fun showGiftDialog() {
        if (userInfo == null) return
        val ctx = context
        val giftDialog = GiftDialog(ctx, false, false, userInfo!!.uid, userInfo!!.nick, userInfo!!.avatar)
        giftDialog.setListener(object : GiftDialog.GiftSendListener {
            override fun onSendGiftBtnClick(giftInfo: GiftInfo, targetUid: Long, giftNum: Int, comboId: Int) {
                // Sending needs a current room. With none, the click is dropped without a message.
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo == null) return
                // Magic gifts are refused unless the target is on mic or is the room owner.
                if (giftInfo.isMagicGift && !AvRoomDataManager.get().isOnMic(targetUid) && !AvRoomDataManager.get().isRoomOwner(targetUid)) {
                    ToastHelper.showLong("只能够赠送给麦上用户哦")
                    return
                }
                // Type 999 goes to the lucky-gift call with a one-element uid list, type 6 to
                // sendFriendGift, and every other type to sendRoomGift with the combo id. The
                // room's uid is passed in every case.
                if (giftInfo.giftType == 999) {
                    val selectedMemberList = ArrayList<Long>()
                    selectedMemberList.add(targetUid)
                    sendRoomLuckyGift2(false, giftInfo, selectedMemberList, giftNum, roomInfo.uid)
                } else if (giftInfo.giftType == 6) {
                    CoreManager.getCore(IGiftCore::class.java).sendFriendGift(
                        giftInfo.giftId, giftNum, giftInfo.goldPrice, targetUid, roomInfo.uid
                    )
                } else {
                    CoreManager.getCore(IGiftCore::class.java).sendRoomGift(
                        giftInfo.giftId, targetUid, roomInfo.uid, giftNum, giftInfo.goldPrice, comboId
                    )
                }
            }

            // The multi-recipient overload does nothing here. Only the single-target send is
            // handled.
            override fun onSendGiftBtnClick(giftInfo: GiftInfo, micMemberInfos: List<MicMemberInfo>, giftNum: Int, giftUid: Int, isAll: Boolean) {}

            override fun onRechargeBtnClick() {
                PageNavigator.openWallet(ctx)
            }
        })
        giftDialog.show()
        dismiss()
    }

    /**
     * Its one caller here always passes false for isAllMic.
     */
    private fun sendRoomLuckyGift2(isAllMic: Boolean, giftInfo: GiftInfo, selectedMemberList: List<Long>, giftNum: Int, uid: Long) {
        CoreManager.getCore(IGiftCore::class.java).sendRoomLuckyGift(
            mainHandler, isAllMic, giftInfo.giftId, giftInfo.vggUrl, selectedMemberList,
            uid, giftNum, giftInfo.goldPrice
        )
    }

    /**
     * Refuses a chat with yourself. If the chat SDK's cache already has the user, the session
     * opens at once. Otherwise the profile is fetched remotely and the session opens only on
     * result code 200. The dialog is dismissed right after the request, before any result, which
     * is why ctx is captured outside the callback.
     */
    private fun sendPrivateLetter() {
        if (CoreManager.getCore(IAuthCore::class.java).currentUid == targetUid.toLong()) {
            ToastHelper.showLong("数据异常，请重试")
            return
        }

        if (NimUserInfoCache.getInstance().getUserInfo(targetUid) != null) {
            NimUIKit.startP2PSession(context, targetUid)
        } else {
            val ctx = context
            NimUserInfoCache.getInstance().getUserInfoFromRemote(targetUid, object : RequestCallbackWrapper<NimUserInfo>() {
                override fun onResult(code: Int, result: NimUserInfo?, exception: Throwable?) {
                    if (code == 200) {
                        NimUIKit.startP2PSession(ctx, targetUid)
                    } else {
                        ToastHelper.showLong("网络异常，请重试")
                    }
                }
            })
        }
        dismiss()
    }

    /**
     * Shows at most one headwear view: none for an empty URL, the SVGA view for dynamic headwear,
     * and the static image otherwise. The SVGA animation is stopped whenever its view is hidden.
     */
    private fun loadHeadwear(headwearUrl: String, isDynamicHeader: Boolean) {
        if (TextUtils.isEmpty(headwearUrl)) {
            requireView().findViewById<ImageView>(R.id.iv_user_data_headwear).visibility = View.GONE
            requireView().findViewById<SVGAImageView>(R.id.svga_user_data_headwear).visibility = View.GONE
            SvgaUtils.stopAnimation(requireView().findViewById(R.id.svga_user_data_headwear))
            return
        }

        if (isDynamicHeader) {
            // Any exception while showing or starting the animation is caught and ignored, and the
            // rest of the card stays as filled.
            try {
                requireView().findViewById<SVGAImageView>(R.id.svga_user_data_headwear).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_user_data_headwear).visibility = View.GONE
                val svgaUrl = UrlUtils.formatUrl(headwearUrl)
                SvgaUtils.playSvga(requireContext(), requireView().findViewById(R.id.svga_user_data_headwear), svgaUrl)
            } catch (ignored: Exception) {
            }
        } else {
            // Loads the static image with the application context.
            ImageLoader2.loadImage(BasicConfig.INSTANCE.appContext, headwearUrl, requireView().findViewById(R.id.iv_user_data_headwear))
            requireView().findViewById<ImageView>(R.id.iv_user_data_headwear).visibility = View.VISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svga_user_data_headwear).visibility = View.GONE
            SvgaUtils.stopAnimation(requireView().findViewById(R.id.svga_user_data_headwear))
        }
    }

    /**
     * Tells the listener before the base dismiss handling and skips it when no listener was set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (listener != null) {
            listener!!.onDismissed()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Stops the SVGA animation while the view still exists, before the base class tears it
        // down.
        SvgaUtils.stopAnimation(requireView().findViewById(R.id.svga_user_data_headwear))
        super.onDestroyView()
    }

    // Toggles the follow state shown on the follow button
    override fun hideLoading() {
        // Acts as the success signal for praiseUser. The flag is inverted rather than read back,
        // so each callback swaps followed and not followed.
        isFollowed = !isFollowed
        refreshFollowButton()
    }

    /**
     * Must be called before a mention click. onDismiss works without it.
     */
    fun setListener(listener: OnCallListener) {
        this.listener = listener
    }

    /**
     * Host callbacks: onCallPeople for the @ action with the target's nick and level, and
     * onDismissed whenever the dialog closes.
     */
    interface OnCallListener {
        fun onCallPeople(targetUid: String?, nick: String?, experLevel: Int)
        fun onDismissed()
    }

    companion object {
        /**
         * Stores the uid under "targetUid", the same key onViewCreated reads. This is the only way
         * the uid reaches the dialog.
         */
        fun newInstance(targetUid: String): UserDataDialog {
            val dialog = UserDataDialog()
            val bundle = Bundle()
            bundle.putString("targetUid", targetUid)
            dialog.arguments = bundle
            return dialog
        }
    }
}
