/*
 * Binds ranked guild statistics rows: avatar, nickname, an optional guild name, a count and a rank
 * badge. Two flags choose what the count shows: showGoldMode, fixed at construction, and isWeekly,
 * set by setWeekly. setData and setWeekly only change state, so the caller must notify the adapter
 * afterwards for rows to redraw.
 */
package com.hm.hxz.ui.me.guild.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildDataBean

/**
 * 公会统计适配器
 */
class GuildDataAdapter(private val showGoldMode: Boolean, private val context: Context) :
    RecyclerView.Adapter<GuildDataAdapter.GuildDataHolder>() {

    private var dataList: MutableList<GuildDataBean> = mutableListOf()
    private var isWeekly: Boolean = false

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Null or empty input leaves the list empty. Otherwise the list is replaced by a mutable copy
     * of data.
     */
    fun setData(data: List<GuildDataBean>?) {
        dataList.clear()
        if (!ListUtils.isEmpty(data)) {
            dataList = data!!.toMutableList()
        }
    }

    fun setWeekly(isWeekly: Boolean) {
        this.isWeekly = isWeekly
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuildDataHolder {
        val holder = GuildDataHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_hxz_guild_data,
                parent,
                false
            )
        )

        return holder
    }

    override fun onBindViewHolder(holder: GuildDataHolder, position: Int) {
        val guildDataBean = dataList[position]
        //加载头像
        ImageLoader2.load(
            context,
            guildDataBean.avatar,
            holder.avatar,
            R.drawable.ic_hxz_default_avatar
        )
        holder.nickText.text = guildDataBean.nick
        holder.unionText.text = "所属公会：" + guildDataBean.unionName
        // The guild name is hidden by default so a recycled holder does not keep an earlier row's
        // visibility. It is shown only in gold mode, outside the weekly view, with a non-empty
        // name.
        holder.unionText.visibility = View.GONE
        // Gold mode shows userGoldNumSum. The other mode picks both an icon and a field from
        // isWeekly.
        if (showGoldMode) {
            holder.countText.text = guildDataBean.userGoldNumSum.toString()
            if(!isWeekly && !TextUtils.isEmpty(guildDataBean.unionName)){
                holder.unionText.visibility = View.VISIBLE
            }
        } else {
            //设置钻石数量
            var drawableRight =
                ContextCompat.getDrawable(context, R.drawable.ic_hxz_pig_currency)
            //如果当前显示是月榜且是钻石数量，则更换图标
            if(!isWeekly) {
                drawableRight = ContextCompat.getDrawable(
                    context,
                    R.drawable.hxz_ic_amethyst_diamond
                )
            }
            // setCompoundDrawables draws nothing unless bounds are set first, so bounds are fixed
            // here from the drawable's own size.
            drawableRight?.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.intrinsicHeight)
            holder.countText.setCompoundDrawables(null, null, drawableRight, null);//画在右边
            // The weekly view shows userGoldNumSum with the first icon. Otherwise diamondNum is
            // shown with the second icon.
            holder.countText.text = if (isWeekly) guildDataBean.userGoldNumSum.toString() else guildDataBean.diamondNum.toString()
        }

        //隐藏排序
        holder.rankText.visibility = View.GONE
        // The text comes from the position, not the bean's rank field, so the two agree only when
        // the list is sorted with ranks starting at 1.
        holder.rankText.text = (position + 1).toString()
        //调整排行
        when (guildDataBean.rank) {
            // Ranks 1 and 2 get their own icons. Any other rank gets the third icon, which is then
            // hidden for ranks above 3.
            1 -> {
                holder.rankIcon.setImageResource(R.drawable.family_ic_hxz_rank_first)
            }

            2 -> {
                holder.rankIcon.setImageResource(R.drawable.family_ic_hxz_rank_second)
            }

            else -> {
                holder.rankIcon.setImageResource(R.drawable.family_ic_hxz_rank_third)
            }
        }
        //大于3时显示序号，隐藏图标
        holder.rankText.visibility = if (guildDataBean.rank > 3) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        holder.rankIcon.visibility = if (guildDataBean.rank > 3) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Looks up each row view once when the holder is created, so binding only assigns values.
     */
    inner class GuildDataHolder(view: View) : RecyclerView.ViewHolder(view) {
        //排名
        val rankIcon = view.findViewById<ImageView>(R.id.iv_data_ranking)
        val rankText = view.findViewById<TextView>(R.id.tv_data_ranking)
        //头像
        val avatar = view.findViewById<CircleImageView>(R.id.civ_data_avatar)
        //昵称
        val nickText = view.findViewById<TextView>(R.id.tv_data_nick)
        //公会
        val unionText = view.findViewById<TextView>(R.id.tv_guild_name)
        //数量
        val countText = view.findViewById<TextView>(R.id.tv_data_count)
    }

}
