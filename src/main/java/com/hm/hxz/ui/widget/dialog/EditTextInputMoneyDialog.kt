/*
 * Shows a bottom-anchored, full-width dialog where the user enters a whole number in the range
 * minValue to maxValue, and passes the accepted value to a ConfirmListener. The range is copied
 * into the fragment arguments in init and read back in onCreate. onCreateView styles the window.
 * onViewCreated adds a text watcher that corrects input while the user types, and sets up a
 * confirm button that parses the number, checks the lower bound, dismisses the dialog and then
 * calls the listener. The listener lives only in a field, so a recreated dialog has none until
 * setListener is called again.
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
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_edittext_input_hxz.*

class EditTextInputMoneyDialog(private var index: Int = 0, private var minValue: Long = 0, private var maxValue: Long = 0) : BaseDialogFragment() {
    // When this is null, confirming a valid number only dismisses the dialog.
    private var listener: ConfirmListener? = null
    // The range travels in the arguments too, so a dialog the system recreates (through the
    // no-argument constructor) reads it back in onCreate.
    init {
        arguments = Bundle().apply {
            putLong("minValue", minValue)
            putLong("maxValue", maxValue)
        }
    }
    interface ConfirmListener{
        fun onConfirm(count: Int)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        minValue = requireArguments().getLong("minValue")
        maxValue = requireArguments().getLong("maxValue")

        // Called in onCreate, before the dialog is built, so the inputDialog style applies to it.
        setStyle(STYLE_NORMAL, R.style.inputDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A dialog and its window exist here only when the fragment is shown as a dialog;
        // otherwise these assertions throw.
        val window = dialog!!.window!!
        // The window's content view is passed only to supply layout params; attachToRoot is false
        // because the fragment attaches the returned view itself.
        val view = inflater.inflate(
            R.layout.dialog_edittext_input_hxz,
            window.findViewById(android.R.id.content),
            false
        )

        setCancelable(true)

        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // The width matches the screen, the height wraps the content, and the gravity below pins
        // the dialog to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        return view
    }

    // Run at the end of onViewCreated, once et_number exists, so the hint shows the range read in
    // onCreate.
    private fun updateHint(){
        ((et_number.setHint("请输入${minValue}-${maxValue}之间的整数")))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Example with min 1 and max 500: typing "6000" exceeds 500, so a toast shows and the
            // text becomes "500". Because setText fires this watcher again, the second pass sees
            // 500, which is not above the limit, and stops there.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val editable = et_number.text.toString().trim()
                    val len: Int = editable.trim().length
                    if (TextUtils.isEmpty(editable)) {
                        return
                    }
                    // A leading zero clears the whole field, and the resulting empty text returns
                    // early on the next pass.
                    if (editable.startsWith("0")) {
                        ToastHelper.showShort("首位不能为0")
                        et_number.setText("")
                        et_number.setSelection(0)
                        return
                    }
                    // Text that is not a number, or is too long for a Long, throws
                    // NumberFormatException. The catch below drops it and leaves the text as
                    // typed.
                    if (editable.trim().toLong() > maxValue) {
                        ToastHelper.showShort("请输入${minValue}-${maxValue}之间的整数")
                        et_number.setText(String.format(maxValue.toString()))
                        et_number.setSelection(len - 1)
                    }
                } catch (e: Exception) {
                }

            }
        })

        // An empty field shows a toast and keeps the dialog open; nothing reaches the listener.
        tv_confirm.setOnClickListener {
            val number = et_number.text.toString().trim()
            if(TextUtils.isEmpty(number)){
                ToastHelper.showShort("请输入数量")
                return@setOnClickListener
            }
            // Only the lower bound is checked here. The text watcher already caps the text at
            // maxValue; a number too big for an Int is refused with the range hint.
            val count = number.toIntOrNull() ?: run {
                ToastHelper.showShort("请输入${minValue}-${maxValue}之间的整数")
                return@setOnClickListener
            }
            // The Int count is compared with the Long bound. For example, with a minimum of 10,
            // entering "5" shows the toast and keeps the dialog open.
            if (count < minValue){
                ToastHelper.showShort("数量必须大于等于$minValue")
                return@setOnClickListener
            }

            // The dialog is dismissed before the listener receives the count.
            dismiss()
            listener?.onConfirm(count)
        }
        updateHint()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
