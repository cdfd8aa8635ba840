/*
 * Shows a guild's or family's data in four GuildDataFragment pages (today, yesterday, this week,
 * last week) inside a ViewPager driven by a tab indicator. onCreate reads the launch extras first,
 * because the toolbar text and every fragment's arguments depend on dataId and isFamily. It then
 * builds the tabs and pages and wires the toolbar clicks. Selecting a tab keeps tabType in step
 * with the page, so the toolbar refresh reaches the fragment matching the selected tab.
 */
package com.hm.hxz.ui.me.guild.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.ui.home.adpater.TabNavigatorAdapter
import com.hm.hxz.ui.me.guild.GuildDataFragment
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.GuildTabNavigatorAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.yuanwei.R
import com.pelridor.xchat_core.home.TabInfo
import kotlinx.android.synthetic.main.hxz_activity_guild_data.*

/**
 * 公会数据
 */
class GuildDataActivity : BaseActivity() {

    // Kept as separate fields so the refresh click can call the fragment for the current tabType;
    // they are all created in onCreate, which is why the refresh handler dereferences them with
    // !!.
    private var todayFragment: GuildDataFragment? = null
    private var yesterdayFragment: GuildDataFragment? = null
    private var thisWeekFragment: GuildDataFragment? = null
    private var lastWeekFragment: GuildDataFragment? = null

    // Id queried by every page and passed on to the detail screen; readable from outside but only
    // set from the launch intent, and 0 when the extra is missing.
    var dataId = 0
        private set
    private var isFamily = false

    private val tabs = ArrayList<TabInfo>(4)
    private val fragments = ArrayList<Fragment>(4)

    // Ranges over 1 to 4, matching the type passed to newInstance for today, yesterday, this week
    // and last week; it starts at 1 because the pager opens on index 0.
    var tabType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_guild_data)
        readIntentData()
        initViewPager()
        initToolbarListeners()
    }

    private fun readIntentData() {
        dataId = intent.getIntExtra("queryDataId", 0)
        isFamily = intent.getBooleanExtra("isFamily", false)
        atb_guild_data.setTitle(if (isFamily) "家族数据" else "公会数据")
        // Families get an empty right-button title and guilds get the detail label.
        atb_guild_data.rightBtnTitle = if (isFamily) "" else "明细"
    }

    private fun initToolbarListeners() {
        atb_guild_data.setOnLeftImgBtnClickListener { finish() }
        atb_guild_data.setOnRightTitleClickListener {
            GuildDataDetailActivity.launch(this, dataId)
        }
        atb_guild_data.setOnRightBtnClickListener {
            when (tabType) {
                1 -> todayFragment!!.refreshData()
                2 -> yesterdayFragment!!.refreshData()
                3 -> thisWeekFragment!!.refreshData()
                4 -> lastWeekFragment!!.refreshData()
            }
        }
    }

    private fun initViewPager() {
        initTabs()
        initFragments()
        vp_guild_data.adapter = BaseIndicatorAdapter(supportFragmentManager, fragments)
        // With four pages, a limit of 3 keeps every other page alive from any position (from index
        // 0, pages 1, 2 and 3 all stay), so no page is torn down when switching tabs.
        vp_guild_data.offscreenPageLimit = 3
        MagicIndicatorHelper.bind(miv_data, vp_guild_data)
        vp_guild_data.currentItem = 0
    }

    private fun initFragments() {
        todayFragment = GuildDataFragment.factory.newInstance(isFamily, 1, dataId)
        yesterdayFragment = GuildDataFragment.factory.newInstance(isFamily, 2, dataId)
        thisWeekFragment = GuildDataFragment.factory.newInstance(isFamily, 3, dataId)
        lastWeekFragment = GuildDataFragment.factory.newInstance(isFamily, 4, dataId)
        fragments.add(todayFragment!!)
        fragments.add(yesterdayFragment!!)
        fragments.add(thisWeekFragment!!)
        fragments.add(lastWeekFragment!!)
    }

    private fun initTabs() {
        tabs.add(TabInfo(1, "今日"))
        tabs.add(TabInfo(2, "昨日"))
        tabs.add(TabInfo(3, "本周"))
        tabs.add(TabInfo(3, "上周"))

        val indicatorAdapter = GuildTabNavigatorAdapter(this, tabs)
        indicatorAdapter.setOnItemSelectListener(object :
            TabNavigatorAdapter.OnTabSelectListener, ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(i: Int) {
                // Indicator positions are 0-based while tab types start at 1, so index 2 becomes
                // type 3 (this week).
                tabType = i + 1
                vp_guild_data.currentItem = i
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = indicatorAdapter
        miv_data.navigator = commonNavigator
    }

    companion object {
        fun launch(activity: Context, queryDataId: Int, isFamily: Boolean) {
            val intent = Intent(activity, GuildDataActivity::class.java)
            intent.putExtra("queryDataId", queryDataId)
            intent.putExtra("isFamily", isFamily)
            activity.startActivity(intent)
        }
    }
}
