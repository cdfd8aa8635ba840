/*
 * Bottom dialog that lets the user pick one of two payment types and reports the choice through
 * OnSelPayTypeListener. newInstance stores the number of types in the arguments. onViewCreated
 * reads that number, marks the current selection, binds the clicks and hides the type-1 row when
 * only one type exists. selectedType is shared by the row listeners, refreshSelection and the
 * charge button, which passes its value to the listener. setOnSelPayTypeListener must be called
 * before the charge button is tapped.
 */
package com.hm.hxz.ui.me.wallet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.widget.DrawableTextView

class SelPayTypeDialog : BaseDialogFragment() {
    private var selPayTypeListener: OnSelPayTypeListener? = null

    /**
     * Public so a caller can preset it before the view is built; refreshSelection reads it in
     * onViewCreated.
     */
    var selectedType = 2 // 选中类型 1 为支付宝支付，2 为微信支付
    /**
     * Overwritten from the "typeCount" argument in onViewCreated; a missing key gives 0, which
     * takes the more-than-one-type branch.
     */
    private var typeCount: Int = 2 // 支付方式总个数

    companion object { /** 实例化一个SelPayTypeDialog
         * @param typeCount 支付方式的总个数*/
        fun newInstance(typeCount: Int): SelPayTypeDialog {
            val selPayType = SelPayTypeDialog()
            val bundle = Bundle()
            bundle.putInt("typeCount", typeCount)
            selPayType.arguments = bundle
            return selPayType
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assumes the dialog exists when the view is created; its window may still be null, hence
        // the check below.
        val window = dialog!!.window
        // The parent is used only for layout params, because attachToRoot is false.
        val view = inflater.inflate(R.layout.dialog_hxz_sel_pay_type, window?.findViewById(R.id.content), false)
        if (null != window) {
            // Full width, content height, anchored at the bottom, with a transparent window so
            // that only the layout's own background shows.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true


        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            typeCount = it.getInt("typeCount")
        }
        refreshSelection()
        bindClickListeners()
        // Must run after bindClickListeners, because performClick on the type-2 row relies on that
        // listener to set selectedType.
        updatePayTypeVisibility()
    }

    /** 更新支付类型布局的显示隐藏*/
    private fun updatePayTypeVisibility() {
        if (typeCount == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_alipay_pay).visibility = View.GONE
            // Selects type 2, the only remaining type, through the click listener bound earlier.
            requireView().findViewById<LinearLayout>(R.id.ll_wx_pay).performClick()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_alipay_pay).visibility = View.VISIBLE

        }
    }

    /** 刷新选中的支付类型*/
    private fun refreshSelection() {
        // Exactly one indicator is selected for the values 1 or 2; any other value leaves both
        // unselected.
        requireView().findViewById<ImageView>(R.id.iv_wx_select).isSelected= selectedType == 2
        requireView().findViewById<ImageView>(R.id.iv_alipay_select).isSelected= selectedType == 1
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener{dismiss()}
        requireView().findViewById<LinearLayout>(R.id.ll_wx_pay).setOnClickListener {
            selectedType = 2
            refreshSelection()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_alipay_pay).setOnClickListener {
            selectedType = 1
            refreshSelection()
        }

        requireView().findViewById<DrawableTextView>(R.id.tv_charge).setOnClickListener {
            // Does not dismiss the dialog; that is left to the listener or the back icon. Throws
            // if no listener was set.
            selPayTypeListener!!.onPayTypeSelected(selectedType)
        }
    }

    fun setOnSelPayTypeListener(onSelPayTypeListener: OnSelPayTypeListener) {
        selPayTypeListener = onSelPayTypeListener;
    }

    interface OnSelPayTypeListener {
        fun onPayTypeSelected(payType: Int)
    }
}
