/*
 * Presents a first-launch notice about the user agreement and privacy policy, with cancel and
 * agree buttons. BaseDialog inflates the layout from getLayoutId and hands a ViewHolder to
 * convertView. convertView builds the notice text from colored and clickable segments and wires
 * the buttons. onStart fixes the window at 343dp wide and makes it non-cancelable, so back presses
 * and outside taps do not close it. Agreeing saves a preference flag before dismissing and
 * notifying the OnTipActionListener.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.SpUtils
import com.pelridor.xchat_framework.util.util.SpanUtils

class FirstOpenTipDialog : BaseDialog() {

    private var listener: OnTipActionListener? = null

    override fun onStart() {
        super.onStart()
        // Both null checks skip the window styling when the dialog or its context is absent.
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null && context != null) {
                val color: Int
                color = ContextCompat.getColor(context!!, android.R.color.transparent)
                window.setBackgroundDrawable(ColorDrawable(color))
                // The 343dp width is converted to pixels for the current density, e.g. 1029px at
                // 3x density. The height wraps the content.
                window.setLayout(
                    DensityUtils.dip2px(window.context, 343f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog!!.setCancelable(false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_hxz_first_open_tip
    }

    override fun convertView(holder: ViewHolder?) {
        val tvDesc: TextView = holder!!.getView(R.id.tv_desc)
        val tvCancel: TextView = holder.getView(R.id.tv_cancel)
        val tvOk: TextView = holder.getView(R.id.tv_ok)

        // Cancel does not dismiss the dialog. Closing it, or leaving the screen, is left to the
        // listener's onCancel.
        tvCancel.setOnClickListener {
            if (listener != null) {
                listener!!.onCancel()
            }
        }

        tvOk.setOnClickListener {
            //setSP缓存
            SpUtils.putPref(context, "first_show_login_tip_dialog", "open")
            dismiss()
            if (listener != null) {
                listener!!.onConfirm()
            }
        }

        // The notice is assembled as five ordered segments: plain prose, a clickable agreement
        // title, a connector, a clickable policy title, and closing prose. buildSpannable joins
        // them in list order.
        val items = ArrayList<HashMap<String, Any>>()
        items.add(SpanUtils.colorItem("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n你可阅读", ContextCompat.getColor(context!!, R.color.color_333333)))
        items.add(SpanUtils.clickItem("《用户协议》", ContextCompat.getColor(context!!, R.color.color_FA77F1), UserAgreementSpan(Object(), this, items)))
        items.add(SpanUtils.colorItem("和", ContextCompat.getColor(context!!, R.color.color_333333)))
        items.add(SpanUtils.clickItem("《隐私政策》", ContextCompat.getColor(context!!, R.color.color_FA77F1), PrivacyPolicySpan(Object(), this, items)))
        items.add(SpanUtils.colorItem("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。", ContextCompat.getColor(context!!, R.color.color_333333)))

        tvDesc.text = SpanUtils.buildSpannable(items)
        // LinkMovementMethod lets the click spans receive taps. The transparent highlight keeps
        // tapped text from flashing a selection color.
        tvDesc.movementMethod = LinkMovementMethod.getInstance()
        tvDesc.highlightColor = ContextCompat.getColor(context!!, R.color.transparent)
    }

    /**
     * When its span is tapped, this opens the user agreement page in CommonWebViewActivity using
     * the owning dialog's context.
     */
    class UserAgreementSpan(o: Any, private val dialog: FirstOpenTipDialog, private val list: ArrayList<HashMap<String, Any>>) : SpanUtils.ClickCallback(o) {
        override fun onClick2() {
            CommonWebViewActivity.start(dialog.context, WebUrl.getUserAgreement())
        }
    }

    /**
     * Works like UserAgreementSpan but loads the privacy policy address instead.
     */
    class PrivacyPolicySpan(o: Any, private val dialog: FirstOpenTipDialog, private val list: ArrayList<HashMap<String, Any>>) : SpanUtils.ClickCallback(o) {
        override fun onClick2() {
            CommonWebViewActivity.start(dialog.context, WebUrl.getUserPolicy())
        }
    }

    fun setListener(onItemClick: OnTipActionListener) {
        this.listener = onItemClick
    }

    interface OnTipActionListener {

        fun onConfirm()

        fun onCancel()
    }
}
