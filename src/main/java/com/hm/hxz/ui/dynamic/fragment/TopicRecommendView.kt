/*
 * Shows a flow of topic labels, and tapping a label opens that topic's detail screen by its
 * topicId. The adapter and the click handler read the same topicList. setData refills that list in
 * place and notifies the adapter, or hides the layout when the input is empty.
 */
package com.hm.hxz.ui.dynamic.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.hm.hxz.ui.dynamic.activity.TopicDetailActivity
import com.hm.hxz.ui.dynamic.adapter.TopicLabelAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.TopicBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.ly_hxz_dynamic_recommend_head.view.*

class TopicRecommendView: LinearLayout {
    private var adapter:TopicLabelAdapter? = null
    // This instance is handed to the adapter, so it must be changed in place, never reassigned, or
    // the adapter and click lookups would drift apart.
    private var topicList:ArrayList<TopicBean>

    constructor(context: Context):super(context){
        this.topicList = ArrayList()
        initView()
    }

    private fun initView(){
        inflate(context,R.layout.ly_hxz_dynamic_recommend_head,this)

        adapter = TopicLabelAdapter(context,topicList)
        flowLayout.adapter = adapter
        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The position comes from the flow layout and indexes the shared list, which
                // matches what the adapter displays.
                val topicBean = topicList[position]
                TopicDetailActivity.launch(topicBean.topicId,context)
                return false
            }
        })
    }

    fun setData(list:List<TopicBean>?){
        // For an empty input the old labels are kept and only hidden. The `!!` below throws if a
        // null gets past this check.
        if(ListUtils.isEmpty(list)) {
            flowLayout.visibility=View.GONE
        }else{
            flowLayout.visibility=View.VISIBLE
            topicList.clear()
            topicList.addAll(list!!)
            adapter?.notifyDataChanged()
        }
    }

}
