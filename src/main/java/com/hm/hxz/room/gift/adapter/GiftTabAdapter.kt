/*
 * Binds gift-dialog tabs that are stored as Any; convert casts each entry, so the data must hold
 * only GiftTabItem. A selected tab shows lineView and colour color_FFCDC4, and an unselected tab
 * hides the line and uses color_BBBBBB. loadDefaultTabs sets the list, and updateSelection then
 * moves the selected flag between positions.
 */
package com.hm.hxz.room.gift.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.room.gift.GiftTabItem
import com.hm.yuanwei.R

class GiftTabAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_hxz_gift_dialog_type) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindTabItem(holder, item as GiftTabItem)
    }

    protected fun bindTabItem(helper: BaseViewHolder, item: GiftTabItem) {
        if (item.isSelected) {
            helper.setText(R.id.tv_name, item.name)
                .setVisible(R.id.lineView, true)
                .setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_FFCDC4))
        } else {
            helper.setText(R.id.tv_name, item.name)
                .setVisible(R.id.lineView, false)
                .setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_BBBBBB))
        }
    }


    /**
     * Replaces the data with a single tab, id 2, already selected.
     */
    fun loadDefaultTabs(hasBackpack: Boolean, showMystery: Boolean) {
        val tabs = mutableListOf<GiftTabItem>()
        //礼物
        tabs.add(GiftTabItem(2, "礼物", true))
        this.setList(tabs)
    }

    /**
     * A negative oldIndex means nothing was selected before. For example, updateSelection(-1, 0)
     * only marks index 0. A full notifyDataSetChanged redraws both rows whose flag changed.
     */
    fun updateSelection(oldIndex: Int, newIndex: Int) {
        if (oldIndex >= 0) {
            val oldItem = data[oldIndex] as GiftTabItem
            oldItem.isSelected = false
        }
        val newItem = data[newIndex] as GiftTabItem
        newItem.isSelected = true
        this.notifyDataSetChanged()
    }
}
