/*
 * Shows a centered dialog asking the user to accept a guild agreement before joining. The body
 * text is three styled spans, and the middle span is a link that opens the agreement web page.
 * Submit calls the SubmitListener and then dismisses; cancel only dismisses. Instances come from
 * Factory.newInstance, and setListener returns the dialog so the two calls can be chained.
 */
package com.hm.hxz.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.yuanwei.R
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_framework.util.util.SpanUtils
import kotlinx.android.synthetic.main.dialog_family_guild_agreement_hxz.*

class FamilyGuildAgreementDialog : BaseDialogFragment() {
    interface SubmitListener{
        fun onSubmit()
    }
    // Not saved in arguments, so after recreation submit only dismisses.
    private var listener: SubmitListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val window = dialog!!.window!!
        val view = inflater.inflate(R.layout.dialog_family_guild_agreement_hxz, window.findViewById(android.R.id.content), false)

        setCancelable(true)

        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is centered and sized to its content in both directions.
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_cancel.setOnClickListener { dismiss() }
        tv_submit.setOnClickListener {
            // The listener runs before dismiss.
            listener?.onSubmit()
            dismiss()
        }
        // The items are joined in list order by SpanUtils.buildSpannable: grey text, the blue
        // clickable title, then grey text.
        val list = mutableListOf<HashMap<String, Any>>()
        list.add(SpanUtils.colorItem("申请加入公会前，请认真阅读并充分了解", ContextCompat.getColor(context!!, R.color.color_666666)))
        list.add(SpanUtils.clickItem("《公会签约协议》", ContextCompat.getColor(context!!, R.color.color_00BEF9), object : SpanUtils.ClickCallback(Any()) {
            override fun onClick2() {
                // Opens the agreement page in CommonWebViewActivity with the URL from
                // WebUrl.sociatyAgreement().
                CommonWebViewActivity.start(context, WebUrl.sociatyAgreement())
            }
        }))
        list.add(SpanUtils.colorItem("，点击同意即代表你已阅读并同意全同意即代表你已阅读并同意全部条款。", ContextCompat.getColor(context!!, R.color.color_666666)))
        tv_content.text = SpanUtils.buildSpannable(list)
        // Without LinkMovementMethod, the TextView does not pass taps to the clickable span.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background that would otherwise flash when the link is
        // pressed.
        tv_content.highlightColor = ContextCompat.getColor(context!!, R.color.transparent)
    }

    // Returns this so that newInstance().setListener(...) can be chained.
    fun setListener(listener: SubmitListener): FamilyGuildAgreementDialog {
        this.listener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object Factory {
        fun newInstance(): FamilyGuildAgreementDialog{
            return FamilyGuildAgreementDialog()
        }
    }
}
