/*
 * Shows a confirmation dialog whose message, confirm-button text, window gravity and vertical
 * offset come from its arguments. newInstance packs the four values and onCreate copies them into
 * fields. onCreateView applies the gravity and offset to the window, and onViewCreated sets the
 * texts and buttons. Cancel only dismisses. Submit dismisses and then calls the OnConfirmListener,
 * which must be set with setOnConfirmListener first.
 */
package com.hm.hxz.ui.me.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class BestFriendConfirmDialog : BaseDialogFragment() {

    /**
     * These defaults apply only when the dialog has no arguments, because newInstance always
     * supplies all four values.
     */
    private var gravity = Gravity.CENTER
    private var spacing = 0
    private var content = ""
    private var rightText = ""
    var confirmListener: OnConfirmListener? = null
        private set

    companion object {
        fun newInstance(
            content: String,
            rightStr: String,
            gravity: Int, spacing: Int
        ): BestFriendConfirmDialog {
            val fragment = BestFriendConfirmDialog()
            val bundle = Bundle()
            // The ints are stored as Serializable Integers, which getInt in onCreate can still
            // read.
            bundle.putSerializable("gravity", gravity)
            bundle.putSerializable("spacing", spacing)
            bundle.putSerializable("content", content)
            bundle.putSerializable("rightStr", rightStr)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            gravity = it.getInt("gravity")
            spacing = it.getInt("spacing")
            content = it.getString("content", "")
            // A missing or null string becomes empty, and onViewCreated treats empty as "keep the
            // layout text".
            rightText = it.getString("rightStr", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 设置Dialog的布局
        val window = dialog!!.window!!
        val view = inflater.inflate(
            R.layout.dialog_best_friend_confirm_hxz,
            window.findViewById(android.R.id.content),
            false
        )
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(gravity) // 设置对齐方式
        // Any positive spacing turns on a fixed y offset of 100 on the window. The spacing value
        // itself is not used as the offset.
        if (spacing > 0) {
            val layoutParam = window.attributes
            layoutParam.y = 100      //对齐方式微调
            window.attributes = layoutParam
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Empty content or button text keeps the layout's own strings, as happens when the detail
        // dialog passes empty strings.
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_content).text = content
        }
        if (!TextUtils.isEmpty(rightText)) {
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_submit).text = rightText
        }
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener {
            this@BestFriendConfirmDialog.dismiss()
        }
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_submit).setOnClickListener {
            // Dismiss runs before the callback. If no listener was set, the !! throws at this
            // point.
            this@BestFriendConfirmDialog.dismiss()
            confirmListener!!.onConfirm()
        }
    }

    fun setOnConfirmListener(onclickListener: OnConfirmListener) {
        confirmListener = onclickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This single callback is fired only by the submit button, not by cancel or by any other way
     * of closing.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }
}
