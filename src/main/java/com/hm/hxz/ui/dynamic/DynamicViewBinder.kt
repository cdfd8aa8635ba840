/*
 * Fills the views of one dynamic feed item from plain values: the user header, like and comment
 * counters, text with an optional clickable topic tag, a picture grid and a date. Each function
 * keeps no state and writes only to the views passed in, so it can run again on a recycled row.
 * bindPictures builds a new adapter and grid layout on each call, and a tap on a picture opens the
 * photo viewer with every picture.
 */
package com.hm.hxz.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hm.hxz.ui.dynamic.activity.TopicDetailActivity
import com.hm.hxz.ui.dynamic.adapter.DynamicPictureAdapter
import com.hm.hxz.ui.me.user.activity.ShowPhotoActivity
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.util.util.TimeUtils

class DynamicViewBinder {

    companion object {

        /**
         * Sex 1 selects the male icon, and any other value selects the female one. The date uses
         * the same friendly format as bindDate.
         */
        fun bindUserHeader(
            context: Context, iv_avatar: ImageView, tv_nick: TextView,
            iv_sex: ImageView,
            level_view: LevelView,
            tv_date: TextView,
            avatar: String,
            nick: String,
            sex: Int,
            charmLevel: Int,
            experLevel: Int,
            time: Long
        ) {
            ImageLoader2.loadAvatar(context, avatar, iv_avatar)
            tv_nick.text = nick
            iv_sex.setImageResource(if (sex == 1) R.drawable.icon_sex_pig_male else R.drawable.icon_sex_pig_female)
            level_view.setCharmLevel(charmLevel)
            level_view.setExperLevel(experLevel)
            tv_date.text = TimeUtils.getFriendlyTime(time)
        }


        fun bindLikeAndCommentCount(
            context: Context,
            tv_msg: TextView, tv_like: TextView, liked: Boolean, likeCount: Int,
            commentCount: Int
        ) {
            // Both drawables are asserted non-null with !!, so a missing resource throws here.
            var drawable: Drawable =
                ContextCompat.getDrawable(context, R.drawable.ic_dynamic_hxz_like)!!
            if (liked) {
                drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_dynamic_hxz_like_select)!!
            }
            // setCompoundDrawables draws with the bounds already set on the drawable, so they must
            // be set first. The width comes from minimumWidth and the height from intrinsicHeight.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.intrinsicHeight)
            tv_like.setCompoundDrawables(drawable, null, null, null)
            // Adding "" turns the count into a String, so it is never taken as a string resource
            // id.
            tv_like.text = "" + likeCount
            tv_msg.text = "" + commentCount
        }


        /**
         * Empty content hides tv_desc even when a topic is given. The topic tag is appended only
         * when topic is non-empty.
         */
        fun bindTopicText(
            context: Context,
            tv_desc: TextView,
            content: String,
            topic: String?,
            topicId: Int? = null
        ) {
            if (!TextUtils.isEmpty(content)) {
                val ssb = SpannableStringBuilder(content)
                if (!TextUtils.isEmpty(topic)) {
                    // The span starts where the content ends and stops one before the end, which
                    // leaves out the trailing space. For content "abc" and topic "x" the text is
                    // "abc #x " (length 7), so the span covers 3..6, which is " #x".
                    val start = ssb.toString().length
                    ssb.append(" #").append(topic).append(" ")
                    ssb.setSpan(
                        object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                                ds.color = ContextCompat.getColor(context, R.color.color_FF75A9)
                            }

                            override fun onClick(widget: View) {
                                // topicId is dereferenced with !!, so tapping the tag needs a
                                // non-null topicId.
                                TopicDetailActivity.launch(topicId!!, context)
                            }
                        },
                        start,
                        ssb.toString().length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Without LinkMovementMethod the ClickableSpan would get no taps.
                    tv_desc.movementMethod = LinkMovementMethod.getInstance()
                }
                tv_desc.text = ssb
                tv_desc.visibility = View.VISIBLE
            } else {
                tv_desc.visibility = View.GONE
            }
        }


        fun bindPictures(
            context: Context,
            recyclerView: RecyclerView,
            list: List<DynamicPictureInfo>?
        ) {
            // A null or empty list hides the grid.
            if (list == null || list.isEmpty()) {
                recyclerView.visibility = View.GONE
            } else {
                // list1 holds every picture as a UserPhoto with pid set to its index, so the
                // viewer can page through all of them even when the grid shows fewer.
                val list1 = ArrayList<UserPhoto>()
                for (i in list.indices) {
                    val item = UserPhoto()
                    item.photoUrl = list.get(i).url
                    item.pid = i.toLong()
                    list1.add(item)
                }
                recyclerView.visibility = View.VISIBLE
                val glm = GridLayoutManager(context, 3)
                recyclerView.layoutManager = glm
                recyclerView.isNestedScrollingEnabled = false
                val adapter = DynamicPictureAdapter()
                // The grid shows at most the first nine pictures.
                if (list.size > 9) {
                    adapter.setList(list.subList(0, 9))
                } else {
                    adapter.setList(list)
                }
                adapter.setOnItemChildClickListener(object :
                    OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int,
                    ) {
                        // A grid position equals the index in list1, because both start at the
                        // first picture.
                        ShowPhotoActivity.start(
                            context,
                            position, list1
                        );
                    }
                })
                recyclerView.adapter = adapter
                // Layout for a grid of 3 columns. One picture spans all 3. With two pictures,
                // position 1 spans 2 and fills the row after position 0. With four pictures,
                // positions 1 and 3 span 2, which gives two rows of 1+2. Every other picture spans
                // 1.
                glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                    override fun getSpanSize(position: Int): Int {
                        var spanCount = 1
                        // list.size is the full count, so a list longer than nine falls through to
                        // span 1 for every cell.
                        if (list.size == 1) {
                            spanCount = 3
                        } else if ((list.size == 2 || list.size == 4) && position == 1) {
                            spanCount = 2
                        } else if (list.size == 4 && position == 3) {
                            spanCount = 2
                        }
                        return spanCount
                    }
                }
            }
        }


        fun bindDate(tv_date: TextView, time: Long) {
            tv_date.text = TimeUtils.getFriendlyTime(time)
        }
    }
}
