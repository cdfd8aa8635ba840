/*
 * Binds home-screen user cards from HomeUserInfo: avatar, nickname, charm and experience levels,
 * signature, and an online or offline call-to-action. Whether the user is in a room decides which
 * of tv_into_room or tv_chat is shown. Both are registered as child-click views, so taps on them
 * reach the adapter's child-click listener rather than being handled here. Every view is set on
 * each bind, so a recycled holder never keeps the previous user's state.
 */
package com.hm.hxz.ui.home.adpater

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.widget.LevelViewSmall
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.HomeUserInfo

class HomeFriendAdapter : BaseQuickAdapter<HomeUserInfo, BaseViewHolder>(R.layout.item_hxz_home_friend) {

    init {
        addChildClickViewIds(R.id.tv_into_room, R.id.tv_chat)
    }

    override fun convert(holder: BaseViewHolder, item: HomeUserInfo) {
        convertUserInfo(holder, item)
    }

    protected fun convertUserInfo(holder: BaseViewHolder, item: HomeUserInfo) {
        ImageLoader2.loadAvatar(context, item.avatar, holder.getView(R.id.iv_avatar))
        holder.setText(R.id.tv_nick, item.nick)
        val levelView = holder.getView<LevelViewSmall>(R.id.level_view)
        levelView.setCharmLevel(item.charmLevel)
        levelView.setExperLevel(item.experLevel)

        // A user counts as online only when they have a room uid and isValid is true; either
        // condition alone shows the offline state. Online shows the room title and the into-room
        // button, while offline shows a fixed prompt and the chat button.
        if (item.userInRoomUid != null && item.isValid) {
            holder.setGone(R.id.iv_online_bg, false).setGone(R.id.iv_online_anim, false)
            ImageLoader2.loadDrawable(context, R.drawable.ic_hxz_online_white, holder.getView(R.id.iv_online_anim))
            holder.setBackgroundResource(R.id.tv_desc, R.drawable.shape_hxz_ff75a9_10dp)
            var strMessage = String.format("TA正在%s派对热聊",item.userInRoomTitle);
            holder.setText(R.id.tv_desc, strMessage).setGone(R.id.tv_into_room, false).setGone(R.id.tv_chat, true)
        } else {
            holder.setGone(R.id.iv_online_bg, true).setGone(R.id.iv_online_anim, true)
            holder.setBackgroundResource(R.id.tv_desc, R.drawable.hxz_shape_ffac9c_10dp)
                    .setText(R.id.tv_desc, "找Ta聊聊天").setGone(R.id.tv_into_room, true).setGone(R.id.tv_chat, false)
        }
        // An empty or null description clears the text, so a recycled row doesn't keep the
        // previous signature.
        if (!TextUtils.isEmpty(item.userDesc)) {
            holder.setText(R.id.tv_personal_signature, item.userDesc.toString())
        } else {
            holder.setText(R.id.tv_personal_signature, "")
        }
        // This runs after the online branch, so its tv_desc background replaces the one set above.
        // Only gender 0 gets the first style; any other value gets the second.
        if (item.gender == 0) {
            holder.setBackgroundResource(R.id.layout_main, R.drawable.bg_fef7fc_10_corner)
            holder.setBackgroundResource(R.id.tv_desc, R.drawable.bg_girl_user_party_hint_text)
        } else {
            holder.setBackgroundResource(R.id.layout_main, R.drawable.bg_f7f9fe_10_corner)
            holder.setBackgroundResource(R.id.tv_desc, R.drawable.bg_boy_user_party_hint_text)
        }
    }

}
