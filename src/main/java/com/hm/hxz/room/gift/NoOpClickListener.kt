/*
 * An empty click listener; setting it makes a view consume clicks.
 */
package com.hm.hxz.room.gift

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
