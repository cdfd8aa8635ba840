/*
 * Binds the top-ranked users of a multiple PK into rows. Each row alternates pink and blue by its
 * index in the data list and shows a 1-based rank, the avatar, the nickname and the vote count.
 */
package com.hm.hxz.room.pk.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkMaxAdapter constructor() :
    BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_hxz_pk_multiple_max) {

    init {
        // Registers the vote icon and the pick button so that taps on them reach any child-click
        // listener set on the adapter.
        addChildClickViewIds(R.id.iv_vote)
        addChildClickViewIds(R.id.tv_pick_ta)
    }

    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        bindMaxItem(helper, item)

    }

    protected fun bindMaxItem(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        val position = data.indexOf(item)
        // Even indexes get the pink theme with a pink vote count, and odd ones get blue. The index
        // is that of the first equal item, as indexOf finds it.
        if (position % 2 == 0) {
            helper.setBackgroundResource(R.id.rl_item, R.drawable.shape_pk_record_detail_item_bg_ffcdc4_ff75a9_10dp)
                    .setTextColor(R.id.tv_scope, ContextCompat.getColor(context, R.color.color_FF75A9))
        } else {
            helper.setBackgroundResource(R.id.rl_item, R.drawable.shape_pk_record_detail_item_bg_5252ff_10dp)
                .setTextColor(R.id.tv_scope, ContextCompat.getColor(context, R.color.color_66BCF9))
        }

        ImageLoader2.load(context,item.avatar,helper.getView<ImageView>(R.id.iv_avatar))

        // The rank shown is the index plus one, so the first row reads 1.
        helper.setText(R.id.tv_num, (position + 1).toString())
                .setText(R.id.tv_name, item.nick)
                .setText(R.id.tv_scope, item.voteCount.toString() + "")

    }

}
