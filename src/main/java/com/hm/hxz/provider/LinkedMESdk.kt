/*
 * Runs at app startup as an initializer with no dependencies. It configures the LinkedME
 * singleton, then LinkAccount with the same key, turns on debug mode for both only in debuggable
 * builds, and returns the configured LinkedME instance.
 */
package com.hm.hxz.provider

import android.content.Context
import androidx.startup.Initializer
import cc.selvozo.linkaccount.LinkAccount
import com.hm.hxz.ui.launch.activity.MiddleActivity
import com.microquation.linkedme.android.LinkedME
import com.pelridor.xchat_framework.util.config.BasicConfig

class LinkedMESdk : Initializer<LinkedME> {

    override fun create(context: Context): LinkedME {
        return initLinkedMe(context)
    }

    private fun initLinkedMe(context: Context): LinkedME {
        // The keyed getInstance call runs before every no-argument getInstance call below, which
        // then work on the configured instance.
        LinkedME.getInstance(context,"YOUR_LINKEDME_KEY")
        if (BasicConfig.INSTANCE.isDebuggable) {
            LinkedME.getInstance().setDebug()
        } else {
            LinkedME.getInstance()
        }
        LinkedME.getInstance().setPrivacyStatus(true)
        LinkedME.getInstance().setImmediate(false);
        // The handling activity is given as a class-name string, so renaming MiddleActivity means
        // this reference must follow it.
        LinkedME.getInstance().setHandleActivity(MiddleActivity::class.java.name)
        LinkAccount.getInstance(context,"YOUR_LINKEDME_KEY")
        if (BasicConfig.INSTANCE.isDebuggable) {
            LinkAccount.getInstance().setDebug(true)
        }
        return LinkedME.getInstance()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }



}
