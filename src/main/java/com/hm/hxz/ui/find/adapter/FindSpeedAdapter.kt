/*
 * Binds user rows for a list: the row background, gender icon, tagline and two text colors are
 * chosen by the user's gender value, then avatar, nickname and ID text are filled in the same way
 * for every user. Items are held as Any and cast to UserInfo in convert before binding. The chat
 * icon is registered as a child click view so the hosting screen's child click listener receives
 * taps on it.
 */
package com.hm.hxz.ui.find.adapter

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.util.util.DensityUtils

class FindSpeedAdapter(context: Context) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_hxz_find_speed) {

    private var cornerRadius = DensityUtils.dip2px(context,10f)

    init {
        // Without this registration, taps on iv_chat would not reach a listener set with
        // setOnItemChildClickListener.
        addChildClickViewIds(R.id.iv_chat)
    }

    public override fun convert(holder: BaseViewHolder, item: Any) {
        // Any item that is not a UserInfo throws ClassCastException here.
        item as UserInfo
        bindUserInfo(holder, item)
    }

    protected fun bindUserInfo(helper: BaseViewHolder, item: UserInfo) {
        // Only gender 1 takes this style; every other value, including 0, takes the else branch.
        if (item.gender == 1) {
            helper
                .setBackgroundResource(R.id.ll_content, R.drawable.shape_hxz_91c8fe_alpha_50_10dp)
                .setImageResource(R.id.iv_gender, R.drawable.icon_sex_pig_male)
                .setText(R.id.tv_desc, "帅气的萌萌小兔来啦~")
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.color_91C8FE))
                .setTextColor(R.id.tv_user_id, ContextCompat.getColor(context, R.color.color_91C8FE))

        } else {
            helper
                .setBackgroundResource(R.id.ll_content, R.drawable.shape_pig_a794ff_alpha_50_10dp)
                .setImageResource(R.id.iv_gender, R.drawable.icon_sex_pig_female)
                .setText(R.id.tv_desc, "萌萌的宝贝小兔来啦~")
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.color_FF75A9))
                .setTextColor(R.id.tv_user_id, ContextCompat.getColor(context, R.color.color_FF75A9))

        }
        ImageLoader2.loadAvatar(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.nick)
                .setText(R.id.tv_user_id, "ID:" + item.erbanNo)
    }

}
