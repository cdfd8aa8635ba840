/*
 * Binds each user of a finished multiple PK into a result row. The background alternates by list
 * index, and winners get a win icon in place of their number. Every row shows the avatar, nickname
 * and vote count.
 */
package com.hm.hxz.room.pk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkResultAdapter constructor() :
    BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_hxz_pk_multiple_result) {

    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        bindResultItem(helper, item)

    }

    protected fun bindResultItem(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        val position = data.indexOf(item)
        // The index is that of the first equal item in data; -1 for an absent item falls to the
        // blue background.
        if (position % 2 == 0) {
            helper.setBackgroundResource(R.id.rl_item, R.drawable.shape_pk_record_detail_item_bg_ffcdc4_ff75a9_10dp)
        } else {
            helper.setBackgroundResource(R.id.rl_item, R.drawable.shape_pk_record_detail_item_bg_5252ff_10dp)
        }

        // Only an isWinner value of 1 counts as a win. Each branch toggles both the icon and the
        // number view, so a recycled row never shows both.
        if (item.isWinner == 1) {
            helper.setBackgroundResource(R.id.iv_ranking, R.drawable.multiple_pk_pig_ic_win)
                    .setGone(R.id.iv_ranking, false)
            helper.setGone(R.id.tv_sort, true)
        } else {
            helper.setGone(R.id.iv_ranking, true)
            helper.setGone(R.id.tv_sort, false)
            // Non-winners show their index plus one; for example, the third row reads 3.
            helper.setText(R.id.tv_sort, (position + 1).toString())

        }
        ImageLoader2.load(context,item.avatar,helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.nick)
                .setText(R.id.tv_scope, item.voteCount.toString() + "")

    }

}
