/*
 * Shows the signed-in user's profile page and sends each tap on it to another screen. The
 * presenter is asked to load user info each time the page becomes visible, either when it resumes
 * while shown or when it is unhidden. Data comes back through showUserInfo, from the presenter
 * through MeInfoView or from core events. These events are a direct profile update, or a requested
 * profile that belongs to the current uid, and praise or unpraise events trigger a fresh request
 * for that uid. showUserInfo caches the UserInfo and role that the click handlers and the guild
 * entry's visibility read later.
 */
package com.hm.hxz.ui.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.family.activity.MyFamilyActivity
import com.hm.hxz.ui.me.guild.activity.GuildMainActivity
import com.hm.hxz.ui.me.view.MeInfoView
import com.hm.hxz.ui.me.setting.activity.FeedbackActivity
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity
import com.hm.hxz.ui.me.track.TrackActivity
import com.hm.hxz.ui.me.visitor.VisitorHistoryActivity
import com.hm.hxz.ui.message.activity.AttentionListActivity
import com.hm.hxz.ui.message.activity.FansListActivity
import com.hm.hxz.ui.sign.TaskCenterActivity
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.SpUtils
import kotlinx.android.synthetic.main.fragment_hxz_me.*

@CreatePresenter(presenterClass = MePresenter::class)
class MeFragment : BaseMvpFragment<MeInfoView, MePresenter>(), View.OnClickListener,
        MeInfoView {
    // BaseMvpFragment and MeInfoView both implement these; the fragment's own ones are kept.
    override fun showLoading() = super<BaseMvpFragment>.showLoading()
    override fun hideLoading() = super<BaseMvpFragment>.hideLoading()
    override fun onRetry() = super<BaseMvpFragment>.onRetry()
    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_me
    }

    // Last non-null profile passed to showUserInfo; it stays null until the first load succeeds,
    // so the avatar, more-info and copy taps do nothing useful before then.
    private var userInfo: UserInfo? = null
    private var clipboardManager: ClipboardManager? = null
    // Read at the end of every showUserInfo call to decide the guild entry's visibility; a null
    // profile leaves it at its previous value, which starts at 0.
    private var role: Int = 0
    private var familyId: Int = 0

    override fun initData() {
        initFirstPayEntry()
        // copyUserId dereferences this with !!, so copying relies on initData having run;
        // activity!! throws if the fragment is not attached here.
        clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /*
     * 初始化首冲入口
     * */
    private fun initFirstPayEntry() {
        // The preference is read with an empty default, and the click listener reads it again at
        // tap time, so a tap opens whatever URL is stored at that moment.
        if (SpUtils.getPref(activity, "drawActUrl", "").toString() != "") {
            iv_first_pay.visibility = View.GONE
            iv_first_pay.setOnClickListener {
                CommonWebViewActivity.start(activity, SpUtils.getPref(activity, "drawActUrl", "").toString())
            }
        } else {
            iv_first_pay.visibility = View.GONE
        }
    }

    override fun initListeners() {
        iv_more_info.setOnClickListener(this)
        iv_avatar.setOnClickListener(this)
        tv_copy_id.setOnClickListener(this)
        ll_attentions.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        ll_track.setOnClickListener(this)
        tv_my_visitor.setOnClickListener(this)

        //设置商城
        iv_setting_mall.setOnClickListener(this)
        //任务中心
        rl_task_center.setOnClickListener(this)
        // 钱包
        tv_my_wallet.setOnClickListener(this)
        // 我的家族
        tv_my_family.setOnClickListener(this)
        // 我的公会
        tv_my_guild.setOnClickListener(this)
        // 我的等级
        tv_my_level.setOnClickListener(this)
        // 已验证
        tv_my_verified.setOnClickListener(this)
        // 反馈
        tv_feedback.setOnClickListener(this)
        // 设置
        tv_setting.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        /** Refresh the user data whenever the page is visible  */
        if (!isHidden) {
            presenter.loadUserInfo()
        }
    }

    // Showing or hiding a fragment through a transaction does not call onResume, so this reload
    // covers that path; together with onResume the data refreshes on every transition to visible.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter.loadUserInfo()
        }
    }

    override fun onClick(view: View) {
        // Taps that ClickDebounce reports as too close together are dropped before any branch
        // runs.
        if (ClickDebounce.isFastDoubleClick()) return
        when (view.id) {
            // The avatar and the more-info arrow both open the same profile page, keyed by uid
            // rather than the displayed erbanNo.
            R.id.iv_avatar -> {
                if (userInfo != null) {
                    PageNavigator.openUserInfo(context, userInfo!!.uid)
                }
            }
            R.id.iv_more_info -> {
                if (userInfo != null) {
                    PageNavigator.openUserInfo(context, userInfo!!.uid)
                }
            }

            // 设置商城
            R.id.iv_setting_mall -> ShoppingMallActivity.start(context)
            // 关注
            R.id.ll_attentions -> startActivity(Intent(context, AttentionListActivity::class.java))

            // 粉丝
            R.id.ll_fans -> startActivity(Intent(context, FansListActivity::class.java))

            // 足迹
            R.id.ll_track -> startActivity(Intent(context, TrackActivity::class.java))

            // who visited me: the visitor list beside the footprints (ui.me.track)
            R.id.tv_my_visitor -> startActivity(Intent(context, VisitorHistoryActivity::class.java))

            // 任务中心
            R.id.rl_task_center -> TaskCenterActivity.start(context)

            // 复制
            R.id.tv_copy_id -> copyUserId()

            // 反馈
            R.id.tv_feedback -> startActivity(Intent(context, FeedbackActivity::class.java))

            // 我的家族
            R.id.tv_my_family -> startActivity(Intent(context, MyFamilyActivity::class.java))

            // 我的工会
            R.id.tv_my_guild -> {
                val intent = Intent(context, GuildMainActivity::class.java)
                // The unionId extra is added only when the cached profile has unionInfo; otherwise
                // GuildMainActivity starts with no extra.
                userInfo?.unionInfo?.let { intent.putExtra("unionId", it.unionId) }
                startActivity(intent)
            }

            // 我的等级
            R.id.tv_my_level -> {
                CommonWebViewActivity.start(context, WebUrl.getMyLevel())
            }

            // 已验证
            R.id.tv_my_verified -> {
                CommonWebViewActivity.start(context, WebUrl.getVerifiedRealName())
            }

            // 皮包
            R.id.tv_my_wallet -> PageNavigator.openWallet(context)

            // 设置
            R.id.tv_setting -> {
                PageNavigator.openSettings(context)
            }
        }
    }

    /**
     * 复制用户ID
     */
    private fun copyUserId() {
        // With no profile loaded yet, a failure toast is shown and the clipboard is left
        // untouched.
        if (userInfo == null) {
            showToast("复制用户ID失败")
            return
        }
        // Copies erbanNo, the number shown as "ID …", not uid; the success text also serves as the
        // clip label.
        val mClipData = ClipData.newPlainText("用户ID复制成功!", userInfo!!.erbanNo.toString())
        clipboardManager!!.primaryClip = mClipData
        showToast("用户ID复制成功!")
    }

    /**
     * 点赞成功了
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        // The uid argument is ignored; the current user's info is requested again so counts
        // refresh through onRequestUserInfo.
        CoreManager.getCore(IUserCore::class.java).requestUserInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
    }

    /**
     * 取消点赞成功了
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long, isCanceled: Boolean) {
        // Same refresh as onPraise; neither argument affects what is requested.
        CoreManager.getCore(IUserCore::class.java).requestUserInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
    }

    //用户信息更新
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: com.pelridor.xchat_core.user.bean.UserInfo) {
        showUserInfo(userInfo)
    }

    // 请求到的用户信息并更新UI
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: com.pelridor.xchat_core.user.bean.UserInfo) {
        // 更新当前用户信息
        val uid = info.uid
        // Requested profiles for any user arrive here, so only the current user's profile is
        // allowed to repaint this page.
        if (uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
            showUserInfo(info)
        }
    }

    // A null profile paints placeholders but leaves the cached userInfo, role and familyId
    // untouched.
    override fun showUserInfo(userInfo: com.pelridor.xchat_core.user.bean.UserInfo?) {
        if (userInfo != null) {
            this.userInfo = userInfo
            this.role = userInfo.role
            this.familyId = userInfo.familyId
            ImageLoader2.loadAvatar(mContext, userInfo.avatar, iv_avatar)
            ImageLoader2.loadAvatar(mContext, userInfo.groupAvatar, civ_guild_avatar)
            tv_nick.text = userInfo.nick
            tv_money.text = userInfo.goldNum.toString() + ""
            if (userInfo.gender == 1) {
                iv_gender.setImageResource(R.drawable.icon_sex_pig_male)
            } else {
                iv_gender.setImageResource(R.drawable.icon_sex_pig_female)
            }
            tv_user_id.text = "ID " + userInfo.erbanNo.toString()

            // Numbers below 100000 get the badge style, for example 12345 gets white text, 27dp
            // left and 7dp right padding and the badge drawable, while 123456 gets grey text with
            // no padding. The else branch resets padding and background so a badge from an earlier
            // call does not stay on.
            if (userInfo.erbanNo < 100000) {
                tv_user_id.setTextColor(resources.getColor(R.color.white))
                tv_user_id.setPadding(DensityUtils.dip2px(mContext, 27f), 0, DensityUtils.dip2px(mContext, 7f), DensityUtils.dip2px(mContext, 1f))
                tv_user_id.setBackgroundResource(R.drawable.pig_icon_user_info_pretty)
            } else {
                tv_user_id.setPadding(0, 0, 0, 0)
                tv_user_id.setTextColor(resources.getColor(R.color.color_999999))
                tv_user_id.setBackgroundColor(resources.getColor(R.color.translucent))
                // level_view padding is reset only in this branch; the badge branch leaves it as
                // it was.
                level_view.setPadding(0, 0, 0, 0)
            }

            tv_attentions_num.text = userInfo.followNum.toString()
            tv_fans_num.text = userInfo.fansNum.toString()
            tv_track.text = userInfo.traceNum.toString()
            level_view.setCharmLevel(userInfo.charmLevel)
            level_view.setExperLevel(userInfo.experLevel)
        } else {
            // Only these views are reset; money, gender, footprint count and the guild avatar keep
            // whatever was last shown.
            iv_avatar.setImageResource(R.drawable.ic_hxz_default_avatar)
            tv_nick.text = "昵称"
            tv_user_id.text = getString(R.string.me_user_id_null)
            tv_attentions_num.text = "0"
            tv_fans_num.text = "0"
            level_view.setExperLevel(LevelView.minLevel)
            level_view.setCharmLevel(LevelView.minLevel)
        }

        // Runs for both branches using the cached role, so after a null profile the entry keeps
        // the visibility from the last real one.
        tv_my_guild.visibility = if (FamilyRoles.isRoleGroupD(role)) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {}
}
