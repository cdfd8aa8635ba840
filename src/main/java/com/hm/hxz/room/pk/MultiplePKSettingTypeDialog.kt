/*
 * Shows a bottom dialog for choosing between two PK types, gift price and person count. The
 * factory stores the starting type in the arguments, and onCreate reads it back into pkType.
 * Tapping a row only changes the pending pkType and redraws the two check icons. The listener is
 * called only on confirm, so cancel or any other dismissal leaves the caller's type unchanged.
 */
package com.hm.hxz.room.pk

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo

class MultiplePKSettingTypeDialog : BaseDialogFragment(), View.OnClickListener {

    private val tag = "MultiplePKSettingTypeDialog"
    /**
     * Used only if no arguments are present; otherwise onCreate overwrites it before the view is
     * built.
     */
    private var pkType = MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE // 默认按价值PK
    private var listener: OnTypeSelectListener? = null

    interface OnTypeSelectListener {
        fun onTypeSelected(type: Int)
    }

    companion object {
        /**
         * The type goes under "PK_TYPE" in the arguments, the key onCreate reads.
         */
        fun createWithPkType(pkType: Int): MultiplePKSettingTypeDialog {
            val dialog = MultiplePKSettingTypeDialog()
            val bundle = Bundle()
            bundle.putInt("PK_TYPE", pkType)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 for a missing key, but dialogs made by createWithPkType always
            // carry it.
            pkType = it.getInt("PK_TYPE")
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing the underlying dialog also removes the fragment, and the listener is not
        // notified.
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val v = inflater.inflate(
            R.layout.dialog_hxz_multiple_pk_setting_type,
            window?.findViewById<ViewGroup>(R.id.content),
            false
        )
        // A transparent background, full width and bottom gravity make the layout sit as a sheet
        // along the bottom edge.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0x00000000))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_select_1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_select_2).setOnClickListener(this)
        // Called once after binding so the icons reflect the type passed in, before any row is
        // tapped.
        updateSelection()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> this.dismiss()
            R.id.tv_confirm -> {
                // Reports the pending type, possibly unchanged from the start, then closes.
                listener?.onTypeSelected(pkType)
                this.dismiss()
            }
            R.id.ll_select_1 -> {
                pkType = MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE
                updateSelection()
            }
            R.id.ll_select_2 -> {
                pkType = MultiplePkVoteInfo.PK_TYPE_PERSON_NUM
                updateSelection()
            }
        }
    }

    private fun updateSelection() {
        // Any value other than PK_TYPE_GIFT_PRICE marks the second row as selected.
        if (pkType == MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE) {
            requireView().findViewById<ImageView>(R.id.iv_select_1).setImageResource(R.drawable.multiple_pk_pig_ic_type_selected)
            requireView().findViewById<ImageView>(R.id.iv_select_2).setImageResource(R.drawable.multiple_pk_pig_ic_type_unselected)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_select_1).setImageResource(R.drawable.multiple_pk_pig_ic_type_unselected)
            requireView().findViewById<ImageView>(R.id.iv_select_2).setImageResource(R.drawable.multiple_pk_pig_ic_type_selected)
        }
    }

    fun setOnTypeSelectListener(listener: OnTypeSelectListener) {
        // A single listener is kept; each call replaces the previous one.
        this.listener = listener
    }
}
