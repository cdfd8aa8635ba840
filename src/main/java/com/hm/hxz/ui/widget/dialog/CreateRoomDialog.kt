/*
 * Lets the user pick a room type from two options and reports the choice as an integer code: the
 * party option sends 3 and the cp option sends 4. convertView looks up both text views and routes
 * their clicks to onClick. onClick stores the code, calls the listener set through setListener,
 * and dismisses. onStart gives the window a transparent background, a 280 dp width and
 * wrap-content height.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder
import com.pelridor.xchat_framework.util.util.DensityUtils

class CreateRoomDialog : BaseDialog(), View.OnClickListener {

    /**
     * Holds the last chosen code and starts at 3, the same value the party option sends.
     */
    private var roomType = 3


    private var partyTextView: TextView? = null
    private var cpTextView: TextView? = null

    private var listener: OnRoomTypeSelectedListener? = null



    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val context = context
            // Without a window or an attached context there is nothing to style, so the window
            // keeps its defaults.
            if (window == null || context == null) {
                return
            }
            val color = ContextCompat.getColor(context, android.R.color.transparent)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(color))
            // dip2px converts 280 dp into pixels for the window's display density.
            dialog.window!!.setLayout(DensityUtils.dip2px(dialog.window!!.context, 280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_create_room_hxz
    }

    override fun convertView(holder: ViewHolder?) {

        partyTextView = holder!!.getView(R.id.tv_room_party) as TextView?
        cpTextView = holder.getView(R.id.tv_room_cp) as TextView?

        cpTextView!!.setOnClickListener(this)
        partyTextView!!.setOnClickListener(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the view references once the view is destroyed keeps them from outliving it.
        partyTextView = null
        cpTextView = null
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_room_party -> {
                roomType = 3
                // The listener is optional; with none set, the click still dismisses the dialog.
                listener?.onRoomTypeSelected(roomType)
                dismiss()
            }
            R.id.tv_room_cp -> {
                roomType = 4
                listener?.onRoomTypeSelected(roomType)
                dismiss()
            }
        }
    }

    fun setListener(listener: OnRoomTypeSelectedListener) {
        this.listener = listener
    }

    interface OnRoomTypeSelectedListener {
        fun onRoomTypeSelected(roomType: Int)
    }
}
