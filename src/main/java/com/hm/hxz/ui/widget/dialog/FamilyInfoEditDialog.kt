/*
 * Shows a full-width dialog for editing a family name or a guild name, chosen by type, with
 * optional existing text filled in. Factory.newInstance stores type and content in the arguments,
 * and onCreate reads them back. The data-binding layout is given this fragment as its click
 * handler, so clicks arrive in onClick. Confirming non-empty text sends it to the listener and
 * then dismisses.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.databinding.DialogFamilyInfoEditHxzBinding
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_family_info_edit_hxz.*

class FamilyInfoEditDialog : BaseDialogFragment(), View.OnClickListener {
    // A value of 0 selects the family title and messages; any other value selects the guild ones.
    private var type = 0
    private var content: String? = null
    private var listener: OnContentConfirmListener? = null
    private var binding : DialogFamilyInfoEditHxzBinding? = null

    interface OnContentConfirmListener {
        fun onConfirm(s: String)
    }

    // Used both as the input filter's limit and as the bound on the initial cursor position.
    private var maxLength: Int = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // When the dialog is constructed without newInstance, the arguments are null and the
        // defaults remain: type 0 and no content.
        if (arguments != null) {
            type = arguments.getInt("type")
            content = arguments.getString("content")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val window = dialog!!.window!!
        // The binding is kept in a field because onViewCreated sets its click listener.
        binding = DataBindingUtil.inflate<DialogFamilyInfoEditHxzBinding>(inflater, R.layout.dialog_family_info_edit_hxz, window.findViewById(android.R.id.content), false)

        setCancelable(true)

        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hands this fragment to the binding as its click handler, so taps on views bound to it
        // reach onClick.
        binding!!.setClickListener(this)
        tv_title.text = if (type == 0){"家族名称"}else {"公会名称"}
        // Assigning filters replaces any filters the layout set, leaving only the length limit.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(maxLength)
        et_content.filters = filters as Array<InputFilter>

        // setText also passes through the length filter, so a 14-character name is shown as its
        // first 10 characters. The cursor then goes to min(14, 10) = 10, the end of the shown
        // text.
        if (!TextUtils.isEmpty(content)) {
            et_content.setText(content)
            et_content.setSelection(Math.min(content!!.length, maxLength))
        }
    }

    override fun onClick(v: View?) {
        // Taps on rl_main or iv_close close the dialog; taps on tv_title and ll_content do
        // nothing.
        when (v?.id) {
            R.id.rl_main -> dismiss()
            R.id.iv_close -> dismiss()
            R.id.tv_title -> {
            }
            R.id.ll_content -> {
            }
            R.id.iv_confirm -> {
                // The text is not trimmed, so only a fully empty field is refused.
                val toString = et_content.text.toString()
                if (TextUtils.isEmpty(toString)) {
                    if (type == 0) {
                        ToastHelper.showLong("家族名字不能为空")

                    } else {
                        ToastHelper.showLong("公会名称不能为空")
                    }
                    return
                }
                // The listener receives the text before the dialog is dismissed.
                listener?.onConfirm(toString)
                dismiss()
            }
        }
    }

    fun setListener(listener: OnContentConfirmListener): FamilyInfoEditDialog {
        this.listener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * Content is put in the arguments only when it is non-null, so onCreate reads it as null
         * otherwise.
         */
        fun newInstance(type: Int, content: String?): FamilyInfoEditDialog {
            val fragment = FamilyInfoEditDialog()
            val args = Bundle()
            args.putInt("type", type)
            if (content != null) {
                args.putString("content", content)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
