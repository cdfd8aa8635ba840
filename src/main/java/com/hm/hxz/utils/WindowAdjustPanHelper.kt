/*
 * Keeps bottomView visible above the soft keyboard by scrolling rootLayout whenever a global
 * layout changes the visible window frame. Call addLayoutListener to start and
 * removeLayoutListener to stop. Both use the same listener instance, so removal matches what was
 * added.
 */
package com.hm.hxz.utils

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class WindowAdjustPanHelper(
    private var rootLayout: ViewGroup,
    private var bottomView: View
) {

    /**
     * Starts at -1, which no real frame bottom matches, so the first layout is always handled.
     */
    private var mLastBottom = -1

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rect = Rect()
            rootLayout.getWindowVisibleDisplayFrame(rect)
            Log.i("WindowAdjustPanHelper", "rect.bottom=" + rect.bottom)
            Log.i("WindowAdjustPanHelper", "mBottomView.bottom=" + bottomView.bottom)

            Log.i("WindowAdjustPanHelper", "当前mLastBottom = $mLastBottom")
            // Skips layouts whose frame bottom is unchanged, so the scroll is not reapplied on
            // every pass.
            if (mLastBottom != rect.bottom) {
                if (rect.bottom < bottomView.bottom) {
                    // Scrolls by the overlap, e.g. visible bottom 1200 and view bottom 1500 give y
                    // = 300.
                    val y = bottomView.bottom - rect.bottom

                    Log.i("WindowAdjustPanHelper", "y=${bottomView.bottom - rect.bottom}")
                    rootLayout.scrollTo(0, y)
                } else {
                    rootLayout.scrollTo(0, 0)
                }

                mLastBottom = rect.bottom
                Log.i("WindowAdjustPanHelper", "之后mLastBottom = $mLastBottom")
            }
            Log.i("WindowAdjustPanHelper", "-------------------------------------")
        }
    }

    fun addLayoutListener() {
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun removeLayoutListener() {
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

}
