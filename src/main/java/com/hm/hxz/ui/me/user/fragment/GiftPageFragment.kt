/*
 * Shows a user's gift walls as swipeable pages under a row of gradient tabs. The user id travels
 * through the fragment arguments, and initView shows a loading dialog and asks UserDetailPresenter
 * for the walls. The presenter answers through showGiftWall or showGiftWallError, and each of them
 * hides the dialog. On success each wall becomes one tab and one GiftFragment page, built in the
 * same order.
 */
package com.hm.hxz.ui.me.user.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.GradientTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.GiftWallDetailsDataBean
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.fragment_hxz_gift_page.*

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class GiftPageFragment : BaseMvpFragment<ProfileView, UserDetailPresenter>(), ProfileView {
    // BaseMvpFragment and ProfileView both implement these; the fragment's own ones are kept.
    override fun showToast(message: String?) = super<BaseMvpFragment>.showToast(message)
    override fun hideLoading() = super<BaseMvpFragment>.hideLoading()

    // Stays 0 until onInitArguments finds arguments, and initView passes it to the presenter as it
    // is.
    private var userId: Long = 0
    private var userInfo: UserInfo? = null

    companion object FACTORY {
        /**
         * The "userId" key must match the one read in onInitArguments; the framework keeps
         * arguments when it recreates the fragment.
         */
        fun newInstance(userId: Long): GiftPageFragment {

            //创建实例
            val mFragment = GiftPageFragment()
            //使用arguments构造
            val mBundle = Bundle()
            mBundle.putLong("userId", userId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun onInitArguments(bundle: Bundle?) {
        // Without arguments, userId stays 0 and userInfo stays null.
        if (bundle != null) {
            userId = bundle.getLong("userId")
            userInfo = CoreManager.getCore(IUserCore::class.java)
                .getCacheUserInfoByUid(userId, true)
        }
    }

    override fun initView() {
        // The loading dialog shown here is hidden in both showGiftWall and showGiftWallError, so
        // every load ends with one of them.
        getDialogManager().showLoading(activity, "请稍后...")
        getMvpPresenter().loadGiftWall(
            userId
        )
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_hxz_gift_page

    override fun showGiftWall(result: List<GiftWallDetailsDataBean>) {
        getDialogManager()?.hideLoading()

        // An empty list returns here with no tabs or pages, and the dialog is already hidden.
        if (ListUtils.isEmpty(result)) {
            return
        }

        val fragments = ArrayList<Fragment>(result.size)
        val tabInfoList = ArrayList<TabInfo>(result.size)

        for (i in result.indices) {

            // Tab ids count from 1 while pages count from 0, so for three walls the ids are 1, 2,
            // 3 and the pages 0, 1, 2.
            val tabInfo = TabInfo(i + 1, result[i].giftWallName)
            tabInfoList.add(tabInfo)

            // Each page gets only its own wall's litCount, offGiftNum and giftWallInfos.
            val fragment = GiftFragment.FACTORY.newInstance(
                result[i].litCount,
                result[i].offGiftNum,
                result[i].giftWallInfos
            )
            fragments.add(fragment)
        }
        setupTabs(fragments, tabInfoList)

    }

    private fun setupTabs(
        fragments: ArrayList<Fragment>,
        tabInfoList: ArrayList<TabInfo>
    ) {
        val wallTypeAdapter = GradientTabAdapter(context!!, tabInfoList)
        // A tap passes the tab's 0-based position straight to the pager, which works because tabs
        // and pages were added in the same order.
        wallTypeAdapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                vp_gift.currentItem = position
            }
        })

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adjustMode = false
        commonNavigator.adapter = wallTypeAdapter
        mi_gift!!.navigator = commonNavigator
        vp_gift.adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        vp_gift.offscreenPageLimit = 0
        // The navigator must already be set on the indicator when ViewPagerHelper.bind ties the
        // indicator and pager together.
        ViewPagerHelper.bind(mi_gift, vp_gift)
    }

    // The message is not shown; only the loading dialog started in initView is closed.
    override fun showGiftWallError(message: String?) {
        getDialogManager()?.hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
