/*
 * Supplies the guild page's tab strip: one title view per TabInfo, built from a layout, with no
 * indicator drawn. Each title view restyles itself through its own change listener when it is
 * selected or deselected. A tap passes the tab's index to the listener set through
 * setOnItemSelectListener. The listener is read on each click, so it can be set after the title
 * views are built.
 */
package com.hm.hxz.ui.widget.navigator

import android.content.Context
import android.graphics.Typeface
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
 * 公会的分表适配器
 *
 */
class GuildTabNavigatorAdapter(private val context: Context, private val titleList: List<TabInfo>) : NavigatorAdapter() {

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
        simplePagerTitleView.setContentView(R.layout.layout_hxz_magic_indicator_guild_data)
        val titleText = simplePagerTitleView.findViewById<TextView>(R.id.tv_title)
        titleText.text = tabInfo.name
        // A marker view that is visible only while this tab is selected.
        val selView = simplePagerTitleView.findViewById<View>(R.id.view_sel)

        simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

            override fun onSelected(index: Int, totalCount: Int) {
                selView.visibility = View.VISIBLE
                // Colours are resolved through the context given to the constructor, not the one
                // passed into getTitleView.
                titleText.setTextColor(this@GuildTabNavigatorAdapter.context.resources.getColor(R.color.white))
                titleText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                selView.visibility = View.GONE
                titleText.setTextColor(this@GuildTabNavigatorAdapter.context.resources.getColor(R.color.color_f0f0f0))
                titleText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            // Swipe progress is ignored, so the styling changes only at the moment of selection or
            // deselection.
            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }

        }
        // Each view holds its own index, so a tap on the third tab reports 2.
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
    override fun getIndicator(context: Context): IPagerIndicator? =
            null

    fun setOnItemSelectListener(onItemSelectListener: ScaleTabAdapter.OnItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener
    }


}
