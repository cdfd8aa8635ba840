/*
 * Lists topics and, depending on the "type" extra, either returns the tapped topic to the caller
 * or opens its detail page. start picks the launch mode: type 1 uses startActivityForResult, and a
 * tap then finishes with RESULT_OK and the chosen TopicBean under "selTopic". Any other type opens
 * TopicDetailActivity. The presenter's loadTopics result arrives in showTopics, which rebuilds
 * topics and hands it to the adapter.
 */
package com.hm.hxz.ui.dynamic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.mvp.dynamic.TopicDataView
import com.hm.hxz.mvp.dynamic.TopicPresenter
import com.hm.hxz.ui.dynamic.adapter.TopicAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.TopicBean
import kotlinx.android.synthetic.main.hxz_activity_topic.*

/**
 * 文件描述：话题列表页
 */
@CreatePresenter(presenterClass = TopicPresenter::class)
class TopicActivity : BaseMvpActivity<TopicDataView, TopicPresenter>(), TopicDataView, TopicAdapter.OnTopicItemClickListener {
    // Read from the "type" extra, defaulting to 0; only the value 1 selects return-result mode.
    private var type = 0
    private var adapter: TopicAdapter? = null
    private var topics: MutableList<TopicBean> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_topic)
        type = intent.getIntExtra("type", 0)
        toolbar.setOnBackBtnListener { finish() }
        setupRecycler()
        mvpPresenter.loadTopics()
    }

    private fun setupRecycler() {
        rv_topic.layoutManager = LinearLayoutManager(this)
        adapter = TopicAdapter(this)
        adapter!!.setTopics(topics)
        adapter!!.setTopicClickListener(this)
        rv_topic.adapter = adapter
    }

    override fun onTopicItemClick(position: Int) {
        if (type == 1) {
            val intent = Intent()
            // The caller reads the chosen topic back under this key in onActivityResult.
            intent.putExtra("selTopic", topics[position])
            setResult(RESULT_OK, intent)
            finish()
        } else {
            TopicDetailActivity.launch(topics[position].topicId, this)
        }
    }

    override fun showTopics(topicBeans: List<TopicBean>?) {
        topics.clear()
        if (!ListUtils.isEmpty(topicBeans)) {
            // Reassigns the field to a new list rather than filling the old one, so the setTopics
            // call below is what gives the adapter the new data; click positions index into this
            // field.
            topics = topicBeans!!.toMutableList()
        }
        adapter!!.setTopics(topics)
        adapter!!.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        toast(error)
    }

    companion object {
        fun start(type: Int, context: Activity) {
            val intent = Intent(context, TopicActivity::class.java)
            intent.putExtra("type", type)
            if (type == 1) {
                // The caller's onActivityResult must match request code 101.
                context.startActivityForResult(intent, 101)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
