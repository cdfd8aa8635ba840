/*
 * Binds each single lucky stars record into its item layout. The row shows the avatar, the
 * nickname, and the gold amount with an "x" prefix. A sign icon appears only for records whose
 * `minimum` equals 1. `convert` passes every item to `convertRecord`.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsRecordInfo

class FiveLuckyStarsRecordSingleAdapter : BaseQuickAdapter<FiveLuckyStarsRecordInfo.LuckyStarsRecordBean, BaseViewHolder>(R.layout.item_hxz_five_lucky_stars_record_single) {

    override fun convert(holder: BaseViewHolder, item: FiveLuckyStarsRecordInfo.LuckyStarsRecordBean) {
        convertRecord(holder, item)
    }

    /**
     * 渲染单条记录
     */
    protected fun convertRecord(helper: BaseViewHolder, item: FiveLuckyStarsRecordInfo.LuckyStarsRecordBean) {
        ImageLoader2.loadAvatar(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        // A record with gold 5 shows "x5". The sign view is set to gone for any `minimum` other
        // than 1.
        helper.setText(R.id.tv_nick, item.nick)
                .setText(R.id.tv_star, "x" + item.gold)
                .setGone(R.id.iv_sign, item.minimum != 1)
    }

}
