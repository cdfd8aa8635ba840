/*
 * Handles a click by doing nothing, so the touch stops at the view that has it.
 */
package com.hm.hxz.ui.find.view

import android.view.View

// 空点击监听器，用于消费点击事件
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 什么都不做，仅用于消耗点击事件
    }
}
