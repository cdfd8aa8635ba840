/*
 * Shows wish records in a RecyclerView, one row per WishRecordBean with a time-and-issue line, the
 * gift name and a hint line. setRecords swaps in a copy of the data and setAwardMode picks which
 * hint wording and colour each row gets; onBindViewHolder reads both at bind time.
 * WishRecordHolder looks its three TextViews up once so that binding does no view lookups.
 */
package com.hm.hxz.ui.me.user.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.WishRecordBean

class WishRecordAdapter() : RecyclerView.Adapter<WishRecordAdapter.WishRecordHolder>() {

    /**
     * The adapter owns this list: setRecords replaces it with a copy, so later changes to the
     * caller's list do not reach the rows.
     */
    private var records: MutableList<WishRecordBean> = mutableListOf()
    private var awardMode = false

    fun setRecords(data: List<WishRecordBean>?) {
        records.clear()
        // Null or empty input leaves the list empty after the clear above. Only the backing list
        // changes here; no notify call is made.
        if (!ListUtils.isEmpty(data)) {
            records = data!!.toMutableList()
        }
    }

    fun setAwardMode(award: Boolean) {
        awardMode = award
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishRecordHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return WishRecordHolder(layoutInflater.inflate(R.layout.item_hxz_wish_record, parent, false))
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: WishRecordHolder, position: Int) {
        val record = records[position]
        // The row title joins createTime and crowdFundingId with a dash and ends in 期; an id of 7
        // gives text ending in "-7期".
        val date = record.createTime.toString() + "-" + record.crowdFundingId.toString() + "期"
        holder.getTimeView().text = date
        val wishGiftName = "心愿礼物：" + record.giftName
        holder.getGiftNameView().text = wishGiftName
        // In award mode the hint says whether this user won, with winning rows in #FFC170.
        // Otherwise it names the winner or reports a failed wish, always in white.
        if (awardMode) {
            holder.getHintView().text = if (record.isAwarded) "获得礼物" else "未获奖"
            holder.getHintView().setTextColor(if (record.isAwarded) Color.parseColor("#FFC170") else Color.parseColor("#ffffff"))
        } else {
            holder.getHintView().text = if (record.isAwarded) "获奖者：" + record.awardName else "许愿失败"
            holder.getHintView().setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * 礼物记录holder
     */
    inner class WishRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_wish_record_time)
        private val giftNameView: TextView = itemView.findViewById(R.id.tv_gift_name)
        private val hintView: TextView = itemView.findViewById(R.id.tv_hint)

        fun getTimeView(): TextView = timeView
        fun getGiftNameView(): TextView = giftNameView
        fun getHintView(): TextView = hintView
    }
}
