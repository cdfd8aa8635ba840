/*
 * Shows a centered check-in result that closes itself two seconds after its view is built.
 * newInstance packs the day, coin amount and picture URL into arguments, and onCreate copies them
 * into fields. onCreateView styles the dialog window, and onViewCreated fills in the texts and the
 * image. Day 7 is handled apart from other days: the coin line and default icon are dropped, and
 * picUrl is loaded in their place when it is not all digits.
 */
package com.hm.hxz.ui.sign.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.xchat_core.utils.ThreadUtil

// 签到弹窗
class CheckedInDialog : BaseDialogFragment() {

    private var day: Int = 0

    private var mcoinAmount: Int = 0

    private var picUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            day = it.getInt("day")
            mcoinAmount = it.getInt("mcoinAmount")
            // The template turns a missing "picUrl" key into the text "null" instead of a null
            // String. newInstance leaves that key out when the URL is empty.
            picUrl = "${it.getString("picUrl")}"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both non-null assertions rely on DialogFragment having built its dialog before
        // onCreateView is called.
        val window: Window = dialog!!.window!!
        val view = inflater.inflate(R.layout.dialog_checked_in_hxz, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For day 3 this reads "已连续签到3天".
        requireView().findViewById<TextView>(ViewIds.tv_checked_in_count).text = "已连续签到${day}天"
        requireView().findViewById<TextView>(ViewIds.tv_checked_in_integral).text = "${mcoinAmount}" + requireContext().getString(R.string.dian_dian_coin)
        requireView().findViewById<TextView>(ViewIds.tv_checked_in_integral).visibility = if (day != 7) View.VISIBLE else View.GONE
        // Resource 0 clears the icon on day 7, so the only image that can appear there is one
        // loaded from picUrl.
        requireView().findViewById<ImageView>(ViewIds.iv_checked_in).setImageResource(if (day != 7) R.drawable.hxz_ic_checked_in_integral else 0)

        //图片链接优先展示
        if (day == 7 && !TextUtils.isDigitsOnly(picUrl)) {
            ImageLoader2.loadImage(context, picUrl, requireView().findViewById<ImageView>(ViewIds.iv_checked_in))
        }

        // Closes the dialog on the UI thread 2000 ms after the view is set up, with no user action
        // needed.
        ThreadUtil.runInUIThread({ dismiss() }, (2000).toLong())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun newInstance(day: Int, mcoinAmount: Int, picUrl: String?) =
                CheckedInDialog().apply {
                    arguments = Bundle().apply {
                        putInt("day", day)
                        putInt("mcoinAmount", mcoinAmount)
                        if (!TextUtils.isEmpty(picUrl)){
                            putString("picUrl", picUrl)
                        }
                    }
                }
    }
}
