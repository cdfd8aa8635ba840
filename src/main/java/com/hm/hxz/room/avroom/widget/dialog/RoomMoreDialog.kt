/*
 * Shows a full-width menu pinned to the top of the screen with share, put-away and exit entries,
 * and forwards each choice to the MoreFunctionListener given through setListener. The host calls
 * setListener and then showDialog. onCreateView styles the window, onViewCreated wires the clicks,
 * and onClick reports the choice and then dismisses. With no listener set, a tap still closes the
 * menu but reports nothing.
 */
package com.hm.hxz.room.avroom.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

/**
 * 更多功能窗口
 */
class RoomMoreDialog : BaseDialogFragment(), View.OnClickListener {
    private var functionClickListener: MoreFunctionListener? = null

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "RoomMoreDialog")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val contentView = inflater.inflate(R.layout.dialog_hxz_room_share_root, window!!.findViewById(android.R.id.content), false)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyleTop)
        // The int 0x000000 has zero alpha, so the window background is fully transparent and only
        // the inflated layout is drawn.
        window.setBackgroundDrawable(ColorDrawable(0x000000))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.TOP)
        isCancelable = true
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_share_room).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_put_away_room).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_exit_room).setOnClickListener(this)
        // The root layout gets the same listener, but no branch in onClick handles its id, so
        // tapping it only dismisses the menu.
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.dialog_hxz_room_root).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_share_room -> {
                // Sharing from this menu always goes to the ShareSDK Wechat friends platform; the
                // host receives that Platform object and does the sharing itself.
                functionClickListener?.onShareToPlatform(ShareSDK.getPlatform(Wechat.NAME))
            }
            R.id.tv_put_away_room -> functionClickListener?.onPutAwayRoom()
            R.id.tv_exit_room -> functionClickListener?.onExitRoom()
        }

        // Runs after every branch, including unmatched ids, so the callback fires first and the
        // menu then closes.
        dismiss()
    }

    fun setListener(onFunctionClickListener: MoreFunctionListener) {
        this.functionClickListener = onFunctionClickListener
    }

    interface MoreFunctionListener {
        fun onPutAwayRoom()
        fun onExitRoom()
        fun onShareToPlatform(platform: Platform)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
