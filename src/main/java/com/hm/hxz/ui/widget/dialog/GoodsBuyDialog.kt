/*
 * Lets the user enter a quantity for a mall goods item and confirm a purchase. newInstance
 * serializes the MallFriendGoodsBean into the arguments. onViewCreated reads it back, shows the
 * name, image and per-item gold price, and keeps the goods id. Pressing buy validates the typed
 * quantity and, when it is positive, passes the goods id and quantity to the OnBuyListener before
 * dismissing. The purchase itself is left to the listener.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.utils.ImageLoader2 as ImageLoadUtils
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean
import com.pelridor.xchat_framework.util.util.ToastHelper

class GoodsBuyDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(data: MallFriendGoodsBean): GoodsBuyDialog {

            val dialog = GoodsBuyDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var listener: OnBuyListener? = null
    /**
     * Stays -1 until onViewCreated copies the id from the bean. quantity is overwritten on each
     * valid buy press.
     */
    private var goodsId = -1
    private var quantity = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog!!.window!!
        val layout = window.findViewById<ViewGroup>(android.R.id.content)
        val view = inflater.inflate(R.layout.dialog_hxz_goods_buy, layout, false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The window is centered and wrap-sized with a transparent background, so the layout's own
        // shape shows.
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bean is read from the same "data" key that newInstance wrote.
        val bean = arguments?.get("data") as MallFriendGoodsBean
        goodsId = bean.id

        val tvName = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_name)
        tvName.text = bean.goodsName

        ImageLoadUtils.loadImage(
            context,
            bean.picUrl,
            requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_goods)
        )

        val tvPrice = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_price)
        // The price is shown per unit, e.g. a goldPrice of 50 displays as "50/个".
        tvPrice.text = bean.goldPrice.toString() + "/个"

        // The quantity field starts at "1" with the cursor placed after it, so typing appends to
        // the value.
        requireView().findViewById<EditText>(ResourceIds.ViewIds.et_num).setText("1")
        requireView().findViewById<EditText>(ResourceIds.ViewIds.et_num).setSelection(
            requireView().findViewById<EditText>(
                ResourceIds.ViewIds.et_num
            ).length()
        )

        val tvBuy = requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_buy)
        tvBuy.setOnClickListener {
            val etNum = requireView().findViewById<EditText>(ResourceIds.ViewIds.et_num)
            // The input is trimmed first. Blank input shows a toast and keeps the dialog open.
            val endStr = etNum.text.toString().trim()
            if (TextUtils.isEmpty(endStr)) {
                ToastHelper.showLong("请输入数量")
                return@setOnClickListener
            }
            // The parsed value must be above zero. "0" or "-2" shows a toast and returns, while
            // "3" reaches the listener as quantity 3.
            quantity = endStr.toInt()
            if (quantity <= 0) {
                ToastHelper.showLong("数量必须大于0")
                return@setOnClickListener
            }
            // With no listener set, a valid press only dismisses the dialog.
            listener?.onBuy(goodsId, quantity)
            dismiss()
        }
    }

    fun setListener(listener: OnBuyListener) {
        this.listener = listener
    }

    interface OnBuyListener {

        fun onBuy(goodsId: Int, quantity: Int)
    }
}
