/*
 * Asks the user to confirm an action with a centered dialog showing a message, a cancel button and
 * a sure button whose label is passed in. newInstance stores position, content and rightStr in the
 * arguments; onCreate reads them, and onViewCreated fills the texts and wires the buttons. Cancel
 * only dismisses. Sure dismisses and then calls the listener set through setOnSureClick with the
 * stored position, so a caller can tell which item the confirmation was for.
 */
package com.hm.hxz.ui.me.guild.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

/**
 * 确认弹框
 *
 */
class SureDialog : BaseDialogFragment() {

    /**
     * Passed through unchanged from newInstance to onSure; the dialog never interprets it. It is 0
     * when the key is absent.
     */
    var position: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt("position")
            content = it.getString("content", "")
            rightStr = it.getString("rightStr", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Same window setup as the other dialogs here: transparent, full width, content height,
        // centered and cancelable.
        val window = dialog!!.window!!
        val view = inflater.inflate(R.layout.dialog_family_guild_sure_hxz, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindText()
        bindClickListeners()
    }

    private var content: String = ""
    private var rightStr: String = ""

    private fun bindText() {
        // The message goes to tv_content, and rightStr becomes the sure button's label.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_content).text = content
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_sure).text = rightStr
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_cancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })

        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_sure)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Dismiss runs before the callback. With no listener set, the tap only
                        // closes the dialog.
                        dismiss()
                        if (onSureClick != null) {
                            onSureClick!!.onSure(position)
                        }
                    }
                })
    }


    /**
     * Held only in this field and not in the arguments, so it has to be set on the instance before
     * it is shown.
     */
    private var onSureClick: OnSureClickListener? = null

    fun setOnSureClick(onSureClick: OnSureClickListener) {
        this.onSureClick = onSureClick
    }

    interface OnSureClickListener {
        fun onSure(position: Int)
    }

    companion object {

        /**
         * A caller that has no item to refer to can pass any position, as GuildInfoDialog passes
         * 0.
         */
        fun newInstance(position: Int, content: String, rightStr: String): SureDialog {
            val guildChangeDialog = SureDialog()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("content", content)
            args.putString("rightStr", rightStr)
            guildChangeDialog.arguments = args
            return guildChangeDialog
        }
    }

}
