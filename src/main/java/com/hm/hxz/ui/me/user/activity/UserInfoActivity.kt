/*
 * Shows the profile page of the user whose uid arrives in the "userId" intent extra. The views are
 * filled by refreshUserInfo, which the code calls only when an IUserClient event for that uid
 * delivers a UserInfo. For other users, refreshUserInfo also asks the praise core for the follow
 * state and the presenter for the user's room. Those answers come back through the @CoreEvent
 * methods and the ProfileView callbacks, which update isPraised and the room strip. A Handler
 * holding the activity by weak reference delays the headwear SVGA and the room-avatar rotation
 * after resume; onPause cancels both, and isResumed gates them.
 */
package com.hm.hxz.ui.me.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.room.avroom.other.ActionItemFactory
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.dynamic.fragment.DynamicListFragment
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.family.activity.FamilyDetailActivity
import com.hm.hxz.ui.me.guild.activity.GuildMainActivity
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.ui.me.user.adapter.UserPicBannerAdapter
import com.hm.hxz.ui.me.user.fragment.DatumPageFragment
import com.hm.hxz.ui.me.user.fragment.GiftPageFragment
import com.hm.hxz.ui.me.user.fragment.PropsFragment
import com.hm.hxz.ui.message.activity.AttentionListActivity
import com.hm.hxz.ui.message.activity.FansListActivity
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.hxz.utils.ChatNavigator
import com.hm.hxz.utils.PageNavigator
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.SvgaUtils
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ChannelCache
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.UrlUtils
import kotlinx.android.synthetic.main.activity_user_info.*
import java.lang.ref.WeakReference

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class UserInfoActivity : BaseMvpActivity<ProfileView, UserDetailPresenter>(), View.OnClickListener, ProfileView {
    /**
     * Stays 0 when the extra is missing; every uid filter in the event methods compares against
     * this value.
     */
    private var userId: Long = 0
    /**
     * Null until the cache read in onCreate or a matching user event; most handlers return early
     * or use !! on it.
     */
    private var userInfo: UserInfo? = null
    private var clipboardManager: ClipboardManager? = null
    /**
     * Set only by showRoomDetail, keeping the first room received; the rl_user_room branch of
     * onClick opens it only when isValid.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Follow state of the signed-in user toward this user. onIsLiked, onPraise and
     * onCanceledPraise set it, and toggleAttention reads it to choose between unfollowing and
     * following.
     */
    private var isPraised: Boolean = false

    /**
     * Built in initTabs during onCreate; refreshDatumPage relies on this having happened before
     * any user event arrives.
     */
    private lateinit var datumPageFragment: DatumPageFragment
    private lateinit var propsFragment: PropsFragment
    private lateinit var dynamicListFragment: DynamicListFragment
    private lateinit var giftPageFragment: GiftPageFragment

    private var picBannerAdapter: UserPicBannerAdapter? = null

    /**
     * Holds the formatted URL only while the headwear is dynamic and is null otherwise, so
     * updateHeadwearSvga stops playback when it is empty.
     */
    private var headwearSvgaUrl: String? = null
    /**
     * Shown as the toolbar title only once the header has collapsed; refreshUserInfo chooses the
     * text by whether the page is the viewer's own.
     */
    private var spaceTitle = ""
    private val handler = MessageHandler(this)

    /**
     * Starts true and is flipped by onResume and onPause; it blocks animations and success toasts
     * while the page is not in front.
     */
    private var isResumed = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        userId = intent.getLongExtra("userId", 0)
        initViews()
        // Fetched after initViews; copyUserId dereferences it with !!, which is safe only because
        // it is assigned here.
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // The cached copy is only stored here; nothing is drawn until refreshUserInfo runs from a
        // user event.
        userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(userId, true)
    }

    private fun initViews() {

        // verticalOffset is 0 when fully expanded and grows more negative as it collapses. At a
        // third of the header height, the title appears and the icons switch to dark. Example:
        // header 900 px gives a threshold of 300; an offset of -150 yields alpha 150/300×255 =
        // 127, and -300 or lower yields 255.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset <= -rl_head_layout.height / 3) {
                tv_title.text = spaceTitle
                iv_go_back.setImageResource(R.drawable.icon_pig_nav_back_black)
                iv_more.setImageResource(R.drawable.user_info_pig_ic_more_black)
            } else {
                tv_title.text = ""
                iv_go_back.setImageResource(R.drawable.user_info_pig_ic_back_white)
                iv_more.setImageResource(R.drawable.user_info_pig_ic_more_white)
            }
            val alpha: Int
            // The threshold uses integer division. If the header height is 0, no offset exceeds
            // -0, so the 255 branch is taken and the division never runs.
            alpha = if (verticalOffset > -rl_head_layout.height / 3) {
                if (verticalOffset == 0) {
                    0
                } else {
                    (-verticalOffset.toFloat() / (rl_head_layout.height / 3) * 255).toInt()
                }
            } else {
                255
            }
            // Keeps the RGB of the white color and changes only its opacity, so the toolbar fades
            // in over the header.
            val color = ContextCompat.getColor(this@UserInfoActivity, R.color.white)
            toolbar.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)))
        })

        // fragment
        initTabs()
        iv_go_back.setOnClickListener(this)
        iv_more.setOnClickListener(this)
        tv_user_id.setOnClickListener(this)
        rl_user_where.setOnClickListener(this)
        ll_guild_info.setOnClickListener(this)

        iv_contact.setOnClickListener(this)
        iv_attention.setOnClickListener(this)
        iv_edit_info.setOnClickListener(this)
        tv_attentions_num.setOnClickListener(this)
        tv_fans_num.setOnClickListener(this)

        // The banner's own hint is cleared; page position is shown by banner_indicator2, which
        // refreshUserInfo attaches.
        banner.setHintView(null)
    }

    /**
     * The order of tabs must match the order of fragments, because the selected tab index is
     * passed straight to the pager, and ViewPagerHelper keeps the indicator following swipes.
     */
    private fun initTabs() {
        datumPageFragment = DatumPageFragment.factory.newInstance(userId)
        // The first argument (2) is passed through as it stands. The page is tied to this user and
        // has its own pull-to-refresh turned off.
        dynamicListFragment = DynamicListFragment.newInstance(2, userId, refreshEnable = false)
        propsFragment = PropsFragment.FACTORY.newInstance(userId)
        giftPageFragment = GiftPageFragment.FACTORY.newInstance(userId)
        val fragments = ArrayList<Fragment>(3)
        fragments.add(datumPageFragment)
        fragments.add(dynamicListFragment)
        fragments.add(propsFragment)
        fragments.add(giftPageFragment)

        val tabInfoList = java.util.ArrayList<TabInfo>()
        tabInfoList.add(TabInfo(1, "资料"))
        tabInfoList.add(TabInfo(2, "动态"))
        tabInfoList.add(TabInfo(3, "道具"))
        tabInfoList.add(TabInfo(4, "礼物"))
        val dynamicTabAdapter = DynamicTabAdapter(this, tabInfoList)
        dynamicTabAdapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(index: Int) {
                viewPager2.setCurrentItem(index)
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(dynamicTabAdapter)
        indicator2.navigator = commonNavigator
        viewPager2.setAdapter(BaseIndicatorAdapter(supportFragmentManager, fragments))
        // With four pages, a limit of 3 keeps every page attached from any position, so switching
        // tabs does not recreate the fragments.
        viewPager2.setOffscreenPageLimit(3)
        ViewPagerHelper.bind(indicator2, viewPager2)
    }

    // The platform's Context.getUserId() (hidden in the SDK, present in the android-all jar that
    // the build compiles against) has another return type; this one is not an override of it.
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUserId(): Long = userId

    /**
     * Returns the current copy, or null before any load; the unfollow confirmation callback reads
     * it.
     */
    fun getUserInfo(): UserInfo? = userInfo

    /**
     * Rebuilds the whole header from userInfo and sends the follow and room queries for other
     * users; it does nothing while userInfo is null.
     */
    private fun refreshUserInfo() {
        if (userInfo == null) {
            return
        }
        // The avatar goes first, with id -1L, followed by at most five private photos. Example:
        // avatar plus eight photos gives six entries; no avatar and one photo gives one entry,
        // which still goes to the banner because the single-image case requires an avatar.
        val allPics = ArrayList<UserPhoto>()

        if (!TextUtils.isEmpty(userInfo!!.avatar)) {
            allPics.add(UserPhoto(-1L, userInfo!!.avatar))
        }
        val privatePhoto = userInfo!!.privatePhoto
        if (!ListUtils.isEmpty(privatePhoto)) {
            if (privatePhoto.size >= 5) {
                allPics.addAll(privatePhoto.subList(0, 5))
            } else {
                allPics.addAll(privatePhoto)
            }
        }
        // With an empty list, neither the big image nor the banner is touched. Only an avatar
        // alone shows the static image; otherwise the banner cycles every 5000 ms and the
        // indicator is sized to the list.
        if (allPics.size > 0) {
            if (allPics.size == 1 && !TextUtils.isEmpty(userInfo!!.avatar)) {
                iv_big_avatar.visibility = View.VISIBLE
                ImageLoader2.loadImage(this, userInfo!!.avatar, iv_big_avatar)
            } else {
                iv_big_avatar.visibility = View.GONE

                picBannerAdapter = UserPicBannerAdapter(banner, this, allPics)
                banner.setAdapter(picBannerAdapter)
                banner.setPlayDelay(5000)
                banner_indicator2.setupWithPager(banner.viewPager, allPics.size)
            }
        }

        // Drops a delayed play queued by onResume, so the direct updateHeadwearSvga call below is
        // not followed by a second start.
        handler.removeMessages(HEADWEAR_SVGA)
        // Both avatar views are loaded; the headwear branch below decides which one is visible.
        ImageLoader2.loadImage(this, userInfo!!.avatar, iv_avatar)
        ImageLoader2.loadImage(this, userInfo!!.avatar, iv_avatar_no_head_wear)
        if (!TextUtils.isEmpty(userInfo!!.headwearUrl)) {
            iv_avatar_no_head_wear.visibility = View.GONE
            iv_avatar.visibility = View.VISIBLE
            if (userInfo!!.isDynamicHeader) {
                svga_headwear.visibility = View.VISIBLE
                iv_user_head_wear.visibility = View.GONE

                headwearSvgaUrl = UrlUtils.formatUrl(userInfo!!.headwearUrl)
                updateHeadwearSvga(true)
            } else {
                iv_user_head_wear.visibility = View.VISIBLE
                svga_headwear.visibility = View.GONE

                ImageLoader2.loadPlainImage(this, userInfo!!.headwearUrl, iv_user_head_wear)
                headwearSvgaUrl = null
                updateHeadwearSvga(false)
            }
        } else {
            iv_avatar_no_head_wear.visibility = View.VISIBLE
            iv_avatar.visibility = View.GONE
        }
        tv_user_name.text = userInfo!!.nick

        // Only gender 1 gets the male icon; every other value, including unset, gets the female
        // one.
        val drawable = if (userInfo!!.gender == 1) {
            resources.getDrawable(R.drawable.icon_sex_pig_male)
        } else {
            resources.getDrawable(R.drawable.icon_sex_pig_female)
        }
        // setCompoundDrawables draws nothing useful without bounds, so the bounds are set from the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_user_name.setCompoundDrawables(null, null, drawable, null)

        tv_attentions_num.text = "关注：" + userInfo!!.followNum
        tv_fans_num.text = "粉丝：" + userInfo!!.fansNum

        tv_desc.text = if (!TextUtils.isEmpty(userInfo!!.userDesc)) {
            userInfo!!.userDesc
        } else {
            "这个人很懒什么都没有留下"
        }

        level_view.setCharmLevel(userInfo!!.charmLevel)
        level_view.setExperLevel(userInfo!!.experLevel)

        tv_user_id.text = "ID:" + userInfo!!.erbanNo

        // IDs below 100000 get the dp-based padding and the image background; others get 10 raw
        // pixels of padding and the rounded translucent background.
        if (userInfo!!.erbanNo < 100000) {
            tv_user_id.setTextColor(resources.getColor(R.color.white))
            tv_user_id.setPadding(DensityUtils.dip2px(this, 27f), 0, DensityUtils.dip2px(this, 7f), DensityUtils.dip2px(this, 1f))
            tv_user_id.setBackgroundResource(R.drawable.pig_icon_user_info_pretty)
        } else {
            tv_user_id.setPadding(10, 0, 10, 0)
            tv_user_id.setTextColor(resources.getColor(R.color.white))
            tv_user_id.setBackgroundResource(R.drawable.bg_26ffffff_corner)
        }

        ll_bottom_view.visibility = View.VISIBLE
        // Hidden on every refresh; only onRoomInfoLoaded type 0 shows it again, once a room is
        // found.
        rl_user_where.visibility = View.GONE

        val authCore = CoreManager.getCore(IAuthCore::class.java)
        // On the viewer's own page, the edit button replaces contact and follow, and iv_more stays
        // INVISIBLE so its space is kept. For others, isPraised answers through onIsLiked, and
        // loadRoomInfo type 0 answers through onRoomInfoLoaded.
        if (authCore.currentUid == userId) {
            spaceTitle = "我的空间"
            iv_edit_info.visibility = View.VISIBLE
            iv_contact.visibility = View.GONE
            iv_attention.visibility = View.GONE
            iv_more.visibility = View.INVISIBLE
        } else {
            spaceTitle = "Ta的空间"
            iv_edit_info.visibility = View.GONE
            iv_contact.visibility = View.VISIBLE
            iv_attention.visibility = View.VISIBLE
            iv_more.visibility = View.VISIBLE

            val praiseCore = CoreManager.getCore(IPraiseCore::class.java)
            val uid = CoreManager.getCore(IAuthCore::class.java).currentUid
            praiseCore.isPraised(uid, userInfo!!.uid)
            mvpPresenter.loadRoomInfo(0, userInfo!!.uid)
        }
        // Runs after the self/other branch, so this channel hides the contact button even on
        // another user's page.
        if (ChannelCache.isToutiaoChannel(this)) {
            iv_contact.visibility = View.GONE
        }

        // refreshGuildInfo uses userInfo!!, which is safe here only because of the null check at
        // the top of this method.
        refreshGuildInfo()
        mvpPresenter.loadRoomByUser(userInfo!!)
        refreshDatumPage(userInfo!!)
    }

    /**
     * Hides the guild row and the medal when there is no union info. Otherwise the name is built
     * as unionName, then a role label chosen by FamilyRoles.isRoleGroupC, then the day count in
     * parentheses. The medal shows only when badgeUrl is non-empty.
     */
    private fun refreshGuildInfo() {
        if (userInfo!!.unionInfo == null) {
            ll_guild_info.visibility = View.GONE
            ll_guild_medal.visibility = View.GONE
            return
        }
        ll_guild_info.visibility = View.VISIBLE

        val unionInfo = userInfo!!.unionInfo

        ImageLoader2.loadImage(this, unionInfo.unionAvatar, iv_guild)
        var guildName = unionInfo.unionName + if (FamilyRoles.isRoleGroupC(userInfo!!.role)) " 公会长 " else " 公会成员 "
        guildName += "(" + unionInfo.daysNum + "天)"

        tv_guild_name.text = guildName
        if (TextUtils.isEmpty(unionInfo.badgeUrl)) {
            ll_guild_medal.visibility = View.GONE
        } else {
            ll_guild_medal.visibility = View.VISIBLE
            ImageLoader2.loadPlainImage(this, unionInfo.badgeUrl, iv_guild_medal)
        }
    }

    private fun refreshDatumPage(userInfo: UserInfo) {
        datumPageFragment.setUserInfo(userInfo)
    }

    /**
     * The headwear replays after 300 ms and the room rotation after 1000 ms. Both go through the
     * handler, so pausing before then cancels them.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        handler.sendEmptyMessageDelayed(HEADWEAR_SVGA, 300);
        handler.sendEmptyMessageDelayed(ROOM_ANIM, 1000)
    }

    override fun onPause() {
        super.onPause()
        // Set before the stop calls, so startRoomAnim and updateHeadwearSvga take their stop
        // branches.
        isResumed = false
        handler.removeMessages(HEADWEAR_SVGA)
        handler.removeMessages(ROOM_ANIM)
        startRoomAnim(false)
        updateHeadwearSvga(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending message, so no delayed animation runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_go_back -> finish()
            R.id.iv_more -> openMoreMenu()
            R.id.tv_user_id -> copyUserId()
            R.id.rl_user_family -> {
                if (userInfo?.familyInfo == null) {
                    toast("尚未加入任何家族")
                } else {
                    FamilyDetailActivity.Launcher.start(this, userInfo?.familyInfo?.familyId!!)
                }
            }
            R.id.ll_guild_info -> {
                if (userInfo?.unionInfo != null) GuildMainActivity.start(this, userInfo!!.unionInfo.unionId)
            }
            R.id.rl_user_room -> {
                run {
                    if (roomInfo != null && roomInfo!!.isValid) {
                        AVRoomActivity.start(this@UserInfoActivity, roomInfo!!.uid)
                    } else {
                        toast("房间无效")
                    }
                }
            }
            R.id.rl_user_where -> {
                run {
                    getDialogManager().showLoading(this@UserInfoActivity, "请稍后...")
                    // The loading dialog opened here is dismissed in onRoomInfoLoaded type 1 or,
                    // on failure, in onRequestError.
                    mvpPresenter.loadRoomInfo(1, userId)
                }
            }
            R.id.iv_attention -> {
                run {
                    // run is inline, so this return leaves onClick itself when userInfo is null.
                    userInfo ?: return
                    toggleAttention()
                }
            }
            R.id.iv_contact -> {
                run {
                    userInfo ?: return
                    val friendCore = CoreManager.getCore(IIMFriendCore::class.java)
                    val isMyFriend = friendCore.isMyFriend(userInfo!!.uid.toString())
                    ChatNavigator.openChat(this@UserInfoActivity, isMyFriend, userId)
                }
            }
            R.id.iv_edit_info -> {
                PageNavigator.openUserInfoModify(this@UserInfoActivity, userId)
            }
            // The follow and fan lists open only on the viewer's own page; on other pages these
            // clicks do nothing.
            R.id.tv_attentions_num -> {
                run {
                    val authCore = CoreManager.getCore(IAuthCore::class.java)
                    if (authCore.currentUid == userId) {
                        val intent = Intent(this@UserInfoActivity, AttentionListActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            R.id.tv_fans_num -> {
                run {
                    val authCore = CoreManager.getCore(IAuthCore::class.java)
                    if (authCore.currentUid == userId) {
                        val intent = Intent(this@UserInfoActivity, FansListActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun copyUserId() {
        if (userInfo == null) {
            toast("复制用户ID失败")
            return
        }
        // Copies erbanNo, the number shown in tv_user_id, not the internal uid.
        val clip = ClipData.newPlainText("用户ID复制成功!", userInfo!!.erbanNo.toString())
        clipboardManager!!.setPrimaryClip(clip)
        toast("用户ID复制成功!")
    }

    /**
     * Unfollowing asks for confirmation, with a warning when the two are friends, and then shows
     * loading and calls cancelPraise. Following calls praise at once. In both cases the loading
     * dialog is closed by the matching success or failure event.
     */
    private fun toggleAttention() {
        if (isPraised) {
            val friendCore = CoreManager.getCore(IIMFriendCore::class.java)
            val isMyFriend = friendCore.isMyFriend(userInfo!!.uid.toString())
            val msg = if (isMyFriend) "取消关注将不再是好友关系，确定取消关注？" else "确定取消关注？"
            getDialogManager().showConfirm(msg, true, object : DialogManager.ConfirmListener {
                override fun onCancel() {
                    getDialogManager().dismissLoading()
                }

                override fun onOk() {
                    getDialogManager().dismissLoading()
                    getDialogManager().showLoading(this@UserInfoActivity, "请稍后...")
                    val core = CoreManager.getCore(IPraiseCore::class.java)
                    core.cancelPraise(getUserInfo()!!.uid, true)
                }
            })
        } else {
            getDialogManager().showLoading(this@UserInfoActivity, "请稍后...")
            val core = CoreManager.getCore(IPraiseCore::class.java)
            core.praise(userInfo!!.uid)
        }
    }

    private fun openMoreMenu() {
        showMenu(null)
    }

    /**
     * The menu always holds the report item and the block item, plus the optional action. The
     * block label reflects the blacklist state at the moment the menu opens.
     */
    private fun showMenu(action: ActionSheetItem?) {
        if (userInfo == null) {
            toast("数据异常，请稍后再试!")
            return
        }
        val items = ArrayList<ActionSheetItem>()
        val black = ActionItemFactory.create(if (CoreManager.getCore(IIMFriendCore::class.java).isUserInBlackList(userId.toString())) "取消拉黑" else "拉黑", object : ActionItemFactory.ActionCallback {
            override fun onAction() {
                showBlackListDialog()
            }
        })
        items.add(ActionSheetItem("举报", object : ActionSheetItem.ActionClickListener {
            override fun onClick() {
                // The report carries the photo id list that the presenter builds from the current
                // userInfo.
                ReportActivity.Launcher.startForUser(this@UserInfoActivity, userInfo!!.uid, userInfo!!.avatar, mvpPresenter.buildPhotoIdList(userInfo!!))
            }
        }))
        items.add(black)
        if (action != null) {
            items.add(action)
        }
        getDialogManager().showActionSheet(items, getString(R.string.cancel))
    }

    /**
     * Re-reads the blacklist state when the item is tapped. The outcome is reported through
     * removeBlackListSuccess or addBlackListSuccess.
     */
    private fun showBlackListDialog() {
        val imFriendCore = CoreManager.getCore(IIMFriendCore::class.java)
        val isBaLHeitlist = imFriendCore.isUserInBlackList("" + userId)
        if (isBaLHeitlist) {
            getDialogManager().showConfirm("是否取消拉黑", true, object : DialogManager.DialogListenerAdapter() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).removeFromBlackList("" + userId)
                }
            })
        } else {
            getDialogManager().showConfirm("加入黑名单后，将不再收到对方信息", true, object : DialogManager.DialogListenerAdapter() {
                override fun onOk() {
                    CoreManager.getCore(IIMFriendCore::class.java).addToBlackList("" + userId)
                }
            })
        }
    }

    private fun updateAttentionText() {
        tv_attention.text = if (isPraised) "已关注" else "关注"
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(userInfo: UserInfo) {
        if (userInfo.uid == userId) {
            this.userInfo = userInfo
            refreshUserInfo()
        }
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        if (userInfo.uid == userId) {
            this.userInfo = userInfo
            refreshUserInfo()
        }
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(liked: Boolean, uid: Long) {
        if (uid != userId) return
        isPraised = liked
        updateAttentionText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        getDialogManager().dismissLoading()
        toast(error)
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, success: Boolean) {
        getDialogManager().dismissLoading()
        if (isResumed && success) {
            toast("取消关注成功")
        }
        if (uid != userId) return
        isPraised = false
        updateAttentionText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        getDialogManager().dismissLoading()
        toast(error)
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        getDialogManager().dismissLoading()
        if (isResumed) {
            toast("关注成功，相互关注可成为好友哦！")
        }
        if (uid != userId) return
        isPraised = true
        updateAttentionText()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        getDialogManager().dismissLoading()
        toast(error)
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun removeBlackListSuccess() {
        toast("已取消拉黑")
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun addBlackListSuccess() {
        toast("已拉黑")
    }

    /**
     * A null result only calls refreshRoom. A non-null result replaces the stored room only when
     * its roomId matches, or is stored when none is held. Example: holding roomId 7 and receiving
     * 9 keeps 7.
     */
    override fun showRoomDetail(roomInfo: RoomInfo?) {
        if (roomInfo == null) {
            refreshRoom()
            return
        } else {
            if (this.roomInfo?.roomId == roomInfo.roomId) {
                this.roomInfo = roomInfo
            }
        }
        if (this.roomInfo == null) {
            this.roomInfo = roomInfo
        }
        refreshRoom()
    }

    /**
     * The message text is not shown; the call only goes to refreshRoom.
     */
    override fun showToast(msg: String?) {
        refreshRoom()
    }

    private fun refreshRoom() {
        if (roomInfo == null) return
    }

    /**
     * Type 0 comes from refreshUserInfo and type 1 from tapping rl_user_where. A null room, a
     * non-positive uid, or the roomId 2 (debuggable builds) or 4 (others) all count as no room.
     */
    override fun onRoomInfoLoaded(type: Int, info: RoomInfo?) {
        val specialRoomId = if (BasicConfig.INSTANCE.isDebuggable()) 2L else 4L
        when (type) {
            0 -> {
                if (info == null || info.uid <= 0 || info.roomId == specialRoomId) return
                val currentUid = CoreManager.getCore(IAuthCore::class.java).currentUid
                if (currentUid == userId) {
                    return
                }

                // The strip is shown and the rotation starts right away, so the pending delayed
                // start from onResume is dropped.
                handler.removeMessages(ROOM_ANIM)
                rl_user_where.visibility = View.VISIBLE
                ImageLoader2.loadImage(this, info.avatar, iv_room_avatar)
                tv_room_title.text = info.title
                startRoomAnim(true)
            }
            1 -> {
                getDialogManager().dismissLoading()
                if (info == null || info.uid <= 0 || info.roomId == specialRoomId) {
                    toast("对方不在房间内")
                    return
                }
                // If the viewer's current room belongs to the same owner, the room is not opened
                // again.
                val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                if (roomInfo != null && roomInfo.uid == info.uid) {
                    toast("已经和对方在同一个房间")
                    return
                }
                AVRoomActivity.start(this, info.uid)
            }
        }
    }

    /**
     * While paused, the rotation is always cleared. Otherwise it starts only if the room strip is
     * visible and isStart is true; any other case clears it.
     */
    private fun startRoomAnim(isStart: Boolean) {
        if (!isResumed) {
            iv_room_avatar.clearAnimation()
            return
        }
        if (rl_user_where.visibility == View.VISIBLE && isStart) {
            val anim = AnimationUtils.loadAnimation(this, R.anim.rotate_pig_anim)
            anim.interpolator = LinearInterpolator()
            iv_room_avatar.startAnimation(anim)
        } else {
            iv_room_avatar.clearAnimation()
        }
    }

    private fun updateHeadwearSvga(play: Boolean) {
        // Playback needs all three: the page resumed, a non-empty URL and play true; otherwise any
        // running SVGA is stopped.
        if (!isResumed || TextUtils.isEmpty(headwearSvgaUrl) || !play) {
            SvgaUtils.stopAnimation(svga_headwear)
            return
        }
        SvgaUtils.playSvga(this, svga_headwear, headwearSvgaUrl)
    }

    override fun onRequestError(taskId: Int, error: Exception?) {
        // Errors with taskId 0 are dropped silently; any other id closes loading and shows the
        // exception message.
        if (taskId != 0) {
            getDialogManager().dismissLoading()
            toast(error?.message)
        }
    }

    /**
     * Created during field initialization on the main thread, so it uses that thread's looper. The
     * weak reference lets the activity be collected, and messages arriving after that are ignored.
     */
    private class MessageHandler internal constructor(activity: UserInfoActivity) : Handler() {
        private val activityRef: WeakReference<UserInfoActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity == null) {
                return
            }
            if (msg.what == ROOM_ANIM) {
                activity.startRoomAnim(true)
            } else if (msg.what == HEADWEAR_SVGA) {
                activity.updateHeadwearSvga(true)
            }

        }
    }

    companion object {
        /**
         * Message codes for the handler; they only need to be distinct from each other.
         */
        val ROOM_ANIM = 100
        val HEADWEAR_SVGA = 101

        /**
         * 根据userId 进入对应的个人信息主页
         */
        fun launch(context: Context, userId: Long) {
            val intent = Intent()
            intent.setClass(context, UserInfoActivity::class.java)
            // The key must match the "userId" read in onCreate, or the page opens with uid 0.
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
