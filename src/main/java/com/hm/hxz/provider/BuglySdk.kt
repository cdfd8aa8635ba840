/*
 * Runs at app startup as an androidx.startup initializer with no dependencies. It initializes
 * Bugly with the app id and debug flag for a debuggable or release build, then returns a new Bugly
 * object.
 */
package com.hm.hxz.provider

import android.content.Context
import androidx.startup.Initializer
import com.tencent.bugly.Bugly
import com.pelridor.xchat_framework.util.config.BasicConfig

class BuglySdk : Initializer<Bugly> {
    override fun create(context: Context): Bugly {
        return initBugly(context)
    }

    fun initBugly(context: Context): Bugly {
        if (BasicConfig.INSTANCE.isDebuggable) {
            Bugly.init(context, "YOUR_BUGLY_DEBUG_APP_ID", true)
        } else {
            Bugly.init(context, "YOUR_BUGLY_RELEASE_APP_ID", false)
        }
        return Bugly()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
