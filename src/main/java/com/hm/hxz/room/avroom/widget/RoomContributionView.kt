/*
 * Inflates the room contribution layout and loads the avatar stored under key "first" of the given
 * map into the first avatar slot.
 */
package com.hm.hxz.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class RoomContributionView constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hxz_room_contribution, this)
    }

    /**
     * A null or empty map leaves the previous image in place. A map without "first" passes null to
     * the loader.
     */
    fun setData(map: Map<String, String>?) {
        if (map == null || map.isEmpty()) return
        ImageLoader2.loadAvatar(context, map["first"], findViewById<CircleImageView>(ResourceIds.ViewIds.iv_avatar_1))
    }
}
