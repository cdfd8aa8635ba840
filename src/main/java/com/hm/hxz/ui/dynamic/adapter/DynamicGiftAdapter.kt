/*
 * Lists the users who sent gifts to a post, showing each one's avatar and nick, with badge
 * backgrounds for the first three places. setGifts replaces the backing list with a copy. bindGift
 * styles each cell by its position and wires the tap. A tap reports the sender's uid to
 * OnGiftClickListener.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.find.dynamic.MomentGiftBean

class DynamicGiftAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by a copy when setGifts gets a non-empty list; otherwise it stays as the cleared
     * list.
     */
    private var gifts: MutableList<MomentGiftBean.UserBean> = mutableListOf()

    var listener: OnGiftClickListener? = null

    fun setGifts(list: List<MomentGiftBean.UserBean>?) {
        gifts.clear()
        if (!ListUtils.isEmpty(list)) {
            gifts = list?.toMutableList()!!
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindGift(holder as GiftHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): GiftHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_dynamic_gift, parent, false)
        return GiftHolder(view)
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    fun bindGift(holder: GiftHolder, position: Int) {
        val data = gifts[position]
        // Clears any badge left on a recycled holder first, so only positions 0 to 2 carry one:
        // position 1 gets the second-place badge, and position 5 gets none.
        holder.giftView.setBackgroundResource(0)
        // An empty avatar skips the load and leaves the image view as it was.
        if (!TextUtils.isEmpty(data.avatar)) {
            Glide.with(context).load(data.avatar).into(holder.photoView)
        }
        if (position == 0) {
            holder.giftView.setBackgroundResource(R.drawable.ic_dynamic_hxz_gift_first)
        } else if (position == 1) {
            holder.giftView.setBackgroundResource(R.drawable.ic_dynamic_hxz_gift_second)
        } else if (position == 2) {
            holder.giftView.setBackgroundResource(R.drawable.ic_dynamic_hxz_gift_third)
        }
        holder.nameView.text = data.nick
        // listener must be set before a tap, since it is dereferenced with !!.
        holder.rootView.setOnClickListener { listener!!.onGiftClick(data.uid) }
    }


    inner class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: LinearLayout = itemView.findViewById(R.id.ll_dynamic_gift_root)
        val giftView: RelativeLayout = itemView.findViewById(R.id.rl_gift)
        val photoView: CircleImageView = itemView.findViewById(R.id.iv_gift_photo)
        val nameView: TextView = itemView.findViewById(R.id.tv_gift_name)

    }

    interface OnGiftClickListener {
        fun onGiftClick(uid: Long)
    }

}
