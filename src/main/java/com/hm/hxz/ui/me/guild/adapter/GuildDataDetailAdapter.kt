/*
 * Fills a table of guild member detail rows with nickname, id, charm value, private chat count and
 * serving wheat time. setData either copies the given list or, when it is null or empty, adds five
 * placeholder rows. The table therefore never has zero rows. onBindViewHolder writes a single
 * space for any missing value, so no cell's text is empty.
 */
package com.hm.hxz.ui.me.guild.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.yuanwei.R
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildDataDetailBean

class GuildDataDetailAdapter(private val context: Context) :
    RecyclerView.Adapter<GuildDataDetailAdapter.GuildDataDetailHolder>() {

    private var dataList: MutableList<GuildDataDetailBean> = mutableListOf()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Unlike the other adapters, empty input does not leave an empty list. No notify call is made
     * here, so the caller must make one.
     */
    fun setData(data: List<GuildDataDetailBean>?) {
        dataList.clear()
        if (!ListUtils.isEmpty(data)) {
            dataList = data!!.toMutableList()
        }else{
            addPlaceholders()
        }
    }

    /**
     * Adds five default beans. They bind as blank cells only if their fields are empty and their
     * id is at most 0.
     */
    private fun addPlaceholders(){
        dataList.add(GuildDataDetailBean())
        dataList.add(GuildDataDetailBean())
        dataList.add(GuildDataDetailBean())
        dataList.add(GuildDataDetailBean())
        dataList.add(GuildDataDetailBean())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuildDataDetailHolder {
        return GuildDataDetailHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_hxz_guild_data_detail,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GuildDataDetailHolder, position: Int) {
        val guildDataBean = dataList[position]
        holder.nickText.text = if (StringUtil.isEmpty(guildDataBean.nick)) " " else guildDataBean.nick
        // An id of 0 or below counts as missing and prints as a space.
        holder.idText.text = if ( guildDataBean.id <= 0) " " else guildDataBean.id.toString()
        // The same empty check and single-space fallback apply to the three counters.
        holder.charmText.text = if ( StringUtil.isEmpty(guildDataBean.charmValue)) " " else guildDataBean.charmValue.toString()
        holder.privateChatText.text = if ( StringUtil.isEmpty(guildDataBean.privateChatNum)) " " else guildDataBean.privateChatNum.toString()
        holder.wheatTimeText.text = if ( StringUtil.isEmpty(guildDataBean.servingWheatTime)) " " else guildDataBean.servingWheatTime.toString()
    }

    inner class GuildDataDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        //昵称
        val nickText = view.findViewById<TextView>(R.id.tv_data_detail_nick)
        val idText = view.findViewById<TextView>(R.id.tv_data_detail_id)
        val charmText = view.findViewById<TextView>(R.id.tv_charm_value)
        val privateChatText = view.findViewById<TextView>(R.id.tv_private_chat_num)
        val wheatTimeText = view.findViewById<TextView>(R.id.tv_serving_wheat_time)
    }

}
