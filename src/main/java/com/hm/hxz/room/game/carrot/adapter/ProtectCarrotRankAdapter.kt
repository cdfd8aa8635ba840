/*
 * Renders a ranked list of users. Each row's rank comes from the user's position in the adapter's
 * data. The first three positions are shown as medal images and every later one as "No.N" text,
 * followed by the nickname, avatar and level.
 */
package com.hm.hxz.room.game.carrot.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.UserInfo

/**
 * 排行榜适配器
 */
class ProtectCarrotRankAdapter :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_hxz_protect_carrot_rank) {

    override fun convert(holder: BaseViewHolder, item: UserInfo) {
        bindRankItem(holder, item)
    }

    /**
     * 绑定排行项数据
     */
    protected fun bindRankItem(helper: BaseViewHolder, info: UserInfo?) {
        if (info == null) return

        // The position is the index of the first entry equal to info, so an entry equal to an
        // earlier one is given that earlier rank.
        val index = data.indexOf(info)
        val tv_num = helper.getView<TextView>(R.id.tv_num)
        val iv_num = helper.getView<ImageView>(R.id.iv_num)
        // Both rank views are hidden first because a recycled row may still show a medal or number
        // from its previous item; the when below then makes exactly one of them visible.
        iv_num.visibility = View.GONE
        tv_num.visibility = View.GONE

        when (index) {
            0 -> {
                iv_num.setImageResource(R.drawable.protect_pig_carrot_ic_rank1)
                iv_num.visibility = View.VISIBLE
            }
            1 -> {
                iv_num.setImageResource(R.drawable.protect_pig_carrot_ic_rank2)
                iv_num.visibility = View.VISIBLE
            }
            2 -> {
                iv_num.setImageResource(R.drawable.protect_pig_carrot_ic_rank3)
                iv_num.visibility = View.VISIBLE
            }
            else -> {
                tv_num.visibility = View.VISIBLE
                // The index is zero-based, so the fourth row (index 3) reads "No.4".
                tv_num.text = "No." + (index + 1)
            }
        }

        helper.setText(R.id.tv_nick, info.nick)
        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadAvatar(context, info.avatar, iv_avatar)
        val levelView = helper.getView<LevelView>(R.id.level_view)
        levelView.setExperLevel(info.experLevel)
    }
}
