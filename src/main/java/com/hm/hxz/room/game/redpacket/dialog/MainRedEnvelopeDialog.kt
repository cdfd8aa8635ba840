/*
 * Shows a centred popup for a red envelope with the sender's avatar, nickname and message, and
 * when the rob button is tapped it closes itself and opens the room. The room uid and sender
 * details go into the fragment arguments in newInstance and are read back into fields in onCreate.
 * onCreateView styles the window, and onViewCreated wires the click and fills the views. A
 * registered listener is told about every dismissal.
 */
package com.hm.hxz.room.game.redpacket.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class MainRedEnvelopeDialog : BaseDialogFragment() {

    /**
     * Used as the fragment tag in showDialog.
     */
    private val tag = "RedEnvelopeRecordDialog"

    /**
     * These defaults stay in place when no arguments were set.
     */
    private var roomUid: Long = 0L
    private var sendAvatar: String = ""
    private var sendNick: String = ""
    private var desc: String = ""

    private var sendListener: OnSendListener? = null

    companion object Factory {
        /**
         * Keeping the values in the arguments bundle lets the fragment rebuild them after the
         * system recreates it.
         */
        fun newInstance(roomUid: Long, sendAvatar: String, sendNick: String, desc: String) : MainRedEnvelopeDialog {
            val dialog = MainRedEnvelopeDialog()
            val bundle = Bundle()
            bundle.putLong("roomUid", roomUid)
            bundle.putString("sendAvatar", sendAvatar)
            bundle.putString("sendNick", sendNick)
            bundle.putString("desc", desc)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            roomUid = it.getLong("roomUid")
            // The empty default keeps these fields non-null when a key is missing.
            sendAvatar = it.getString("sendAvatar", "")
            sendNick = it.getString("sendNick", "")
            desc = it.getString("desc", "")
        }
    }

    private fun showSendInfo() {
        // When the avatar is empty, no image is loaded and the layout's own image stays.
        if (!TextUtils.isEmpty(sendAvatar)) {
            //头像
            val civSendAvatar = requireView().findViewById<CircleImageView>(ResourceIds.ViewIds.civ_send_avatar)
            ImageLoader2.loadImage(context, sendAvatar, civSendAvatar, R.drawable.ic_hxz_default_avatar)
        }
        val tvSendNick = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_send_nick)
        tvSendNick.text = sendNick
        val tvSendStr = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_send_content)
        tvSendStr.text = desc
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        val window = dialog!!.window
        // The content container is passed only for layout params, and attachToRoot is false
        // because the fragment attaches the view itself.
        val view: View = inflater.inflate(
            R.layout.dialog_hxz_main_red_envelope,
            window?.findViewById<ViewGroup>(R.id.content),
            false
        )
        if (window != null) {
            // Clearing the decor padding and background lets the layout's own shape show, sized to
            // its content.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        // Back press or an outside touch can dismiss the popup.
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //点击抢
        setRobClickListener()

        showSendInfo()
    }

    /**
     * 点击抢
     */
    private fun setRobClickListener() {
        val ivRob = requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_rob_red_envelope)
        ivRob.setOnClickListener {
            // Rapid repeat taps are dropped, so the room is not opened twice.
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener

            //关闭弹窗
            dismiss()
            //进房间
            val roomUid = getRoomUid()
            AVRoomActivity.start(context, roomUid)
        }
    }

    fun getRoomUid() : Long {
        return roomUid
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs on every dismissal, whether from the rob tap, back press or outside touch, and
        // does nothing if no listener is set.
        sendListener?.onDismissed()
        super.onDismiss(dialog)
    }

    /**
     * Only one listener is kept, and a later call replaces an earlier one.
     */
    fun setSendListener(onSendListener: OnSendListener) {
        sendListener = onSendListener
    }

    interface OnSendListener {
        fun onDismissed()
    }
}
