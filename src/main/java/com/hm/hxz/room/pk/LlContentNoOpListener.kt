/*
 * An empty click listener; setting it makes a view consume clicks.
 */
package com.hm.hxz.room.pk

import android.view.View

internal object LlContentNoOpListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
