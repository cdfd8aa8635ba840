/*
 * Shows a list of guild info rows, each a description and a head count with the 人 suffix. setData
 * replaces the list with a copy or leaves it empty. Rows are drawn from it once the caller
 * notifies the adapter.
 */
package com.hm.hxz.ui.me.guild.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildInfoBean

/**
 * 公会信息适配器
 */
class GuildInfoAdapter() : RecyclerView.Adapter<GuildInfoAdapter.GuildInfoHolder>() {

    private var dataList: MutableList<GuildInfoBean> = mutableListOf()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Null or empty input clears the list. No notify call is made here.
     */
    fun setData(data: List<GuildInfoBean>?) {
        dataList.clear()
        if (!ListUtils.isEmpty(data)) {
            dataList = data!!.toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuildInfoHolder {
        val holder = GuildInfoHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_hxz_guild_info,
                parent,
                false
            )
        )

        return holder
    }

    override fun onBindViewHolder(holder: GuildInfoHolder, position: Int) {
        val guildInfoBean = dataList[position]

        holder.descText.text = guildInfoBean.desc
        // num is converted to text and suffixed with 人, so 12 displays as 12人.
        holder.numText.text = guildInfoBean.num.toString() + "人"
    }

    inner class GuildInfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 描述
        val descText = view.findViewById<TextView>(R.id.tv_desc)
        // 人数
        val numText = view.findViewById<TextView>(R.id.tv_num)
    }
}
