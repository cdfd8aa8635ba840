/*
 * Toggles an agreement RadioButton on each click and tracks the state itself, because a
 * RadioButton cannot be unchecked by tapping it again. checkAgreement shows a toast and returns
 * false until the box is ticked.
 */
package com.hm.hxz.utils

import android.view.View
import android.widget.RadioButton
import com.pelridor.xchat_framework.util.util.ToastHelper

class AgreementClickListener(radioButton: RadioButton) : View.OnClickListener {

    private var checked: Boolean? = radioButton.isChecked

    override fun onClick(v: View?) {
        val btn = v as RadioButton
        if (checked!!) {
            btn.isChecked = false
            checked = false
        } else {
            btn.isChecked = true
            checked = true
        }
    }

    fun checkAgreement(radioButton: RadioButton): Boolean {
        // Reads the button passed in, not the tracked flag, and then resyncs the flag to it.
        return if (!radioButton.isChecked) {
            ToastHelper.showLong("请先勾选协议")
            checked = false
            false
        } else {
            checked = true
            true
        }
    }
}
