/*
 * Adds the same fixed gap below every item, the last one included, and no space on the other
 * sides.
 */
package com.hm.hxz.room.game.carrot.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CarrotRankFragmentDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(0, 0, 0, offset)
    }
}
