/*
 * Shows three tabbed pages of dynamic posts in a pager with a tab indicator above it, wrapped in a
 * pull-to-refresh layout, plus a button that opens the screen for adding a post. initView builds
 * the tab list, the indicator and the pages, then binds the indicator to the pager and opens on
 * the middle tab. A pull calls reloadData, notifies IFindCoreClient listeners, and ends the
 * spinner after three seconds unless onRefreshEnd ends it first. Hiding the fragment posts a
 * "stopDynamicAudio" event.
 */
package com.hm.hxz.ui.dynamic.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.base.fragment.BaseMvpListFragment
import com.hm.hxz.dynamic2.TopicPresenter
import com.hm.hxz.dynamic2.TopicView
import com.hm.hxz.ui.dynamic.activity.AddDynamicActivity
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.find.IFindCoreClient
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.fragment_hxz_dynamic.*

@CreatePresenter(presenterClass = TopicPresenter::class)
class DynamicFragment : BaseMvpFragment<TopicView, TopicPresenter>(),
    View.OnClickListener, TopicView, BaseMvpListFragment.OnListScrollListener {

    //tab
    private val tabs = ArrayList<TabInfo>(3)

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_dynamic
    }

    private val fragments: ArrayList<Fragment> = ArrayList(3)

    override fun initView() {
        setupViewPager()
        //上下拉监听
        srlRefresh.setEnableRefresh(true)
        srlRefresh.setEnableLoadMore(false)
        srlRefresh.setOnRefreshListener(OnRefreshListener {
            reloadData()
            CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshByFind")
            // The argument is a delay in milliseconds, so the spinner stops after at most 3000 ms
            // even if no IFindCoreClient refresh-end event arrives.
            srlRefresh.finishRefresh(3 * 1000)
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 设置viewpage
     */
    private fun setupViewPager() {
        // The tabs must be filled before setupIndicator runs, because the tab adapter is built
        // from this list.
        tabs.add(TabInfo(1, "推荐"))
        tabs.add(TabInfo(2, "最新"))
        tabs.add(TabInfo(3, "关注"))
        //设置indicator
        setupIndicator()
        // Pages are matched to tabs by position: position 0 ("推荐") gets 3, position 1 ("最新") gets
        // 1 and position 2 ("关注") gets 4. These first arguments are not the TabInfo ids.
        fragments.add(DynamicListFragment.newInstance(3, 0, 0, false))
        fragments.add(DynamicListFragment.newInstance( 1, 0, 0, false))
        fragments.add(DynamicListFragment.newInstance( 4, 0, 0, false))
        (fragments[0] as DynamicListFragment).setScrollListener(this)
        (fragments[1] as DynamicListFragment).setScrollListener(this)
        (fragments[2] as DynamicListFragment).setScrollListener(this)
        viewPager.adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild a list.
        viewPager.offscreenPageLimit = 3
        MagicIndicatorHelper.bind(magicIndicator, viewPager)
        // Starts on position 1, the second tab, not the first.
        viewPager.currentItem = 1

    }

    /**
     * 设置指示器
     */
    private fun setupIndicator() {
        val tabAdapter = DynamicTabAdapter(context, tabs)
        tabAdapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // A tab tap only moves the pager. MagicIndicatorHelper.bind keeps the indicator in
                // step with the pager when it is swiped.
                viewPager.currentItem = position
            }
        })
        val commonNavigator = CommonNavigator(mContext)
        // Adjust mode makes the tabs share the navigator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = tabAdapter
        magicIndicator.navigator = commonNavigator
    }

    override fun bindListeners() {
        iv_add_dynamic_small.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add_dynamic_small -> {
                AddDynamicActivity.start(mContext, null)
            }

        }
    }


    @CoreEvent(coreClientClass = IFindCoreClient::class)
    fun onRefreshEnd() {
        // The null check covers a refresh-end event that arrives when the synthetic view reference
        // is null.
        if (srlRefresh != null) {
            srlRefresh.finishRefresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The event is posted with a null payload. Only the hide transition posts it; showing
            // the fragment again posts nothing.
            LiveEventBus.get<Any>("stopDynamicAudio").post(null)
        }
    }

    override fun onFindViews() {
    }

    override fun initData() {
    }

    override fun onListTop() {
    }

    override fun onListScrolled() {
    }

    companion object
}
