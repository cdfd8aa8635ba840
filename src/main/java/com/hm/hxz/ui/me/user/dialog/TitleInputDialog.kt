/*
 * A full-width input sheet anchored to the bottom of the screen. Tapping send trims the text,
 * rejects an empty result, then closes and passes the text to the listener registered through
 * setListener. The listener is a plain field, not an argument, so it has to be set on each
 * instance that is shown.
 */
package com.hm.hxz.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.xchat_core.utils.StringUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 标题输入弹框
 */
class TitleInputDialog : BaseDialogFragment() {

    private var sendListener: OnSendClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.window!!.run {
            val v = inflater.inflate(R.layout.dialog_best_friend_tag_input_hxz, findViewById(android.R.id.content), false)
            isCancelable = true
            setBackgroundDrawable(ColorDrawable(0))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // Full width with wrap-content height; together with bottom gravity this gives a
            // bottom-sheet shape.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            return v
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StringUtils.setEditTextInputSpeChat(view.findViewById<EditText>(R.id.et_title_input))
        view.findViewById<TextView>(R.id.tv_send_title).setOnClickListener {
            // Trimming makes whitespace-only input count as empty: "   " becomes "" and is
            // rejected below.
            val title = view.findViewById<EditText>(R.id.et_title_input).text.toString().trim()

            if (TextUtils.isEmpty(title)) {
                ToastHelper.showLong("请输入数量")
                return@setOnClickListener
            }

            // The dialog closes before the listener runs. Without a listener set, the title is
            // dropped.
            dismiss()
            sendListener?.onSendClick(title)

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaces any earlier listener; it must be set before the user taps send.
     */
    fun setListener(sendOnclick: OnSendClickListener) {
        this.sendListener = sendOnclick
    }

    interface OnSendClickListener {
        fun onSendClick(input: String)
    }
}
