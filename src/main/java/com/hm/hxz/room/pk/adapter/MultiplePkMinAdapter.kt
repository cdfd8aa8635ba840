/*
 * Binds each user of a compact multiple-PK ranking to a row with an avatar and vote count, and
 * marks the first three rows with rank badges.
 */
package com.hm.hxz.room.pk.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo

class MultiplePkMinAdapter constructor() :
    BaseQuickAdapter<MultiplePkSingleUserInfo, BaseViewHolder>(R.layout.list_item_hxz_pk_multiple_min) {

    override fun convert(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        bindMinItem(helper, item)

    }

    protected fun bindMinItem(helper: BaseViewHolder, item: MultiplePkSingleUserInfo) {
        // indexOf gives the index of the first equal item, or -1 when the item is absent, which
        // matches no badge case.
        val position = data.indexOf(item)
        // Only indexes 0 to 2 get a badge (first, second, third); later rows set no badge here.
        when (position) {
            0 -> helper.setBackgroundResource(R.id.iv_ranking, R.drawable.hxz_pk_ic_num1)

            1 -> helper.setBackgroundResource(R.id.iv_ranking, R.drawable.hxz_pk_ic_num2)

            2 -> helper.setBackgroundResource(R.id.iv_ranking, R.drawable.hxz_pk_ic_num3)
        }

        ImageLoader2.load(context,item.avatar,helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_scope, item.voteCount.toString() + "")

    }

}
