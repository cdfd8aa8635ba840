/*
 * Shows a full-screen, bottom-gravity dialog in which the user types a gift count and sends it.
 * The send tap checks that the trimmed text is not blank and is above zero, showing a toast and
 * keeping the dialog open otherwise. On success it dismisses first and then hands the count to the
 * registered SendClickListener. The keyboard is requested 200 ms after the view is created, and it
 * is hidden inside dismiss while the input field's window token still exists.
 */
package com.hm.hxz.room.gift

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 礼物输入弹窗
 */
class GiftInputDialog : BaseDialogFragment() {

     /**
      * Set this before the user taps send; if no listener is set, a valid count still closes the
      * dialog but goes nowhere.
      */
     fun setListener(sendOnclick: SendClickListener) {
        sendListener = sendOnclick
    }

    private var sendListener: SendClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be applied here, before the fragment builds its dialog, or it has no
        // effect.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogWindow = dialog!!.window
        // The window's content view is passed only as the parent for layout params; attachToRoot
        // is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.dialog_hxz_gift_input, dialogWindow!!.findViewById(android.R.id.content), false
        )
        isCancelable = true
        // Zero decor padding, a transparent background and MATCH_PARENT in both directions let the
        // layout cover the whole screen, so fl_main can act as the tap-outside area.
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialogWindow.setGravity(Gravity.BOTTOM)
        return view


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tv_send_number).setOnClickListener {
            val etNum = requireView().findViewById<EditText>(ViewIds.et_gift_number)
            val countStr = etNum.text.toString()
            val countStr2 = countStr.trim()
            // Example: input "  " trims to "", so the prompt toast shows and the dialog stays
            // open.
            if (TextUtils.isEmpty(countStr2)) {
                ToastHelper.showLong("请输入数量")
                return@setOnClickListener
            }
            val count = countStr2.toInt()
            // Example: input "0" parses to 0 and gets the "greater than 0" toast; only counts of 1
            // or more reach the listener.
            if (count <= 0) {
                ToastHelper.showLong("请输入大于0的数")
                return@setOnClickListener
            }
            // Dismissing before the callback hides the keyboard, through the overridden dismiss,
            // before the listener acts.
            dismiss()
            sendListener?.onSendClick(count)
        }
        //取消
        requireView().findViewById<FrameLayout>(ViewIds.fl_main).setOnClickListener { dismiss() }
        //拦截输入区域的点击，避免关闭弹窗
        requireView().findViewById<RelativeLayout>(ViewIds.rl_input).setOnClickListener(NoOpClickListener)
        val etGiftNumber = requireView().findViewById<EditText>(ViewIds.et_gift_number)
        showKeyboard(etGiftNumber)
    }


    /**
     * The keyboard is hidden before super.dismiss, while the input field is still attached and has
     * a window token.
     */
    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    private fun showKeyboard(et: View) {
        // The request runs 200 ms later, giving the dialog window time to show. It is skipped if
        // the fragment has lost its activity by then, since requireActivity would throw.
        et.postDelayed({
            if (activity == null) return@postDelayed
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et, 0)
        }, 200)
    }

    private fun hideKeyboard() {
        // This guard avoids the exception requireActivity throws once the fragment is detached.
        if (activity == null) return
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val etGiftNumber = requireView().findViewById<EditText>(ViewIds.et_gift_number)
        imm.hideSoftInputFromWindow(etGiftNumber.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Receives only counts that passed validation, so number is at least 1.
     */
    interface SendClickListener {
        fun onSendClick(number: Int)
    }
}
