/*
 * Toggles an agreement RadioButton and persists its state in preferences under "radio_button_key".
 * Each new state is posted on the "UPDATE_RADION_BTN" LiveEventBus channel. Because the stored
 * value holds the state, all instances and buttons share one checked state.
 */
package com.hm.hxz.utils

import android.view.View
import android.widget.RadioButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.tools.SPUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

class PersistentRadioClickListener : View.OnClickListener {
    private var checked : Boolean? = SPUtils.getInstance().getBoolean("radio_button_key")

    constructor(radioButton : RadioButton) {
        radioButton.isChecked = SPUtils.getInstance().getBoolean("radio_button_key")
    }
    constructor()

    override fun onClick(v: View?) {

        val btn = v as RadioButton

        // Re-reads the stored value before flipping, so a change made by another instance is
        // honoured.
        checked = SPUtils.getInstance().getBoolean("radio_button_key")

        if (checked!!) {
            btn.isChecked = false
            checked = false
            SPUtils.getInstance().put("radio_button_key", false)
            LiveEventBus.get("UPDATE_RADION_BTN",Boolean::class.java).post(false)
        } else {
            btn.isChecked = true
            checked = true
            LiveEventBus.get("UPDATE_RADION_BTN",Boolean::class.java).post(true)
            SPUtils.getInstance().put("radio_button_key", true)
        }
    }

    fun checkAgreement() : Boolean {
        // Uses the flag cached at construction or at this instance's last click, not a fresh read
        // of preferences.
        return if (!checked!!) {
            ToastHelper.showLong("请先勾选协议")
            checked = false
            false
        } else {
            checked = true
            true
        }
    }
}
