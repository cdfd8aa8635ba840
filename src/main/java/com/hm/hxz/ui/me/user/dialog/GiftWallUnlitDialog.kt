/*
 * Shows the details of one gift-wall entry in a centred dialog sized to its content. newInstance
 * stores the GiftWallInfo in the arguments, and onCreate reads it back into giftWallInfo.
 * onCreateView sets up the window. onViewCreated then fills in the name, how to get the gift, the
 * picture, and the price with an icon chosen by gift type. If no info arrived, it shows a toast
 * and closes instead.
 */
package com.hm.hxz.ui.me.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.GiftWallInfo
import com.pelridor.xchat_framework.util.DrawableUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 描述：礼物墙未点亮弹框
 */
class GiftWallUnlitDialog : BaseDialogFragment() {

    /**
     * Set only from the arguments in onCreate; it stays null if they are missing, and
     * onViewCreated closes the dialog in that case.
     */
    private var giftWallInfo: GiftWallInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The key must match the one newInstance writes. The cast to a nullable type gives
            // null, not an exception, when the entry is absent.
            giftWallInfo = getSerializable("giftWallInfo") as GiftWallInfo?
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window is configured here, so the dialog must already exist when the view is
        // created; the `!!` throws otherwise.
        dialog!!.window!!.run {
            val v = inflater.inflate(R.layout.dialog_hxz_gift_wall_unlit, findViewById(android.R.id.content), false)
            isCancelable = true
            // Zero padding and a transparent background let the layout's own shape set the visible
            // bounds.
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(0))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            return v
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early because every binding below dereferences giftWallInfo with `!!`.
        if (giftWallInfo == null) {
            ToastHelper.showShort("数据异常请重试!")
            dismiss()
            return
        }

        view.findViewById<TextView>(R.id.tv_gift_name).text = giftWallInfo!!.giftName
        view.findViewById<TextView>(R.id.tv_gift_get_des).text = giftWallInfo!!.getGiftWay
        // A null or empty URL skips loading and leaves the image view as the layout defines it.
        if (!TextUtils.isEmpty(giftWallInfo!!.picUrl)) {
            ImageLoader2.loadImage(context, giftWallInfo!!.picUrl, view.findViewById<ImageView>(R.id.iv_gift_url))
        }


        // giftType 5 picks the integral icon; any other value, for example 1, picks the currency
        // icon.
        val drawable = DrawableUtils.getDrawable(context,if (giftWallInfo!!.giftType == 5) {
            R.drawable.hxz_ic_integral_small
        } else
            R.drawable.ic_hxz_pig_currency)

        // The icon goes in the end slot, after the price text.
        view.findViewById<MarqueeTextView>(R.id.mtv_gift_price).setCompoundDrawablesRelative(null, null, drawable, null)
        view.findViewById<MarqueeTextView>(R.id.mtv_gift_price).text = giftWallInfo!!.giftPrice.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(giftWallInfo: GiftWallInfo): GiftWallUnlitDialog {
            val dialog = GiftWallUnlitDialog()
            val bundle = Bundle()
            bundle.putSerializable("giftWallInfo", giftWallInfo)
            dialog.arguments = bundle
            return dialog
        }
    }
}
