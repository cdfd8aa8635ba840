/*
 * Shows a centered, cancelable dialog with a title, a scrollable body text and one button that
 * only closes it. newInstance stores the three strings in the arguments, and onCreate copies them
 * into private fields. onViewCreated writes them into the views through bindViews before wiring
 * the button. Nothing is returned to the caller.
 */
package com.hm.hxz.ui.me.guild.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class HintDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, all three texts stay empty; a missing key also falls back to the
        // empty default.
        arguments?.let {
            hintTitle = it.getString("hintTitle", "")
            hintContent = it.getString("hintContent", "")
            hintRightStr = it.getString("hintRightStr", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching. The window is made transparent, full width, content height
        // and centered, and back press or outside taps close it.
        val window = dialog!!.window!!
        val view = inflater.inflate(R.layout.dialog_hxz_hint, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        // This button carries hintRightStr as its label, and tapping it only dismisses the dialog.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hint_know)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })
    }

    /**
     * These are initialised at construction, so they hold empty strings until onCreate overwrites
     * them from the arguments.
     */
    private var hintTitle: String = ""
    private var hintContent: String = ""
    private var hintRightStr: String = ""

    private fun bindViews() {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hint_title).text = hintTitle
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hint_content).text = hintContent
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hint_know).text = hintRightStr
        // ScrollingMovementMethod lets the body text scroll inside its TextView when it is longer
        // than the view.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hint_content)
                .movementMethod = ScrollingMovementMethod()
    }

    companion object {

        /**
         * The third string is the button label, not a second line of text.
         */
        fun newInstance(hintTitle: String, hintContent: String, hintRightStr: String): HintDialog {
            val hintDialog = HintDialog()
            val args = Bundle()
            args.putString("hintTitle", hintTitle)
            args.putString("hintContent", hintContent)
            args.putString("hintRightStr", hintRightStr)
            hintDialog.arguments = args
            return hintDialog
        }
    }

}
