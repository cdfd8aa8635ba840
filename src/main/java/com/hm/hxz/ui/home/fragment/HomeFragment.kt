/*
 * Home screen fragment with a two-page pager (party list and friend list), a banner carousel and a
 * refresh header. A pull refresh asks the presenter for banners and posts "refreshByHome" on
 * LiveEventBus. The friend list answers with "refreshByHomeFinish", which ends the spinner here.
 * Banner taps go out through CoreManager as "onAutoJump" and come back to this fragment's
 * annotated handler, which calls jumpTo. Public notice messages from the chat room stream are
 * collected and handed to the header as scrolling danmaku.
 */
package com.hm.hxz.ui.home.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.home4.BannerPresenter
import com.hm.hxz.home4.BannerView
import com.hm.hxz.ui.home.adpater.BannerAdapter
import com.hm.hxz.ui.party.PartyListFragment
import com.hm.hxz.ui.search.SearchActivity
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.home.HeadlinesInfo
import com.pelridor.xchat_core.home.IHomeCoreClient
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_new_home.*

/**
 * 主界面-首页Fragment
 */
@CreatePresenter(presenterClass = BannerPresenter::class)
class HomeFragment : BaseMvpFragment<BannerView, BannerPresenter>(), View.OnClickListener,
    Observer<HeadlinesInfo?>, BannerView, OnRefreshListener {

    // tabs and fragments are parallel lists: tab i labels page i. Both are filled once in
    // setupViewPager, and the capacity of 2 matches the two entries added.
    private val tabs = ArrayList<TabInfo>(2)
    private val fragments = ArrayList<Fragment>(2)
    // the hall's public notices, which scroll over the header as danmaku
    private val danmu = ArrayList<PublicChatRoomAttachment>()
    override fun getLayoutId() = R.layout.fragment_new_home

    // Registered with observeForever in observeEvents and removed in onDestroy. It only forwards
    // to onHeadlinesChanged, which is empty.
    override fun onChanged(it: HeadlinesInfo?) {
        onHeadlinesChanged(it)
    }

    override fun initView() {
        // Only pull-to-refresh is on, with no load more. Each pull runs this fragment's onRefresh.
        srlRefresh.setEnableRefresh(true)
        srlRefresh.setEnableLoadMore(false)
        im_refresh.setOnClickListener(this)
        im_cup.setOnClickListener(this)
        im_search.setOnClickListener(this)
        srlRefresh.setOnRefreshListener(this)
        setupViewPager()
    }

    private fun setupViewPager() {
        // Tabs must be filled before setupIndicator, because the tab adapter is built from this
        // list. Their order must also match the order pages are added below: party at 0, friends
        // at 1.
        tabs.add(TabInfo(1, "派对"))
        tabs.add(TabInfo(2, "好友"))
        setupIndicator()

        //派对
        val partyListFragment = PartyListFragment.newInstance(5)
        fragments.add(partyListFragment)

        //好友
        val moreFragment = HomeFriendListFragment.newInstance(4)
        // Type 4 becomes the "type" argument. In HomeFriendListFragment.showUsers, type 4 makes a
        // first page close load more with no more data.
        fragments.add(moreFragment)

        viewpager.adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        // The limit of 3 is above the page count of 2, so both pages stay alive once created. The
        // friend page therefore keeps listening for "refreshByHome".
        viewpager.offscreenPageLimit = 3
        MagicIndicatorHelper.bind(magicIndicator, viewpager)
        viewpager.currentItem = 0
    }

    /**
     * 设置页签
     */
    private fun setupIndicator() {
        val tabAdapter = DynamicTabAdapter(activity, tabs, "home")
        tabAdapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // A tab tap moves the pager to the same index. This works only because tabs and
                // fragments share their order.
                viewpager.currentItem = position
            }

        })

        val navigator = CommonNavigator(activity)
        navigator.setAdjustMode(true)
        navigator.setAdapter(tabAdapter)
        magicIndicator.setNavigator(navigator)
    }


    override fun initData() {
        observeEvents()
    }

    private fun observeEvents() {
        // observeForever is not tied to a lifecycle, so onDestroy must remove it by hand. The next
        // observer uses this fragment as its lifecycle owner instead.
        LiveEventBus.get("updateHeadlinesInfo", HeadlinesInfo::class.java).observeForever(this)
        LiveEventBus.get("refreshByHomeFinish", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                // The observer follows the fragment's lifecycle, not the view's. It can therefore
                // fire while the view is gone, and the safe call skips that case.
                srlRefresh?.finishRefresh(it)
            })
        // In each batch, messages whose route equals "sendPublicMsgNotice" (ignoring case) are
        // kept. Their attachments are appended to danmu, and any attachment that is not a
        // PublicChatRoomAttachment is dropped. The list grows across batches and the whole list
        // goes to the header each time. For example, a batch of 3 messages where 2 match but one
        // has another attachment type adds 1 entry.
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(Consumer { messages ->
            messages.filter { "sendPublicMsgNotice".equals(it.route, true) }
                .mapNotNullTo(danmu) { it.attachment as? PublicChatRoomAttachment }
            home_header?.setDanMu(danmu)
        }, this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.im_refresh -> {
                //刷新
                srlRefresh.autoRefresh()
            }
            R.id.im_search -> {
                //搜索
                SearchActivity.start(mContext)
            }
            R.id.im_cup -> {
                //排行榜
                CommonWebViewActivity.start(activity, WebUrl.getRank())
            }
        }
    }


    override fun onResume() {
        super.onResume()
        CoreManager.getCore(IAuthCore::class.java).isLogin
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with observeForever in observeEvents; without this the bus keeps a reference to
        // the destroyed fragment.
        LiveEventBus.get("updateHeadlinesInfo", HeadlinesInfo::class.java).removeObserver(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun showBanners(response: List<BannerInfo>) {
        // Presenter callback after loadBanners.
        setupBanners(response)
    }

    // Reached through CoreManager.notifyClients from BannerClickHandler. skipUri is passed in both URL
    // slots.
    @CoreEvent(coreClientClass = IHomeCoreClient::class)
    fun onAutoJump(bannerInfo: BannerInfo) {
        jumpTo(bannerInfo.skipType, bannerInfo.skipUri, bannerInfo.skipUri, null)
    }

    private fun setupBanners(banners: List<BannerInfo>?) {
        // A null or empty result leaves the previous banners and indicator untouched.
        if (!ListUtils.isEmpty(banners)) {
            val bannerAdapter = BannerAdapter(top_banner, context, banners)
            bannerAdapter.setClickListener(BannerClickHandler)
            top_banner.adapter = bannerAdapter
            // With one banner the dots are hidden. Three banners show the indicator bound with a
            // count of 3.
            if (banners!!.size <= 1) {
                banner_indicator.visibility = View.GONE
            } else {
                banner_indicator.visibility = View.VISIBLE
                banner_indicator.setupWithPager(top_banner.viewPager, banners.size)
            }
        }
    }

    // A singleton with no reference to the fragment. It reaches HomeFragment only through the
    // clients CoreManager has registered for IHomeCoreClient.
    private object BannerClickHandler : BannerAdapter.BannerClickListener {
        override fun onBannerClick(bannerInfo: BannerInfo?) {
            // Taps that ClickDebounce reports as too fast are dropped before any jump is sent.
            if (ClickDebounce.isFastDoubleClick()) {
                return
            }
            CoreManager.notifyClients(
                IHomeCoreClient::class.java,
                "onAutoJump",
                bannerInfo
            )
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.loadBanners()
        LiveEventBus.get<Any>("refreshByHome").post(null)
        // Schedules the spinner to close after 3000 ms even if no "refreshByHomeFinish" arrives.
        srlRefresh.finishRefresh(3000) //传入3000毫秒延迟
    }

    // A change to the current user's info reloads the banners.
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(userInfo: UserInfo) {
        reloadData()
    }

    override fun reloadData() {
        mPresenter.loadBanners()
    }


    fun onHeadlinesChanged(info: HeadlinesInfo?) {
    }

    companion object {

    }
}
