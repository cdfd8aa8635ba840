/*
 * Sets up a tabbed screen of three child fragments in a ViewPager, with a row of scaled text tabs
 * above it. Tab taps move the pager to the same index, and MagicIndicatorHelper.bind links
 * indicator and pager so both follow one position. Every view is looked up from the fragment's
 * root view, so initViews relies on that view already existing.
 */
package com.hm.hxz.ui.find.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.ui.dynamic.fragment.DynamicFragment
import com.hm.hxz.ui.me.activities.ShowActivitiesFragment
import com.hm.hxz.ui.message.adapter.ScaleTabIndicatorAdapter
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.home.TabInfo

class FindFragment : BaseFragment() {

    override fun initViews() {

        // Capacity 3 matches offscreenPageLimit below; tabInfos and fragments keep the same order
        // so tab index i matches page i.
        val fragments = ArrayList<Fragment>(3).apply {
            add(DynamicFragment())
            add(FindSpeedFragment())
            add(ShowActivitiesFragment())
        }

        val tabInfos = ArrayList<TabInfo>()
        tabInfos.add(TabInfo(1, "圈子"))
        tabInfos.add(TabInfo(2, "速配"))
        tabInfos.add(TabInfo(3, "活动"))

        val indicatorAdapter: ScaleTabIndicatorAdapter = ScaleTabIndicatorAdapter(context, tabInfos)
        indicatorAdapter.setTextSize(21)
        indicatorAdapter.setMinScale(0.8f)
        indicatorAdapter.setLineColor(R.color.white)
        indicatorAdapter.setTabSelectListener(object : ScaleTabIndicatorAdapter.OnTabSelectListener {
            override fun onTabSelected(i: Int) {
                // The pager is looked up again at tap time, and view!! throws if a tap arrives
                // after the view is gone.
                view!!.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).setCurrentItem(i)
            }
        })
        val navigator = CommonNavigator(context)
        navigator.setAdjustMode(false)
        navigator.setAdapter(indicatorAdapter)
        view!!.findViewById<MagicIndicator>(ResourceIds.ViewIds.indicator).setNavigator(navigator)
        // childFragmentManager is used because the pages are nested inside this fragment rather
        // than owned by the activity.
        view!!.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        view!!.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).offscreenPageLimit = 3
        MagicIndicatorHelper.bind(view!!.findViewById<MagicIndicator>(ResourceIds.ViewIds.indicator), view!!.findViewById<ViewPager>(ResourceIds.ViewIds.viewPager))
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_hxz_find
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
