/*
 * Shows a static rule panel sized to its own content, with no buttons or click listeners. Nothing
 * here calls dismiss, so it closes only by being cancelled, which isCancelable allows.
 */
package com.hm.hxz.room.avroom.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R

/**
 * 推荐座位规则窗口
 */
class RoomRecommendSeatDialog : BaseDialogFragment() {

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "RoomRecommendSeatDialog")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val contentView = inflater.inflate(R.layout.dialog_hxz_room_recommend_seat_rule, window!!.findViewById(android.R.id.content), false)
        // Zero alpha makes the window background transparent, so only the layout's own drawables
        // show.
        window.setBackgroundDrawable(ColorDrawable(0x000000))
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isCancelable = true
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
