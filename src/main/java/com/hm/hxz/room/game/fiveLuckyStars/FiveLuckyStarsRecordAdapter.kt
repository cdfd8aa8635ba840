/*
 * Binds one row per past round. Each row shows the round number and a two-column grid of that
 * round's luckyStarsRecord entries.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.yuanwei.R
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsRecordInfo

class FiveLuckyStarsRecordAdapter :
    BaseQuickAdapter<FiveLuckyStarsRecordInfo, BaseViewHolder>(
        R.layout.item_hxz_five_lucky_stars_record
    ) {
    override fun convert(helper: BaseViewHolder, item: FiveLuckyStarsRecordInfo) {
        helper.setText(R.id.tv_periods, "【第 ${item.phaseId} 期】")

        helper.getView<RecyclerView>(R.id.recyclerView).apply {
            // Each bind gives the row's grid a new adapter and layout manager, so a recycled row
            // shows only the entries of its current item.
            val adapter = FiveLuckyStarsRecordSingleAdapter()
            layoutManager = GridLayoutManager(this@FiveLuckyStarsRecordAdapter.context, 2)
            this.adapter = adapter

            adapter.setList(item.luckyStarsRecord)
        }
    }
}
