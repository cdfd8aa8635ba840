/*
 * Contract through which a presenter hands guild data back to a screen. Every callback except
 * showError has an empty default body, so an implementer overrides only what it needs, as the
 * detail screen does with showGuildDetailData.
 */
package com.hm.hxz.ui.me.guild

import com.pelridor.erban.libcommon.base.MvpView
import com.pelridor.xchat_core.bean.guild.GuildDataAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildDataDetailAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildInfoBean
import com.pelridor.xchat_core.bean.guild.GuildMainBean
import com.pelridor.xchat_core.bean.guild.GuildMsgAcceptBean

interface GuildDataView : MvpView {

    fun showMainData(memMainBean: GuildMainBean) {}

    fun showGuildInfos(guildInfoBeanList : List<GuildInfoBean>) {}

    fun showGuildData(guildDataAcceptBean: GuildDataAcceptBean) {}

    fun showMsgData(guildMsgAcceptBean: GuildMsgAcceptBean) {}

    fun showGuildDetailData(guildDataDetailAcceptBean: GuildDataDetailAcceptBean) {}

    fun showStatus(status: Int){}

    fun onNameChanged(newName: String) {}

    /**
     * Has no default body, so every implementing screen must handle failures itself.
     */
    fun showError(errorMsg: String)

    fun showGuildDataExtra(guildDataAcceptBean: GuildDataAcceptBean) {}

    fun onReset(){}

    fun showPairValue(acher: Int, consume: Int) {}
}
