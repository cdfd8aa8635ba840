/*
 * Collects a whole number from 1 to 200 in a full-width input dialog anchored to the bottom of the
 * screen. A TextWatcher on the field clamps any typed value above 200 back to 200 as the user
 * types. The confirm button checks again for empty, below-1 and above-200 values, and only then
 * dismisses and passes the number to the listener set through setListener. In both paths, parse
 * failures are caught and ignored, so text that Int parsing rejects leaves the dialog as it is.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_framework.util.util.ToastHelper

class EditTextInputDialog : BaseDialogFragment() {
    private var listener: InputListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only when it runs before the dialog is built, which is why it is
        // called here in onCreate.
        setStyle(STYLE_NORMAL, R.style.inputDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window!!
        val root: ViewGroup = window.findViewById(android.R.id.content)
        val contentView = inflater.inflate(R.layout.dialog_edittext_input_hxz, root, false)
        isCancelable = true
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A full width combined with bottom gravity places the input along the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<EditText>(ResourceIds.id.et_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // toInt throws on text it cannot parse, such as a value beyond Int range like
                // 99999999999; the catch swallows the error and the field keeps its text.
                try {
                    val number: String = requireView().findViewById<EditText>(ResourceIds.id.et_number).text.toString().trim()
                    // An empty field is allowed while typing; the confirm button reports it
                    // instead.
                    if (TextUtils.isEmpty(number)) {
                        return
                    }
                    if (number.toInt() > 200) {
                        ToastHelper.showShort("数量必须小于等于200")
                        // setText fires this watcher again, but 200 fails the > 200 test, so the
                        // loop ends after one round; setSelection then puts the cursor at the end.
                        // Example: typing 250 shows the toast and replaces the text with 200.
                        requireView().findViewById<EditText>(ResourceIds.id.et_number).setText("200")
                        requireView().findViewById<EditText>(ResourceIds.id.et_number).setSelection("200".length)
                    }
                }catch (e: java.lang.Exception) {
                }
            }
        })

        requireView().findViewById<DrawableTextView>(ResourceIds.id.tv_confirm).setOnClickListener {
            try {
                val number: String = requireView().findViewById<EditText>(ResourceIds.id.et_number).text.toString().trim()
                if (TextUtils.isEmpty(number)) {
                    ToastHelper.showShort("请输入数量")
                    return@setOnClickListener
                }
                if (number.toInt() <= 0) {
                    ToastHelper.showShort("数量必须大于等于1")
                    return@setOnClickListener
                }
                // This repeats the watcher's upper bound at confirm time, resetting the field to
                // 200 and keeping the dialog open.
                if (number.toInt() > 200) {
                    ToastHelper.showShort("数量必须小于等于200")
                    requireView().findViewById<EditText>(ResourceIds.id.et_number).setText("200")
                    return@setOnClickListener
                }
                // Only a value from 1 to 200 reaches this point; the text is parsed again for the
                // callback after the dialog starts closing.
                dismiss()
                listener?.onNumberInput(number.toInt())
            }catch (e: java.lang.Exception) {
            }
        }
    }

    fun setListener(listener: InputListener) {
        this.listener = listener
    }

    interface InputListener {
        fun onNumberInput(number: Int)
    }
}
