/*
 * Shows a confirm dialog whose message, window gravity and button labels are carried in the
 * fragment arguments Bundle. createDialog fills that Bundle, and onCreate copies it into fields.
 * onCreateView styles the window and places it using the stored gravity, and onViewCreated writes
 * the texts and wires both buttons. The cancel button only dismisses. The submit button dismisses
 * and then calls the listener set through setClickListener.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class ConfirmDialog : BaseDialogFragment() {
    private var clickListener: OnConfirmListener? = null
    private var gravity = Gravity.CENTER
    private var content = ""
    private var leftText = ""
    private var rightText = ""

    fun getClickListener(): OnConfirmListener? {
        return clickListener
    }

    companion object {

        /**
         * The defaults give a centered dialog with the two standard button labels; callers chain
         * setClickListener on the returned instance.
         */
        fun createDialog(
            content: String,
            gravity: Int = Gravity.CENTER,
            leftStr: String = "取消",
            rightStr: String = "确定"
        ): ConfirmDialog {
            val dialog = ConfirmDialog()
            val bundle = Bundle()
            bundle.putSerializable("content", content)
            bundle.putSerializable("gravity", gravity)
            bundle.putSerializable("leftStr", leftStr)
            bundle.putSerializable("rightStr", rightStr)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getInt gives 0 when the key is absent, and each string read falls back to empty,
            // which onViewCreated treats as "keep the layout's text".
            gravity = bundle.getInt("gravity")
            content = bundle.getString("content", "")
            leftText = bundle.getString("leftStr", "")
            rightText = bundle.getString("rightStr", "")
        }
    }

    /**
     * The window comes from the dialog that already exists at this point; inflating against the
     * content root with attachToRoot false supplies layout params without adding the view to that
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window!!
        val root: ViewGroup = window.findViewById(android.R.id.content)
        val contentView = inflater.inflate(R.layout.dialog_confirm_hxz, root, false)
        isCancelable = true
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)

        // With a wrap-content size, the gravity taken from the arguments, for example
        // Gravity.BOTTOM, decides where the box sits on screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(gravity)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty value leaves the text defined in the layout untouched.
        if (!TextUtils.isEmpty(content))
            requireView().findViewById<TextView>(ResourceIds.id.tv_content).text = content
        if (!TextUtils.isEmpty(rightText))
            requireView().findViewById<TextView>(ResourceIds.id.tv_submit).text = rightText

        requireView().findViewById<TextView>(ResourceIds.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(ResourceIds.id.tv_submit).setOnClickListener {
            // Dismissing first means the listener runs after the dialog has started closing.
            dismiss()
            clickListener?.onSubmit()
        }
    }

    fun setClickListener(onclickListener: OnConfirmListener): ConfirmDialog {
        clickListener = onclickListener
        return this
    }

    interface OnConfirmListener {
        fun onSubmit()
    }
}
