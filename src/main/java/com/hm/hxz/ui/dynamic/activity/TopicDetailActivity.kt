/*
 * Shows one topic's header and two tabbed lists of its moments, with buttons for posting into the
 * topic. onCreate reads topicId, builds the tabs, wires the collapsing header and shows a loading
 * dialog. onResume then asks the presenter for the topic, and showTopic or showTopicDetailError
 * closes the dialog. The app bar's collapse offset decides which add button is visible and whether
 * the title and back icon are dark or light. The loaded TopicBean is kept so either add button can
 * pass it to AddDynamicActivity.
 */
package com.hm.hxz.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.base.adapter.BaseIndicatorAdapter
import com.hm.hxz.mvp.dynamic.TopicDataView
import com.hm.hxz.mvp.dynamic.TopicPresenter
import com.hm.hxz.ui.dynamic.fragment.DynamicListFragment
import com.hm.hxz.ui.message.adapter.ScaleTabIndicatorAdapter
import com.hm.hxz.ui.widget.magicindicator.MagicIndicatorHelper
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.user.bean.TopicBean
import kotlinx.android.synthetic.main.hxz_activity_topic_detail.*

/**
 * 文件描述：话题详情页
 */
@CreatePresenter(presenterClass = TopicPresenter::class)
class TopicDetailActivity : BaseMvpActivity<TopicDataView, TopicPresenter>(), View.OnClickListener, TopicDataView {
    // -1 when the extra is missing; it is passed unchanged to both list fragments and to the
    // presenter.
    private var topicId = -1
    private val tabs = ArrayList<TabInfo>()
    private var topic: TopicBean? = null
    // The latest app bar offset: 0 when fully expanded, negative as it collapses.
    private var offset = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_topic_detail)
        topicId = intent.getIntExtra("topicId", -1)
        setupViewPager()
        initListeners()
        // The dialog opens here, but the request is made in onResume, which runs after onCreate.
        dialogManager.showLoading(this, "正在获取数据...")
    }

    private fun initListeners() {
        abl_topic_detail.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            offset = verticalOffset
            // Only at an offset of exactly 0 (fully expanded) is the large add button shown; any
            // scroll swaps in the small one.
            iv_add_topic.visibility = if (offset == 0) View.VISIBLE else View.GONE
            iv_add_topic_small.visibility = if (offset == 0) View.GONE else View.VISIBLE
            // Example: with a head 400 px tall, offsets from 0 to -199 keep white text and the
            // light back icon, while -200 or lower switches to black.
            if (verticalOffset <= -rl_topic_detail_head.height / 2) {
                tv_title.setTextColor(resources.getColor(R.color.black))
                iv_back.setImageResource(R.drawable.icon_pig_nav_back_black)
            } else {
                tv_title.setTextColor(resources.getColor(R.color.white))
                iv_back.setImageResource(R.drawable.icon_pig_nav_back)
            }
        })
        iv_add_topic.setOnClickListener(this)
        iv_add_topic_small.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    private fun setupViewPager() {
        // Tab order must match the fragments list, because a tab's position is used directly as
        // the pager index.
        tabs.add(TabInfo(1, "推荐"))
        tabs.add(TabInfo(2, "最新"))
        val fragments = ArrayList<Fragment>(2)
        // Both lists get the same topicId; 6 and 5 are the list types passed for the first and
        // second tab.
        fragments.add(DynamicListFragment.newInstance(6, topicId = topicId))
        fragments.add(DynamicListFragment.newInstance(5, topicId = topicId))
        val mAdapter = ScaleTabIndicatorAdapter(this, tabs)
        mAdapter.setLineColor(R.color.color_main)
        mAdapter.setMinScale(0.9f)
        mAdapter.setTabSelectListener(object : ScaleTabIndicatorAdapter.OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                viewPager.currentItem = position
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = mAdapter
        magicIndicator.navigator = commonNavigator
        viewPager.adapter = BaseIndicatorAdapter(supportFragmentManager, fragments)
        // Binds swipes on the pager to the indicator, while the listener above moves the pager
        // when a tab is tapped.
        MagicIndicatorHelper.bind(magicIndicator, viewPager)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header reloads when the user returns from
        // AddDynamicActivity.
        mvpPresenter.loadTopicDetail(topicId)
    }

    override fun showTopic(topicBean: TopicBean?) {
        dialogManager.dismissLoading()
        // A null result leaves the header and topic unchanged, so the add buttons pass the last
        // loaded topic, or null if none has loaded.
        if (topicBean != null) {
            topic = topicBean
            ImageLoader2.loadImage(this, topicBean.topicPhoto, iv_topic_big_photo)
            ImageLoader2.loadRoundedImage(this, topicBean.topicPhoto, iv_topic_photo)
            tv_topic_title.text = "#" + topicBean.topicTitle + "#"
            tv_topic_hot_count.text = topicBean.topicHotCount.toString()
            tv_topic_content.text = topicBean.topicContent
        }
    }

    override fun showTopicDetailError(error: String) {
        dialogManager.dismissLoading()
        toast(error)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
            // Both add buttons do the same thing; they differ only in which one the header offset
            // shows.
            R.id.iv_add_topic_small -> AddDynamicActivity.start(this, topic)
            R.id.iv_add_topic -> AddDynamicActivity.start(this, topic)
        }
    }

    companion object {
        fun launch(topicId: Int, context: Context) {
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra("topicId", topicId)
            context.startActivity(intent)
        }
    }
}
