/*
 * Binds each multiple-PK history record into a row. The winners' avatars are stacked with an
 * overlap in one frame, and the row's colour theme alternates between red and blue by list
 * position. The time, PK mode and duration labels come from the record. convert only delegates to
 * bindHistoryItem, which looks up the position in the adapter's own data list.
 */
package com.hm.hxz.room.pk.adapter

import android.content.Context
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo

class MultiplePkHistoryAdapter(context: Context) :
    BaseQuickAdapter<MultiplePkHistoryInfo, BaseViewHolder>(R.layout.list_item_hxz_pk_multiple_history) {

    /**
     * Avatar width and height: 40dp converted to pixels once, using the constructor's context.
     */
    private val avatarSize: Int = DensityUtils.dip2px(context, 40)

    override fun convert(helper: BaseViewHolder, item: MultiplePkHistoryInfo) {
        bindHistoryItem(helper, item)

    }

    protected fun bindHistoryItem(helper: BaseViewHolder, item: MultiplePkHistoryInfo) {
        // 头像
        val frAvatar = helper.getView<FrameLayout>(R.id.fr_avatar)
        // Clears avatars left by the record this recycled holder showed before; without this they
        // would pile up.
        frAvatar.removeAllViews()
        for (i in item.winnerAvatar.indices) {
            val layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize)
            // Each avatar starts 17dp further right than the one before, so they overlap; for
            // example the third (i = 2) starts at 34dp and is 40dp wide.
            layoutParams.marginStart = DensityUtils.dip2px(context, i * 17)

            val imageView = CircleImageView(context)
            ImageLoader2.load(context,item.winnerAvatar[i],imageView)
            imageView.layoutParams = layoutParams

            frAvatar.addView(imageView)
        }

        // 背景图
        val index = data.indexOf(item)
        // The position comes from indexOf, so an equal record earlier in the list gives that
        // earlier index, and a missing record gives -1, which takes the blue branch.
        if (index % 2 == 0) {
            helper.setBackgroundResource(R.id.iv_bg, R.drawable.pk_pig_record_item_bg_red)
                    .setTextColor(R.id.tv_pk_create_time, ContextCompat.getColor(context, R.color.color_F31F5A))
                    .setBackgroundResource(R.id.tv_pk_create_time, R.drawable.shape_pk_hxz_record_time_bg_red)
        } else {
            helper.setBackgroundResource(R.id.iv_bg, R.drawable.pk_pig_record_item_bg_blue)
                    .setTextColor(R.id.tv_pk_create_time, ContextCompat.getColor(context, R.color.color_53A4FC))
                    .setBackgroundResource(R.id.tv_pk_create_time, R.drawable.shape_pk_hxz_record_time_bg_blue)
        }
        // 时间
        helper.setText(R.id.tv_pk_create_time, item.createTime)
        // pk模式
        if (item.pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            // Any pkType other than PK_TYPE_PERSON_NUM gets the by-value label.
            helper.setText(R.id.tv_pk_type, "按人数PK")
        } else {
            helper.setText(R.id.tv_pk_type, "按价值PK")
        }
        // pk时长
        if (item.expireSeconds > 180) {
            // Durations over 180 seconds show in minutes, so 240 gives 4; exactly 180 or less
            // stays in seconds.
            helper.setText(R.id.tv_pk_duration, "时长：" + item.expireSeconds / 60 + "分钟")
        } else {
            helper.setText(R.id.tv_pk_duration, "时长：" + item.expireSeconds + "秒")
        }
    }

}
