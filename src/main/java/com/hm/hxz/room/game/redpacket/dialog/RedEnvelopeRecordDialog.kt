/*
 * Shows a bottom-anchored dialog that lists red envelope records on two swipeable pages, one for
 * envelopes received and one for envelopes sent. onCreateView inflates the layout and sizes the
 * window. onViewCreated then calls initTabs, which builds the pages and the tab strip and finally
 * calls initFragment to attach them to the ViewPager. Tab taps move the pager, and the indicator
 * is bound back to the pager, so both stay on the same index. Both init steps look views up with
 * requireView, so they only work once the view exists.
 */
package com.hm.hxz.room.game.redpacket.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.redpacket.fragment.ReceiveFragment
import com.hm.hxz.room.game.redpacket.fragment.SendFragment
import com.hm.hxz.ui.message.adapter.ScaleTabIndicatorAdapter
import com.hm.hxz.ui.widget.magicindicator.MagicIndicator
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.xchat_core.home.TabInfo
import com.uuzuche.lib_zxing.DisplayUtil

class RedEnvelopeRecordDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Passed to show() as the fragment transaction tag, so the dialog can be found under this name
     * in the fragment manager.
     */
    private val tag = "RedEnvelopeRecordDialog"
    /**
     * Holds the pages in tab order, ReceiveFragment at index 0 and SendFragment at index 1. Tab
     * positions and pager positions both index into this list.
     */
    private val fragments = ArrayList<Fragment>(2)

    /**
     * 显示dialog
     */
    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog must already exist here, because the !! throws if it is null.
        val window = dialog!!.window
        // The window content is passed only so the inflated root gets layout params. With
        // attachToRoot false, the fragment attaches the view itself.
        val view = inflater.inflate(R.layout.dialog_hxz_red_envelope_record
                , window?.findViewById(R.id.content), false)
        window?.apply {
            // Clearing the decor padding and making the background transparent lets the layout
            // span the full screen width.
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 宽高
            setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 580f))
            setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTabs()
        initCloseButton()
    }

    private fun initTabs() {

        fragments.add(ReceiveFragment())
        fragments.add(SendFragment())

        // The tab titles are listed in the same order as the fragments, so tab position 0 matches
        // the received page.
        val tabs = ArrayList<TabInfo>()
        tabs.add(TabInfo(1, "我抢到的"))
        tabs.add(TabInfo(2, "我发起的"))

        // 配置tab
        val adapter = ScaleTabIndicatorAdapter(context, tabs)
        adapter.setTextSize(18)
        adapter.setMinScale(0.7f)
        adapter.setNormalColor(R.color.color_80ffffff)
        adapter.setSelectedColor(R.color.white)
        adapter.setLineColor(R.color.white)
        adapter.setLineWidth(40)
        adapter.setTabSelectListener(object : ScaleTabIndicatorAdapter.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                // The tapped tab's position is used directly as the pager index.
                requireView().findViewById<ViewPager>(ViewIds.vp_red_envelope).currentItem = position
            }
        })

        val indicator: MagicIndicator = requireView().findViewById(ViewIds.indicator_red_envelope_record)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = adapter
        indicator.navigator = commonNavigator

        // The pager is wired only after the navigator is set, so the bind step links an indicator
        // that already has its adapter.
        initFragment()
    }

    private fun initCloseButton() {
        requireView().findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    private fun initFragment() {
        // childFragmentManager makes the pages children of this dialog, so they go away with it.
        requireView().findViewById<ViewPager>(ViewIds.vp_red_envelope).adapter = BaseIndicatorAdapter(childFragmentManager, fragments)
        // A limit of 2 covers both pages, so switching tabs keeps each page alive instead of
        // recreating it.
        requireView().findViewById<ViewPager>(ViewIds.vp_red_envelope).offscreenPageLimit = 2
        val indicator: MagicIndicator = requireView().findViewById(ViewIds.indicator_red_envelope_record)
        MagicIndicatorHelper.bind(indicator, requireView().findViewById(ViewIds.vp_red_envelope))
        // The dialog always opens on the received page.
        requireView().findViewById<ViewPager>(ViewIds.vp_red_envelope).currentItem = 0
        requireView().findViewById<ViewPager>(ViewIds.vp_red_envelope).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
