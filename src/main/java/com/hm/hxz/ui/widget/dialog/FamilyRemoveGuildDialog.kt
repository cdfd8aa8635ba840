/*
 * Shows a small confirmation dialog asking whether a named union should be removed from the
 * family. newInstance stores the name in the arguments, onCreateView styles the window as a
 * transparent, wrap-sized popup, and onViewCreated fills the prompt and wires the buttons. The
 * caller registers an OnConfirmListener through setListener. Submit notifies it and then
 * dismisses, while cancel only dismisses.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class FamilyRemoveGuildDialog : BaseDialogFragment() {

    companion object {

        /**
         * The name goes into the arguments bundle under "unionName", the same key onViewCreated
         * reads back to build the prompt.
         */
        fun newInstance(unionName: String): FamilyRemoveGuildDialog {

            val dialog = FamilyRemoveGuildDialog()
            val bundle = Bundle()
            bundle.putString("unionName", unionName)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var listener: OnConfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates the dialog before its view, so the window exists here. Its
        // padding and background are cleared so only the inflated layout is visible.
        val window = dialog!!.window!!
        val layout = window.findViewById<ViewGroup>(android.R.id.content)
        // Passing the content view as parent with attach set to false lets the root's layout
        // params resolve without adding the view twice.
        val view = inflater.inflate(R.layout.dialog_family_remove_guild_hxz, layout, false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvContent = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_content)
        tvContent.text = "是否把" + arguments!!.getString("unionName") + "移除家族？"

        val tvCancel = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        val tvSubmit = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_submit)
        tvSubmit.setOnClickListener {
            // The listener is optional. With none set, submit just closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
    }

    /**
     * Returns this so creation and listener registration can be chained in one expression.
     */
    fun setListener(listener: OnConfirmListener): FamilyRemoveGuildDialog {
        this.listener = listener
        return this
    }

    interface OnConfirmListener {

        fun onConfirm()
    }
}
