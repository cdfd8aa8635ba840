/*
 * Shows a full-width prompt at the bottom of the screen with the current room owner's nickname,
 * gender icon and avatar, taken from the user cache. One button calls IPraiseCore.praise for that
 * owner and closes the dialog. It is built with create() and reads the room from AvRoomDataManager
 * in onViewCreated, closing at once if none is current. Width and height are set in onCreateView
 * and set again in onStart through adjustWindowSize. There is no listener, so the caller is not
 * told about the click.
 */
package com.hm.hxz.room.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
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

//关注主播提示
class RoomGuideAttentionDialog : BaseDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Inflating against the content view gives the root layout params, and the window is given
     * zero padding, a transparent background and bottom gravity.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_hxz_room_guide_attention, window!!.findViewById<View>(android.R.id.content) as ViewGroup, false)
        isCancelable = true
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        return view
    }


    /**
     * Applies the window size again in onStart, once the dialog is being shown, so the full-width
     * layout is in place at that point.
     */
    override fun onStart() {
        super.onStart()
        adjustWindowSize()
    }

    private fun adjustWindowSize() {
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The safe calls make this do nothing when there is no dialog or window yet.
        dialog?.window?.apply {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With no current room there is no owner to show or praise, so the dialog closes without a
        // callback.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            dismiss()
            return
        }

        val userCore = CoreManager.getCore(IUserCore::class.java)
        // Only cached info is used; if it is missing, the views keep their layout defaults and the
        // button still works.
        val userInfo = userCore.getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.uid)
        if (userInfo != null) {
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_nick).text = userInfo.nick
            val drawable: Drawable
            // Gender 1 picks the male icon; any other value picks the female one.
            if (userInfo.gender == 1) {
                drawable = resources.getDrawable(R.drawable.icon_sex_pig_male)
            } else {
                drawable = resources.getDrawable(R.drawable.icon_sex_pig_female)
            }
            // 这一步必须要做，否则不会显示。
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // setCompoundDrawables uses the bounds set just above; the icon sits to the right of
            // the nickname.
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_nick).setCompoundDrawables(null, null, drawable, null)

            ImageLoader2.loadAvatar(context, userInfo.avatar, requireView().findViewById<RoundedImageView>(ResourceIds.ViewIds.iv_avatar))
        }

        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_attend).setOnClickListener(View.OnClickListener {
            // The room uid is read again at click time, not kept from view creation, so praise
            // targets whichever room is current when the button is pressed.
            CoreManager.getCore(IPraiseCore::class.java).praise(AvRoomDataManager.get().mCurrentRoomInfo.uid)
            dismiss()
        })

    }

    companion object {
        fun create(): RoomGuideAttentionDialog {
            return RoomGuideAttentionDialog()
        }
    }
}
