/*
 * Feeds a looping RollPagerView banner with the user's photos, one ImageView per page loaded from
 * photoUrl.
 */
package com.hm.hxz.ui.me.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.pelridor.xchat_core.user.bean.UserPhoto
import java.util.ArrayList

class UserPicBannerAdapter(viewPager: RollPagerView, private val context: Context, private val photos: ArrayList<UserPhoto>?) :
    LoopPagerAdapter(viewPager) {
    override fun getView(container: ViewGroup, position: Int): View {
        // Position is used directly as an index into photos, so it must be below getRealCount.
        // Every call inflates a fresh view.
        val photo = photos!![position]
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_hxz_user_pic_banner, container, false) as ImageView
        ImageLoader2.display(context, photo.photoUrl, view)
        return view
    }

    override fun getRealCount(): Int {
        // A null photo list gives 0 pages.
        return photos?.size ?: 0
    }
}
