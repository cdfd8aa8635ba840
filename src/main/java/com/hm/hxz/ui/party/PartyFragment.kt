/*
 * Builds the party home screen: a refreshable page with a banner carousel, a header of hot
 * anchors, a fixed tab strip and a pager of PartyListFragment pages. onViewsInitialized wires the
 * views and listeners, then loadData asks HomePagePresenter for tabs and banners and fetches hot
 * anchors over HTTP. The presenter answers through onTabsLoaded and onBannersLoaded, which build
 * the pager and the carousel. Pull-to-refresh reloads the banners and posts "refreshByPartyHome"
 * on LiveEventBus. The spinner stops when "refreshByPartyHomeFinish" arrives or after 3000 ms.
 * Most view lookups use requireView, so those callbacks expect the fragment's view to exist.
 */
package com.hm.hxz.ui.party

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.contract.HomePagePresenter
import com.hm.hxz.contract.HomeTabsView
import com.hm.hxz.ui.home.adpater.BannerAdapter
import com.hm.hxz.ui.home.adpater.TabNavigatorAdapter
import com.hm.hxz.ui.search.SearchActivity
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.Banner
import com.hm.hxz.ui.widget.BannerIndicatorView
import com.hm.hxz.ui.widget.dialog.CreateRoomDialog
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter
import com.hm.hxz.ui.widget.navigator.PartyTabNavigatorAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.home.BannerInfo
import com.pelridor.xchat_core.home.IHomeCoreClient
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.party.HotAnchorInfo
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.RequestParams

/**
 * The fragment serves as the HomeTabsView for HomePagePresenter and handles pull-to-refresh itself
 * through OnRefreshListener.
 */
@CreatePresenter(presenterClass = HomePagePresenter::class)
class PartyFragment : BaseMvpFragment<HomeTabsView, HomePagePresenter>(), View.OnClickListener, HomeTabsView,
    OnRefreshListener {

    // 定义派对模块Tab列表
    private val tabs = ArrayList<TabInfo>(1)
    private var currentTab: String = "hot"

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_party
    }

    override fun onViewsInitialized() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener(this) // 注册下拉刷新监听器
        
        // 初始化Tab列表
        initTabs()
        
        // The carousel advances every 3000 ms with a 500 ms slide animation. The hint view is set
        // to null; page dots come from banner_indicator, which setupBanner configures.
        val banner = requireView().findViewById<Banner>(R.id.top_banner)
        banner.setPlayDelay(3000)
        banner.setAnimationDurtion(500)
        banner.setHintView(null)
        
        // 为视图绑定点击监听器
        requireView().findViewById<TextView>(R.id.tv_home_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_party_all).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_ranking).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_create_room).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.im_refresh).setOnClickListener(this)
        
        // 监听刷新完成事件
        observeRefreshEvent()
        
        // 加载数据
        loadData()
    }

    private fun loadData() {
        // 加载Tab列表和Banner数据
        presenter.loadTabs()
        presenter.loadBanners()
        loadHotAnchors()
    }

    /** The excellent anchors of the header: the owners of the hot rooms. */
    private fun loadHotAnchors() {
        // The request sends the default params plus the current user's uid as a string. The header
        // gets the list only when the result is non-null, successful and carries data. The safe
        // call on view drops the result if the view is gone by the time the reply arrives.
        val params = RequestParams.getDefaultParams()
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        HttpCallbacks.instance().request(UriProvider.Home.getHotRoomLists(), params,
            object : HttpCallbacks.ResponseCallback<ServiceResult<MutableList<HotAnchorInfo>>>() {
                override fun onResponse(o: ServiceResult<MutableList<HotAnchorInfo>>?) {
                    if (o != null && o.isSuccess && o.data != null) {
                        view?.findViewById<PartyHeaderView>(R.id.party_header)?.setHotAnchorData(o.data)
                    }
                }

                // On error the header is left unchanged.
                override fun onError(e: Exception) {
                }
            })
    }

    /**
     * Always exactly one tab, with id 1. The list is cleared first, so repeated calls never add
     * duplicates.
     */
    private fun initTabs() {
        tabs.clear()
        tabs.add(TabInfo(1, "派对"))
        setupTabNavigator()
    }

    private fun setupTabNavigator() {
        val adapter = DynamicTabAdapter(activity, tabs)
        adapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                this@PartyFragment.requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position)
            }
        })

        // This navigator drives magicIndicator, while setupViewPager fills a separate indicator.
        // Only the latter is bound to the pager with MagicIndicatorHelper.bind. A tap here changes
        // the page, but this strip does not follow swipes.
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(adapter)
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator.setNavigator(commonNavigator)
    }

    /**
     * The observer is tied to this fragment's lifecycle. aBoolean!! requires the event to carry a
     * non-null value, and a missing view skips the call.
     */
    private fun observeRefreshEvent() {
        // 监听刷新完成事件
        LiveEventBus.get("refreshByPartyHomeFinish", Boolean::class.java)
            .observe(this, Observer<Boolean?> { aBoolean ->
                val srlRefresh = view?.findViewById<SmartRefreshLayout>(R.id.srlRefresh)
                if (srlRefresh != null) {
                    srlRefresh.finishRefresh(aBoolean!!)
                }
            })
    }

    // 实现HomeTabsView接口方法
    override fun onTabsLoaded(tabs: List<TabInfo>?) {
        // tabs!! requires the presenter to report a non-null list here.
        setupViewPager(tabs!!)
    }

    private fun setupViewPager(tabs: List<TabInfo>) {
        // There is one PartyListFragment per tab, keyed by tab id, in the order of tabs, so pager
        // page i matches indicator item i.
        val fragmentList = ArrayList<Fragment>(tabs.size)
        for (tab in tabs) {
            fragmentList.add(PartyListFragment.newInstanceByTab(tab.getId()))
        }

        val tabNavigatorAdapter = PartyTabNavigatorAdapter(mContext, tabs)
        tabNavigatorAdapter.setOnItemSelectListener(object : TabNavigatorAdapter.OnTabSelectListener, ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                this@PartyFragment.requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position)
            }
        })
        
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.setAdapter(tabNavigatorAdapter)
        requireView().findViewById<MagicIndicator>(R.id.indicator).setNavigator(commonNavigator)

        // The offscreen limit equals the page count, so every page stays alive once created; with
        // 4 tabs, all 4 fragments are kept.
        requireView().findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(fragmentList.size)
        requireView().findViewById<ViewPager>(R.id.viewpager).setAdapter(BaseIndicatorAdapter(getChildFragmentManager(), fragmentList))
        // Links the indicator and the pager, so swipes move the indicator as well as taps moving
        // the pager.
        MagicIndicatorHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.indicator),
            requireView().findViewById<ViewPager>(R.id.viewpager)
        )
    }

    /**
     * On error the pager keeps whatever adapter it had, or none.
     */
    override fun onTabsError(message: String?) {
    }

    /**
     * Only the banners are reloaded here, not the tabs or hot anchors. The posted event carries a
     * null payload. finishRefresh(3000) stops the spinner after 3000 ms as a fallback to the
     * finish event.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 刷新Banner数据
        presenter.loadBanners()
        // 发送刷新事件
        LiveEventBus.get<Any>("refreshByPartyHome").post(null)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh(3000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 实现HomeTabsView接口方法
    override fun onBannersLoaded(list: List<BannerInfo>) {
        setupBanner(list)
    }

    private fun setupBanner(list: List<BannerInfo>) {
        // An empty list leaves the carousel as it was.
        if (!ListUtils.isEmpty(list)) {
            val bannerAdapter = BannerAdapter(requireView().findViewById<Banner>(R.id.top_banner), getContext(), list)
            bannerAdapter.setBannerClickListener(BannerJumpListener)
            requireView().findViewById<Banner>(R.id.top_banner).setAdapter(bannerAdapter) //轮播图适配器
            //指示器
            if (list.size <= 1) {//轮播图只有一张图时，不显示指示器
                requireView().findViewById<BannerIndicatorView>(R.id.banner_indicator).setVisibility(View.GONE)
            } else {
                requireView().findViewById<BannerIndicatorView>(R.id.banner_indicator).setVisibility(View.VISIBLE)
                requireView().findViewById<BannerIndicatorView>(R.id.banner_indicator).bindViewPager(requireView().findViewById<Banner>(R.id.top_banner).getViewPager(), list.size)
            }
        }
    }

    override fun onBannersError(message: String?) {
    }

    /**
     * The listener holds no fragment reference. After the debounce check, it passes the banner to
     * CoreManager.notifyClients as onAutoJump for IHomeCoreClient, and taps that come too fast are
     * ignored.
     */
    private object BannerJumpListener : BannerAdapter.BannerClickListener {
        override fun onBannerClick(info: BannerInfo) {
            //Banner跳转
            if (!ClickDebounce.isFastDoubleClick()) {
                CoreManager.notifyClients(IHomeCoreClient::class.java, "onAutoJump", info)
            }
        }
    }

    /**
     * tv_party_all opens PartyMainActivity with the extra "type" set to 3. im_refresh calls
     * autoRefresh, which shows the spinner and then runs onRefresh like a manual pull.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_home_search -> {
                SearchActivity.start(mContext)
            }
            R.id.tv_party_all -> {
                startActivity(Intent(mContext, PartyMainActivity::class.java).putExtra("type", 3))
            }
            R.id.iv_ranking -> {
                CommonWebViewActivity.start(activity, WebUrl.getRank())
            }
            R.id.iv_create_room -> {
                showCreateRoomDialog()
            }
            R.id.im_refresh -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
            }
        }
    }
    
    /**
     * Picking a room type shows a loading dialog and then asks IRoomCore for the user's room of
     * that type. The dialog is shown through the child fragment manager under the tag
     * "CreateRoomDialog".
     */
    private fun showCreateRoomDialog() {
        val dialog = CreateRoomDialog()
        dialog.setListener(object : CreateRoomDialog.OnRoomTypeSelectedListener {
            override fun onRoomTypeSelected(type: Int) {
                // 显示加载提示
                progressDialog.showLoading(mContext, "请稍后...")
                // 请求房间信息
                CoreManager.getCore(IRoomCore::class.java).requestMyRoomInfo(type)
            }
        })
        dialog.show(childFragmentManager, "CreateRoomDialog")
    }

    companion object
}
