/*
 * Hosts two fixed pages for one user, HeadwearFragment and CarFragment, behind a pair of gradient
 * tabs. The user id arrives through the arguments and is passed to both children's newInstance, so
 * both pages show the same user. The tab row and pager are wired together the same way as on the
 * gift page.
 */
package com.hm.hxz.ui.me.user.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.ui.widget.magicindicator.ViewPagerHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.ui.widget.navigator.GradientTabAdapter
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter
import com.hm.yuanwei.R
import com.pelridor.xchat_core.home.TabInfo
import kotlinx.android.synthetic.main.fragment_hxz_props.*

class PropsFragment : BaseFragment() {

    private var userId: Long = 0


    companion object FACTORY {
        fun newInstance(userId : Long): PropsFragment {

            //创建实例
            val mFragment = PropsFragment()
            //使用arguments构造
            val mBundle = Bundle()
            mBundle.putLong("userId", userId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun onInitArguments(bundle: Bundle?) {
        // Without arguments, userId stays 0 and both children are created for id 0.
        if (bundle != null){
            userId = bundle.getLong("userId")
        }
    }

    override fun initView() {
        setupTabs()
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_hxz_props

    private fun setupTabs() {
        val fragments = ArrayList<Fragment>(2)
        val chargeFragment = HeadwearFragment.FACTORY.newInstance(userId)
        val charmFragment = CarFragment.FACTORY.newInstance(userId)
        // Page order must match the tab order below: position 0 is HeadwearFragment and position 1
        // is CarFragment.
        fragments.add(chargeFragment)
        fragments.add(charmFragment)
        val tabInfoList = ArrayList<TabInfo>()
        // Selection goes by the listener's 0-based position, not by these ids.
        tabInfoList.add(TabInfo(1, "头饰"))
        tabInfoList.add(TabInfo(2, "座驾"))
        val wallTypeAdapter = GradientTabAdapter(context!!, tabInfoList)
        wallTypeAdapter.setListener(object : ScaleTabAdapter.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                vp_props.currentItem = position
            }
        })

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adjustMode = false
        commonNavigator.adapter = wallTypeAdapter
        mi_props!!.navigator = commonNavigator
        // The children are given to childFragmentManager, so their lifecycle follows this
        // fragment's.
        vp_props.adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        vp_props.offscreenPageLimit = 0
        ViewPagerHelper.bind(mi_props, vp_props)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
