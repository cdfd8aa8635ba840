/*
 * Shows the carrot game rules as a bottom dialog whose body is a web page. onCreateView inflates
 * and styles the window like the other carrot dialogs, and onViewCreated adds a
 * CommonWebViewFragment for the rule URL into fl_main.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.web.CommonWebViewFragment
import com.hm.yuanwei.R
import com.pelridor.xchat_core.WebUrl

class CarrotRuleDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.dialog_hxz_protect_carrot_rule,
            dialog!!.window!!.findViewById(Window.ID_ANDROID_CONTENT),
            false
        )

        isCancelable = true
        with(dialog!!.window!!) {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A child fragment transaction ties the web page's lifetime to this dialog;
        // commitAllowingStateLoss lets the add go through even after the host's state was saved,
        // and in that case the transaction is not restored.
        childFragmentManager.beginTransaction().run {
            add(
                R.id.fl_main,
                CommonWebViewFragment.newInstance(WebUrl.getBreakEggRuleUrl()),
                "CommonWebViewFragment"
            ).commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
