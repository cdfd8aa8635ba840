/*
 * Supplies the party page's tab strip: one title view per TabInfo, with no indicator drawn. Unlike
 * the guild strip, the selected tab is shown by main-colour text on a rounded background, not by a
 * separate marker view. Each title view restyles itself through its change listener. A tap passes
 * the tab's index to the listener set through setOnItemSelectListener.
 */
package com.hm.hxz.ui.widget.navigator

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.home.TabInfo

/**
 * 派对的分表适配器
 *
 */
class PartyTabNavigatorAdapter(private val context: Context, private val titleList: List<TabInfo>) : NavigatorAdapter() {

    /**
     * Stays null until setOnItemSelectListener is called; taps before then do nothing.
     */
    private var onItemSelectListener: ScaleTabAdapter.OnItemSelectListener? = null

    override fun getCount(): Int {
        // When ListUtils reports the list empty, the strip gets zero tabs.
        return if (ListUtils.isEmpty(titleList)) {
            0
        } else {
            titleList.size
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // index must be below getCount, or this lookup throws.
        val tabInfo = titleList[index]
        val simplePagerTitleView = CommonPagerTitleView(context)
        simplePagerTitleView.setContentView(R.layout.layout_party_navigator)
        val titleText = simplePagerTitleView.findViewById<TextView>(R.id.tv_title)
        titleText.text = tabInfo.name
        simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

            override fun onSelected(index: Int, totalCount: Int) {
                // Colours are resolved through the constructor's context, not the one passed into
                // getTitleView.
                titleText.setTextColor(this@PartyTabNavigatorAdapter.context.resources.getColor(R.color.color_main))
                titleText.setBackgroundResource(R.drawable.bg_40b43df8_hxz_round_15dp)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                titleText.setTextColor(this@PartyTabNavigatorAdapter.context.resources.getColor(R.color.color_222222))
                // Resource 0 removes the background, so a deselected tab shows plain text.
                titleText.setBackgroundResource(0)
            }

            // Swipe progress is ignored, so the styling changes only when a tab is selected or
            // deselected.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

        }
        // The listener field is read when the tap happens, so a listener set later still receives
        // this tab's index.
        simplePagerTitleView.setOnClickListener {
            if (onItemSelectListener != null) {
                onItemSelectListener?.onItemSelect(index)
            }
        }
        return simplePagerTitleView
    }

    /**
     * Returning null means no indicator is drawn under the tabs.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

    fun setOnItemSelectListener(onItemSelectListener: ScaleTabAdapter.OnItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener
    }


}
