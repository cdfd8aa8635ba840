/*
 * Lists the unions of one family, tagging each row and showing or hiding its join button.
 * setUnionData stores the viewer's union ID and join state before it replaces the list, and
 * binding reads both values. Taps on tv_join come through the base adapter's child-click listener.
 */
package com.hm.hxz.ui.family.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.xchat_core.bean.family.FamilyDetailInfo

class FamilyDetailAdapter : BaseQuickAdapter<FamilyDetailInfo.FamilyUnionsBean, BaseViewHolder>(R.layout.item_hxz_family_detail) {

    /**
     * Both stay -1 until setUnionData runs, so no row is marked as the viewer's own unless a union
     * ID is -1, and join buttons stay hidden.
     */
    private var myUnionId = -1
    private var joinState = -1

    init {
        addChildClickViewIds(R.id.tv_join)
    }

    override fun convert(holder: BaseViewHolder, item: FamilyDetailInfo.FamilyUnionsBean) {
        bindUnion(holder, item)
    }

    protected fun bindUnion(helper: BaseViewHolder, item: FamilyDetailInfo.FamilyUnionsBean) {
        ImageLoader2.loadImage(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.unionName)
            .setText(R.id.tv_num, "公会成员：${item.unionMemberNum}")
        // The viewer's own union wins over any role tag. After that, group A comes before group B.
        when {
            myUnionId == item.unionId -> helper.setText(R.id.tv_sign, "我的公会").setGone(R.id.tv_sign, false)
            FamilyRoles.isRoleGroupA(item.role) -> helper.setText(R.id.tv_sign, "家族长").setGone(R.id.tv_sign, false)
            FamilyRoles.isRoleGroupB(item.role) -> helper.setText(R.id.tv_sign, "管理员").setGone(R.id.tv_sign, false)
            else -> helper.setGone(R.id.tv_sign, true)
        }
        // The join state applies to the whole list, so every row shows or hides its button
        // together.
        if (joinState == 0) {
            //待加入
            helper.setGone(R.id.tv_join, false)
        } else {
            helper.setGone(R.id.tv_join, true)
        }
    }

    fun setUnionData(
        myUnionId: Int,
        joinState: Int,
        list: List<FamilyDetailInfo.FamilyUnionsBean>
    ) {
        // Stored before setList so the redraw it triggers reads the new values.
        this.myUnionId = myUnionId
        this.joinState = joinState
        setList(list)
    }
}
