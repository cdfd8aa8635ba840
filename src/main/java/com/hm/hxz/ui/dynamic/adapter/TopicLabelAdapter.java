/*
 * Gives FlowLayout one label view per topic. Each view is inflated from the same single-label
 * layout and shows the topic title after a "#".
 */
package com.hm.hxz.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hm.yuanwei.R;
import com.pelridor.erban.libcommon.widget.DrawableTextView;
import com.pelridor.xchat_core.user.bean.TopicBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TopicLabelAdapter extends TagAdapter<TopicBean> {

    private Context mContext;

    public TopicLabelAdapter(Context context, List<TopicBean> topicBeans) {
        super(topicBeans);
        mContext = context;
    }

    /**
     * 创建view
     */
    @Override
    public View getView(FlowLayout parent, int position, TopicBean topicBean) {
        // A new view is inflated on every call. It takes layout params from the parent but is not
        // attached to it.
        DrawableTextView tvTopic = (DrawableTextView) LayoutInflater.from(mContext).
                inflate(R.layout.item_hxz_topic_label_select, parent, false);

        //设置关键词
        tvTopic.setText("#" + topicBean.getTopicTitle());

        return tvTopic;
    }
}
