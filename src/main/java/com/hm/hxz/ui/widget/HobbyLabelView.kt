/*
 * Shows one hobby category as a title above a flow of tappable tags, and tracks which tags are
 * selected. setData fills labelList, which the adapter renders. A tag click flips that entry's
 * isSelect and adjusts a count kept on UserInfoModifyActivity, which limits how many tags may be
 * on at once. getSelectData reads the choices back. No tags appear until setData is called.
 */
package com.hm.hxz.ui.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hm.hxz.ui.me.user.activity.UserInfoModifyActivity
import com.hm.hxz.ui.me.user.adapter.HobbyLabelAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.HobbyListInfo
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 爱好标签
 */
class HobbyLabelView(context: Context) : LinearLayout(context) {
    private lateinit var hobbyContext: Context
    /**
     * The adapter is given this same list, so changes made here appear after notifyDataChanged.
     */
    private val labelList = ArrayList<HobbyLabelInfo>()

    private lateinit var adapter: HobbyLabelAdapter

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        hobbyContext = context
        View.inflate(hobbyContext, R.layout.layout_hxz_hobby_label, this)

        adapter = HobbyLabelAdapter(hobbyContext, labelList, 1)
        findViewById<TagFlowLayout>(ResourceIds.ViewIds.flowLayout).adapter = adapter
        findViewById<TagFlowLayout>(ResourceIds.ViewIds.flowLayout).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {

            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The count lives on UserInfoModifyActivity, so the limit of 5 is shared by every
                // HobbyLabelView rather than set per category. An already selected tag can still
                // be turned off when the limit is reached.
                if (UserInfoModifyActivity.hobbySelectedCount >= 5 && !labelList[position].isSelect) {
                    ToastHelper.showShort("允许最大选择数为5")
                    return false
                }

                // The count is moved in the same direction as the flip below, so it keeps matching
                // the number of selected entries.
                if (labelList[position].isSelect) {
                    UserInfoModifyActivity.hobbySelectedCount--
                } else {
                    UserInfoModifyActivity.hobbySelectedCount++
                }

                labelList[position].isSelect = !labelList[position].isSelect
                adapter.notifyDataChanged()
                return false
            }
        })
    }

    /**
     * Appends one entry per hobby and keeps any entries already in labelList. A hobby starts
     * selected when originalStr contains it as a substring, so "music,art" marks "art". The shared
     * count is not changed here.
     */
    fun setData(listInfo: HobbyListInfo, originalStr: String) {
        findViewById<TextView>(ResourceIds.ViewIds.tvType).text = listInfo.hobbyType

        listInfo.hobbyList.forEach {
            if (originalStr.isNotEmpty()) {
                if (originalStr.contains(it)) {
                    labelList.add(HobbyLabelInfo(it, true))
                } else {
                    labelList.add(HobbyLabelInfo(it, false))
                }
            } else {
                labelList.add(HobbyLabelInfo(it, false))
            }
        }

        adapter.notifyDataChanged()
    }

    /**
     * Returns a new list of the selected entries themselves, in display order.
     */
    fun getSelectData(): MutableList<HobbyLabelInfo> {
        val arrayList = ArrayList<HobbyLabelInfo>()
        labelList.forEach {
            if (it.isSelect) {
                arrayList.add(it)
            }
        }

        return arrayList
    }
}
