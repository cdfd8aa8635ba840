/*
 * Lists settings rows from a string array, with an icon chosen by row position and an extra hint
 * image on the first row only. Taps on a row are forwarded to the listener with that row's
 * position. The context used for image loading is captured from the parent when a holder is
 * created, which RecyclerView always does before binding.
 */
package com.hm.hxz.ui.me

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R

/**
 * 设置适配器
 */
internal class SettingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 当前上下文对象
     */
    private var context: Context? = null
    private var items: Array<String>? = null
    /**
     * While null, taps on rows are ignored.
     */
    private var listener: OnItemClickListener? = null

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): SettingHolder {
        // Stored for bindItem, which passes it to ImageLoader2 when loading each row's icon.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_setting, parent, false)
        return SettingHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem((holder as SettingHolder), position)
    }

    override fun getItemCount(): Int {
        // items is never assigned in this class; until it is set, the list reports no rows.
        return items?.size ?: 0
    }

    internal inner class SettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlSetting: RelativeLayout
        val ivFunction: ImageView
        val ivOtherHint: ImageView
        val tvFunctionName: TextView

        init {
            rlSetting = itemView.findViewById(R.id.rl_setting)
            ivFunction = itemView.findViewById(R.id.iv_function)
            ivOtherHint = itemView.findViewById(R.id.iv_other_hint)
            tvFunctionName = itemView.findViewById(R.id.tv_function_name)
        }
    }

    fun bindItem(holder: SettingHolder, position: Int) {
        // The !! holds because getItemCount reports 0 while items is null, so no row is bound
        // then.
        val name = items!![position]
        ImageLoader2.loadDrawable(context, getIconRes(position), holder.ivFunction)
        holder.tvFunctionName.text = name
        holder.ivOtherHint.visibility = if (position == 0) View.VISIBLE else View.GONE
        // The listener is read when the tap happens, so one set after binding still receives it;
        // the index passed is the position at bind time.
        holder.rlSetting.setOnClickListener {
            if (listener != null)
                listener!!.onItemClick(position)
        }
    }

    /**
     * Positions 0 through 6 map to their own icons; any other index, such as 7, falls back to the
     * generic setting icon.
     */
    private fun getIconRes(index: Int): Int {
        var iconRes = R.drawable.ic_hxz_setting
        when (index) {
            0 -> iconRes = R.drawable.ic_hxz_setting_task
            1 -> iconRes = R.drawable.ic_hxz_setting_wallet
            2 -> iconRes = R.drawable.ic_hxz_setting_level
            3 -> iconRes = R.drawable.ic_hxz_setting_paly_rule
            4 -> iconRes = R.drawable.ic_hxz_setting_verified
            5 -> iconRes = R.drawable.ic_hxz_setting_my_family
            6 -> iconRes = R.drawable.ic_hxz_setting_feedback
        }
        return iconRes
    }
}
