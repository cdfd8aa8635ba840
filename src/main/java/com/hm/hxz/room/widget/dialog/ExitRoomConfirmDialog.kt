/*
 * Shows a centered confirmation dialog for leaving a room, with the current room owner's nickname,
 * gender icon and avatar taken from the user cache. A caller builds it with create(), attaches a
 * ConfirmListener through the chainable setConfirmListener, then shows it. onViewCreated reads the
 * current room from AvRoomDataManager, keeps its uid in roomUid and wires the two buttons. Cancel
 * dismisses and reports onCancel. Submit first calls IPraiseCore.praise with roomUid, then
 * dismisses and reports onConfirm. If no room is current, the dialog closes at once and reports
 * onCancel.
 */
package com.hm.hxz.room.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.makeramen.roundedimageview.RoundedImageView
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.coremanager.CoreManager

//退出房间提示
class ExitRoomConfirmDialog : BaseDialogFragment() {
    private var confirmListener: ConfirmListener? = null
    /**
     * Stays -1 until onViewCreated finds a current room, so getRoomUid returns -1 if read before
     * that or when no room was current.
     */
    private var roomUid: Long = -1

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getConfirmListener(): ConfirmListener? {
        return confirmListener
    }

    fun getRoomUid(): Long {
        return roomUid
    }

    /**
     * Returns this, so create().setConfirmListener(...) chains. Set the listener before the view
     * is created if the no-room onCancel should reach it; the button handlers read the field only
     * when clicked.
     */
    fun setConfirmListener(onclickListener: ConfirmListener): ExitRoomConfirmDialog {
        confirmListener = onclickListener
        return this;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        // Inflating against the window's content view gives the layout root its params, while
        // attachToRoot false leaves attaching to the fragment.
        val view = inflater.inflate(R.layout.dialog_exit_room_confirm_hxz, window!!.findViewById<View>(android.R.id.content) as ViewGroup, false)
        isCancelable = true
        // Zero decor padding, a transparent background and WRAP_CONTENT make the window exactly
        // the size of the layout, centered on screen.
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no current room there is no uid to show or act on, so the listener gets the same
        // onCancel as the cancel button.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            dismiss()
            if (confirmListener != null) {
                confirmListener!!.onCancel()
            }
            return
        }

        val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        roomUid = currentRoomInfo.uid

        // Only cached info is used; when it is missing, the nick and avatar views keep their
        // layout defaults but both buttons are still wired.
        val userInfo = CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(roomUid)
        if (userInfo != null) {
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_nick).setText(userInfo.nick)
            val drawable: Drawable
            // Gender 1 picks the male icon; any other value picks the female one.
            if (userInfo.gender == 1) {
                drawable = resources.getDrawable(R.drawable.icon_sex_pig_male)
            } else {
                drawable = resources.getDrawable(R.drawable.icon_sex_pig_female)
            }
            // 这一步必须要做，否则不会显示。
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // setCompoundDrawables sizes the icon from its bounds, not its intrinsic size, which
            // is why setBounds must run first; the icon goes to the right of the nickname.
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_nick).setCompoundDrawables(null, null, drawable, null)

            ImageLoader2.loadAvatar(context, userInfo.avatar, requireView().findViewById<RoundedImageView>(ResourceIds.ViewIds.iv_avatar))
        }

        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener(View.OnClickListener {
            dismiss()
            if (confirmListener != null) {
                confirmListener!!.onCancel()
            }
        })

        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_submit).setOnClickListener(View.OnClickListener {
            // praise runs before dismiss and the callback, using the uid captured in
            // onViewCreated.
            CoreManager.getCore(IPraiseCore::class.java).praise(roomUid)
            dismiss()
            if (confirmListener != null) {
                confirmListener!!.onConfirm()
            }
        })
    }

    /**
     * The class itself calls neither method when the dialog is closed by back press or an outside
     * touch, since isCancelable is true.
     */
    interface ConfirmListener {
        fun onConfirm()

        fun onCancel()
    }

    companion object {
        fun create(): ExitRoomConfirmDialog {
            return ExitRoomConfirmDialog()
        }
    }
}
