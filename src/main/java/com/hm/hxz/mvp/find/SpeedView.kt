/*
 * Filled by SpeedPresenter with a list that is never null, or with a message when loading fails.
 */
package com.hm.hxz.mvp.find

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.user.bean.UserInfo

/** The find page's speed-dating list of charm users. */
interface SpeedView : MvpView {
    fun showCharmUsers(charmUsers: List<UserInfo>)

    fun showError(msg: String)
}
