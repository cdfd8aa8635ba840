/*
 * Shows family messages in two tabs. Each tab is a FamilyMsgFragment built with a type (1 or 2)
 * plus the familyId and role taken from the launching intent. initTabsAndPager builds the fragment
 * list and a parallel TabInfo list. It then builds a CommonNavigator whose adapter draws the
 * titles and a rounded line indicator, sets the ViewPager adapter and binds indicator and pager
 * with MagicIndicatorHelper. Both lists must keep the same order and length, because getCount
 * reads the fragments while getTitleView indexes tabInfoList.
 */
package com.hm.hxz.ui.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.ui.family.fragment.FamilyMsgFragment
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LineIndicator
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.PagerTitleView
import com.hm.yuanwei.R
import com.pelridor.erban.databinding.HxzActivityFamilyMsgBinding
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_framework.util.util.DensityUtils

/**
 * 家族消息页，分未处理和已处理两个标签
 */
class FamilyMsgActivity : BaseActivity() {
    /**
     * Assigned in onCreate through DataBindingUtil before any view is touched.
     */
    private lateinit var mBinding: HxzActivityFamilyMsgBinding
    private var familyId = -1
    private var role = -1

    companion object {
        fun start(context: Context, familyId: Int, role: Int) {
            val intent = Intent(context, FamilyMsgActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("role", role)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_family_msg)
        mBinding.toolbar.setOnBackBtnListener {
            finish()
        }
        // Both extras default to -1 when missing and are passed unchanged to the fragments.
        familyId = intent.getIntExtra("familyId", -1)
        role = intent.getIntExtra("role", -1)
        // Must run after familyId and role are read, since each fragment receives them when it is
        // created.
        initTabsAndPager()
    }


    private fun initTabsAndPager() {
        // Index 0 is type 1, shown under "未处理"; index 1 is type 2, shown under "已处理".
        val fragments = ArrayList<FamilyMsgFragment>(2).apply {
            add(FamilyMsgFragment.newInstance(1, familyId, role))
            add(FamilyMsgFragment.newInstance(2, familyId, role))
        }
        val tabInfoList = ArrayList<TabInfo>().apply {
            add(TabInfo(1, "未处理"))
            add(TabInfo(2, "已处理"))
        }
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : NavigatorAdapter() {


            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return PagerTitleView(context).apply {
                    // 14sp is converted to pixels for the given context before being assigned.
                    textSize = DensityUtils.sp2px(context!!, 14F).toFloat()
                    text = tabInfoList[index].name
                    setTextColor(ContextCompat.getColor(this@FamilyMsgActivity, R.color.color_FFCDC4))
                    setClipColor(ContextCompat.getColor(this@FamilyMsgActivity, R.color.color_FF75A9))
                    // Tapping a title moves the pager to that title's index.
                    setOnClickListener {
                        mBinding.viewPager.currentItem = index
                    }
                }
            }

            // Count comes from fragments, so tabInfoList needs at least as many entries or
            // getTitleView would index past its end.
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LineIndicator(context).apply {
                    // The line is 40dp tall with a corner radius of half that height (20dp), so
                    // its ends are fully rounded; its width is 100dp.
                    val lineHeight = DensityUtils.dip2px(context, 40F).toFloat()
                    setLineHeight(lineHeight)
                    setRoundRadius(lineHeight / 2)
                    setLineWidth(DensityUtil.dip2px(context, 100.0).toFloat())
                    setColors(ContextCompat.getColor(this@FamilyMsgActivity, R.color.white))
                }
            }
        }
        mBinding.magicIndicator.navigator = navigator
        // The adapter pages over the same fragment list the navigator counts, so tab index i shows
        // fragment i.
        mBinding.viewPager.adapter = BaseIndicatorAdapter(supportFragmentManager, fragments as List<Fragment>)
        // Called after both the navigator and the pager adapter are set.
        MagicIndicatorHelper.bind(mBinding.magicIndicator, mBinding.viewPager)
    }


}
