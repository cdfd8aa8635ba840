/*
 * A full-screen bottom-sheet dialog for choosing a profile picture from six preset avatars, a
 * camera photo or the album. onCreate binds the six image views in the same order as avatarNames,
 * so a view's position is both the avatar index and the file-name index. It then applies the
 * initial selection and wires the clicks. selectAvatar keeps at most one view marked selected and
 * builds the image URL from the chosen name, and confirming passes that index and URL to the
 * listener. The photo and album actions hand control back to the listener and dismiss.
 */
package com.hm.hxz.ui.widget.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hm.yuanwei.R
import com.makeramen.roundedimageview.RoundedImageView
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_framework.util.util.ToastHelper

class DefaultAvatarSelectDialog(context: Context, private val listener: AvatarSelectListener?, private val initailIndex: Int) : AppCompatDialog(context, R.style.ErbanBottomSheetDialog), View.OnClickListener {

    /**
     * This order must match avatarViews: entry 0 here is the picture shown by ic_default_0.
     */
    private val avatarNames = arrayOf("hxz_ic_img_nv1.png","hxz_ic_img_nv2.png","hxz_ic_img_nv3.png","hxz_ic_img_nan1.png","hxz_ic_img_nan2.png","hxz_ic_img_nan3.png")

    private lateinit var avatarUrl: String
    /**
     * A value of -1 means nothing is chosen yet; tv_ok stays disabled while the index is negative.
     */
    private var selectedIndex = -1

    private lateinit var avatarViews: Array<RoundedImageView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_default_avatar_select_hxz)
        avatarViews = arrayOf(findViewById<RoundedImageView>(ResourceIds.id.ic_default_0)!!,
                findViewById<RoundedImageView>(ResourceIds.id.ic_default_1)!!,
                findViewById<RoundedImageView>(ResourceIds.id.ic_default_2)!!,
                findViewById<RoundedImageView>(ResourceIds.id.ic_default_3)!!,
                findViewById<RoundedImageView>(ResourceIds.id.ic_default_4)!!,
                findViewById<RoundedImageView>(ResourceIds.id.ic_default_5)!!)

        // 默认选中
        selectAvatar(initailIndex)

        findViewById<TextView>(ResourceIds.id.tv_take_photo)!!.setOnClickListener(this)
        findViewById<TextView>(ResourceIds.id.tv_album)!!.setOnClickListener(this)
        findViewById<TextView>(ResourceIds.id.tv_ok)!!.setOnClickListener(this)
        for (avatarView in avatarViews) {
            avatarView.setOnClickListener(this)
        }

        findViewById<AppToolBar>(ResourceIds.id.app_tool_bar)!!.let {
            it.setOnBackBtnListener {
                dismiss()
            }
        }

        val window = window

        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT// 让对话框的宽度和屏幕一样
        val manager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = DisplayMetrics()
        manager!!.defaultDisplay.getRealMetrics(d)
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT

        window.attributes = attributes

        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)

        // design_bottom_sheet is the Material bottom-sheet container; when it is present,
        // skipCollapsed makes a hide go straight from expanded to hidden without stopping at the
        // collapsed height.
        val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (sheet != null) {
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.setSkipCollapsed(true)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_default_0 -> selectAvatar(0)
            R.id.ic_default_1 -> selectAvatar(1)
            R.id.ic_default_2 -> selectAvatar(2)
            R.id.ic_default_3 -> selectAvatar(3)
            R.id.ic_default_4 -> selectAvatar(4)
            R.id.ic_default_5 -> selectAvatar(5)
            R.id.tv_take_photo -> {
                listener?.onTakePhoto()
                dismiss()
            }
            R.id.tv_album -> {
                listener?.onAlbumSelected()
                dismiss()
            }
            R.id.tv_ok -> {
                // Without a listener the result has nowhere to go, so the dialog stays open and
                // shows a toast instead.
                if (listener != null) {
                    listener.onAvatarConfirmed(selectedIndex, avatarUrl)
                    dismiss()
                } else {
                    ToastHelper.showShort("参数异常!")
                }
            }
            else -> {
            }
        }
    }

    /**
     * Example: with selectedIndex 2, selectAvatar(4) clears view 2, marks view 4 and appends
     * hxz_ic_img_nan2.png to the base URL; calling it again with 4 returns early. An initial index
     * of -1 equals the starting selectedIndex, so the method returns before touching the arrays,
     * which leaves avatarUrl unset and tv_ok disabled.
     */
    private fun selectAvatar(i: Int) {
        val ok = findViewById<TextView>(ResourceIds.id.tv_ok)!!
        // The enabled state is set before the early return, so it also applies when the index has
        // not changed.
        ok.isEnabled = i >= 0
        if (i == selectedIndex) {
            return
        }
        if (selectedIndex != -1) {
            avatarViews[selectedIndex].isSelected = false
        }
        avatarViews[i].isSelected = true
        avatarUrl = "http://pic.imagehost.example/" + avatarNames[i]
        selectedIndex = i
    }

    interface AvatarSelectListener {
        fun onTakePhoto()

        fun onAlbumSelected()

        fun onAvatarConfirmed(index: Int, httpUrl: String)
    }

}
