/*
 * Hosts a two-page party screen: a tab indicator on top and a pager below, each page a
 * PartyListFragment. initViews fills the tab titles and the fragments in matching order, so tab
 * index, pager index and fragment type line up, with normal rooms at index 0 and CP rooms at index
 * 1. Tab taps move the pager, MagicIndicatorHelper ties the indicator to the pager, and the
 * launching intent's type extra picks the first page shown.
 */
package com.hm.hxz.ui.party

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.contract.PlainView
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.DynamicTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.BasePresenter
import com.pelridor.xchat_core.home.TabInfo

/**
 * Describe:派对房间页
 */
class PartyMainActivity : BaseMvpActivity<PlainView, BasePresenter<PlainView>>(), PlainView {

    /**
     * Filled only by initViews; index i of tabs titles the fragment at index i of fragments.
     */
    private val tabs = ArrayList<TabInfo>(2)
    private val fragments = ArrayList<Fragment>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_main)
        // The outer layout never refreshes; each page's list fetches its own data.
        findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh_party_main).setEnableRefresh(false)
        findViewById<ImageView>(ResourceIds.ViewIds.iv_create_room).visibility = View.GONE
        findViewById<TextView>(ResourceIds.ViewIds.tv_home_search).text = "搜索房间号"
        findViewById<ImageView>(ResourceIds.ViewIds.iv_add_dynamic_back).setOnClickListener {
            finish()
        }
        initViews()
    }

    private fun initViews() {
        tabs.add(TabInfo(1, "普通房"))
        tabs.add(TabInfo(2, "CP房"))

        // Both tabs are added first, since initIndicator builds the tab adapter from tabs.
        initIndicator()
        // Types 3 and 4 make each page load rooms by that type through loadRoomsByTab.
        val commentFragment = PartyListFragment.newInstanceByType(3)
        fragments.add(commentFragment)
        val cpFragment = PartyListFragment.newInstanceByType(4)
        fragments.add(cpFragment)

        val mViewPager = findViewById<ViewPager>(ResourceIds.ViewIds.viewPager)
        mViewPager.setAdapter(BaseIndicatorAdapter(supportFragmentManager, fragments))
        // A limit of 3 exceeds the two pages, so neither fragment is dropped when it goes off
        // screen.
        mViewPager.setOffscreenPageLimit(3)

        val magicIndicator = findViewById<MagicIndicator>(ResourceIds.ViewIds.magicIndicator)
        MagicIndicatorHelper.bind(magicIndicator, mViewPager)
        // Any extra other than 3 opens the CP page: type 4 selects index 1, while a missing extra
        // defaults to 3 and index 0.
        val type = intent.getIntExtra("type", 3)
        if (type == 3) {
            mViewPager.setCurrentItem(0)
        } else {
            mViewPager.setCurrentItem(1)
        }

    }

    private fun initIndicator() {
        val adapter = DynamicTabAdapter(this, tabs)
        adapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                // Tapping a tab moves the pager to the same index.
                findViewById<ViewPager>(ResourceIds.ViewIds.viewPager).setCurrentItem(position)
            }

        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = adapter
        findViewById<MagicIndicator>(ResourceIds.ViewIds.magicIndicator).navigator =
            commonNavigator
    }

    companion object

}
