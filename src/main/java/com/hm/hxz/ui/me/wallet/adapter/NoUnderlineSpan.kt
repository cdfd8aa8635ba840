/*
 * Runs UnderlineSpan's own paint setup first, then turns the underline off again, so spanned text
 * draws without one.
 */
package com.hm.hxz.ui.me.wallet.adapter

import android.text.TextPaint
import android.text.style.UnderlineSpan

/**
 * 去除TextView的下划线
 */

class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(tp: TextPaint) {
        super.updateDrawState(tp)
        tp.isUnderlineText = false
    }
}
