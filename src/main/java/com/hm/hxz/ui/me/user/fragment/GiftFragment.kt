/*
 * Shows a gift wall: headers with the lit and unlit counts, and a four-column grid of GiftWallInfo
 * items, or an empty label. All data arrives through the arguments written by newInstance. The
 * counts are passed separately and are not derived from the list. refreshData shows the stored
 * list again and works only after initData has created the adapter.
 */
package com.hm.hxz.ui.me.user.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.ui.me.user.adapter.GiftWallAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.GiftWallInfo
import java.io.Serializable

/**
 * 描述：礼物
 */
class GiftFragment : BaseFragment() {
    private lateinit var mAdapter: GiftWallAdapter
    private var litCount: Int = 0
    private var unlitCount: Int = 0
    /**
     * Assigned only in onInitArguments, so later refreshData calls show the same list.
     */
    private var giftWallInfoList: List<GiftWallInfo>? = null


    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            litCount = bundle.getInt("litCount")
            unlitCount = bundle.getInt("unlitCount")
            giftWallInfoList = bundle.getSerializable("giftWallInfoList") as List<GiftWallInfo>
        }
    }

    override fun initData() {
        // Only the number sits inside the font tag, so only the count is coloured.
        requireView().findViewById<TextView>(R.id.tv_litCount).text = Html.fromHtml("已点亮<font color=\"#A491FE\"> $litCount</font> 个")
        requireView().findViewById<TextView>(R.id.tv_unlitCount).text = "未点亮$unlitCount 个 "

        requireView().findViewById<RecyclerView>(R.id.rv_gift).layoutManager = GridLayoutManager(mContext, 4)
        // mAdapter is lateinit, so refreshData before this line throws
        // UninitializedPropertyAccessException.
        mAdapter = GiftWallAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_gift).adapter = mAdapter

        refreshData()
    }

    fun refreshData() {
        if (ListUtils.isEmpty(giftWallInfoList)) {
            updateEmptyState(true)
        } else {
            updateEmptyState(false)
            // Only a non-empty list reaches the adapter; when the list is empty the grid is hidden
            // and the adapter is left as it was.
            mAdapter.setData(giftWallInfoList)
        }
    }

    private fun updateEmptyState(empty: Boolean) {
        // Both views switch together, so exactly one of the grid and the empty label is visible.
        requireView().findViewById<RecyclerView>(R.id.rv_gift).visibility = if (empty) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * 获取根布局id
     */
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_hxz_gift
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {

        /**
         * 实例化
         */
        fun newInstance(litCount: Int, unlitCount: Int, giftWallInfoList: List<GiftWallInfo>): GiftFragment {
            val fragment = GiftFragment()
            val bundle = Bundle()
            bundle.putInt("litCount", litCount)
            bundle.putInt("unlitCount", unlitCount)
            // The caller's list must be a Serializable implementation, because this cast is
            // checked only at runtime.
            bundle.putSerializable("giftWallInfoList", giftWallInfoList as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
