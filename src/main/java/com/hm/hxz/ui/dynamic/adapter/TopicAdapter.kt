/*
 * Shows topics in a RecyclerView and reports a tapped row's position to a listener. setTopics
 * replaces the backing list and getItemCount reports its size. onCreateViewHolder inflates a
 * TopicHolder that caches its child views, and onBindViewHolder fills it with the topic's photo,
 * title, content and hot count. The whole row is clickable, and the click passes the bound
 * position to the listener. setTopicClickListener has to be called before rows can be tapped.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.TopicBean

class TopicAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a var because setTopics replaces it with a copy of the caller's list.
     */
    private var topics = mutableListOf<TopicBean>()
    private var topicClickListener: OnTopicItemClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TopicHolder instances are created, so this cast matches every holder.
        bindTopicHolder(holder as TopicHolder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return createTopicHolder(parent, viewType)
    }

    fun getTopicClickListener(): OnTopicItemClickListener? {
        return topicClickListener
    }

    /**
     * Null or empty input leaves the list empty. The RecyclerView is not notified here, so the
     * caller must refresh it.
     */
    fun setTopics(topicList: List<TopicBean>?) {
        topics.clear()
        if (!ListUtils.isEmpty(topicList)) {
            topics = topicList!!.toMutableList()
        }
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    fun createTopicHolder(parent: ViewGroup, viewType: Int): TopicHolder {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        var contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hxz_topic_list, parent, false)

        return TopicHolder(contentView)
    }


    fun bindTopicHolder(holder: TopicHolder, position: Int) {
        val topic = topics[position]
        // An empty or null photo URL skips the Glide request, and the image view is left as it is.
        if (!TextUtils.isEmpty(topic.topicPhoto)) {
            Glide.with(context).load(topic.topicPhoto).into(holder.getPhoto())
        }
        // The title is wrapped in hash marks, so a title of travel is shown as #travel#.
        holder.getTitle().setText("#" + topic.topicTitle + "#")
        holder.getContent().setText(topic.topicContent)
        // The hot count is shown as a plain number, with no formatting.
        holder.getHotCount().setText(topic.topicHotCount.toString())

        holder.getTopicRoot().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read with !!, so a tap on a row before setTopicClickListener has
                // been called throws.
                topicClickListener!!.onTopicItemClick(position)
            }
        })

    }


    fun setTopicClickListener(topicClickListener: OnTopicItemClickListener) {
        this@TopicAdapter.topicClickListener = topicClickListener
    }


    public interface OnTopicItemClickListener {
        fun onTopicItemClick(position: Int)
    }

    /**
     * Caches the row's root, photo and text views when the row is inflated, for use by
     * bindTopicHolder.
     */
    inner class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val topicRoot: RelativeLayout
        private val photo: ImageView
        private val title: TextView
        private val content: TextView
        private val hotCount: TextView

        init {


            topicRoot = itemView.findViewById(R.id.rl_topic_root)
            photo = itemView.findViewById(R.id.iv_topic_photo)
            title = itemView.findViewById(R.id.tv_topic_title)
            content = itemView.findViewById(R.id.tv_topic_content)
            hotCount = itemView.findViewById(R.id.tv_topic_hot_count)


        }


        fun getTopicRoot(): RelativeLayout {
            return topicRoot
        }

        fun getPhoto(): ImageView {
            return photo
        }

        fun getTitle(): TextView {
            return title
        }

        fun getContent(): TextView {
            return content
        }

        fun getHotCount(): TextView {
            return hotCount
        }


    }

}
