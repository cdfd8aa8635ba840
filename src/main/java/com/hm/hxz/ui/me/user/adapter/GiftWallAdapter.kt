/*
 * Shows gift-wall entries, each with an image, a name and a received count. setData swaps in a new
 * list and refreshes all rows. bindHolder fills a GiftWallHolder per row; for a gift that is not
 * held, it shows a mask and opens GiftWallUnlitDialog on tap. A null list is allowed and counts as
 * zero rows.
 */
package com.hm.hxz.ui.me.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.ui.me.user.dialog.GiftWallUnlitDialog
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.GiftWallInfo

class GiftWallAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held by reference, not copied. Null means no rows.
     */
    private var gifts: List<GiftWallInfo>? = null

    fun setData(gifts: List<GiftWallInfo>?) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, position: Int): GiftWallHolder {
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.item_hxz_gift_wall, parent, false
        )
        return GiftWallHolder(item)
    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindHolder(holder as GiftWallHolder, position)
    }

    fun bindHolder(holder: GiftWallHolder, position: Int) {
        // Only reached when getItemCount is above 0, which requires gifts to be non-null.
        val gift = gifts!![position]
        holder.giftName.text = gift.giftName
        holder.giftNum.text = "x " + gift.reciveCount
        ImageLoader2.display(context, gift.picUrl, holder.giftImage)
        // With holdStatus 1, the gift is shown unmasked and tapping it does nothing. Any other
        // value shows the mask and makes a tap open the unlit dialog.
        holder.wallMask.visibility = if (gift.holdStatus == 1) View.GONE else View.VISIBLE
        holder.root.setOnClickListener {
            if (gift.holdStatus == 1) return@setOnClickListener
            val dialog =
                GiftWallUnlitDialog.Companion.newInstance(gift)
            // The context must be an AppCompatActivity for this cast to succeed.
            dialog.show((context as AppCompatActivity).supportFragmentManager, "GiftWallAdapter")
        }
    }

    inner class GiftWallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftImage: ImageView = itemView.findViewById<View>(R.id.iv_gift_img) as ImageView
        val giftName: TextView = itemView.findViewById<View>(R.id.tv_gift_name) as TextView
        val giftNum: TextView = itemView.findViewById<View>(R.id.tv_gift_num) as TextView
        val wallMask: View = itemView.findViewById<View>(R.id.view_gift_wall_mask) as View
        val root: RelativeLayout = itemView.findViewById<View>(R.id.rl_gift_wall_root) as RelativeLayout
    }
}
