/*
 * Shows a paged list of family application records and lets the user approve or reject each one.
 * initData reads the arguments set by newInstance, hands type and familyId to the presenter, and
 * wires up the adapter, the refresh layout and an event-bus observer. Refresh and load-more only
 * ask the presenter to reset or advance its page. The outcome comes back through onRecordsLoaded
 * or onLoadError, which compare presenter.page with 1 to tell a first page from a later one.
 * Approve and reject go through removeRecord behind a loading dialog, which onRecordRemoved or
 * onRemoveError dismisses.
 */
package com.hm.hxz.ui.family.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.family.presenter.FamilyMsgRecordPresenter
import com.hm.hxz.family.presenter.FamilyMsgRecordView
import com.hm.hxz.ui.family.adapter.FamilyMsgAdapter
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.family.FamilyMsgRecordInfo
import com.pelridor.xchat_core.bean.family.FamilyMsgRecordInfo.FamilyMsgInfo
import com.pelridor.xchat_core.utils.LiveEventBusUtils

/**
 * 家族申请信息
 */
@CreatePresenter(presenterClass = FamilyMsgRecordPresenter::class)
class FamilyMsgFragment : BaseMvpFragment<FamilyMsgRecordView, FamilyMsgRecordPresenter>(), FamilyMsgRecordView, OnRefreshLoadMoreListener {
    private var adapter: FamilyMsgAdapter? = null
    override fun initData() {
        // The arguments are dereferenced with !!, so the fragment must be built through
        // newInstance or another path that sets a Bundle. A missing key reads as 0 from getInt.
        val type = arguments!!.getInt("type")
        presenter!!.setQuery(type, arguments!!.getInt("familyId"))
        val role = arguments!!.getInt("role")
        adapter = FamilyMsgAdapter(role)
        // Child clicks map to a removeRecord action code: tv_agree sends 1 and tv_reject sends 2.
        // Any other child view is ignored.
        adapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.tv_agree) {
                    dialogManager.showLoading(context)
                    val item = adapter!!.getItem(position)
                    presenter!!.removeRecord((item as FamilyMsgInfo?)!!.id, 1)
                } else if (view.id == R.id.tv_reject) {
                    dialogManager.showLoading(context)
                    val item = adapter!!.getItem(position)
                    presenter!!.removeRecord((item as FamilyMsgInfo?)!!.id, 2)
                }
            }
        })
        requireView()!!.findViewById<SmartRefreshLayout?>(ViewIds.srlRefresh)!!.setOnRefreshLoadMoreListener(this)
        requireView()!!.findViewById<RecyclerView?>(ViewIds.recyclerView)!!.layoutManager = LinearLayoutManager(context)
        requireView()!!.findViewById<RecyclerView?>(ViewIds.recyclerView)!!.adapter = adapter
        observeFamilyMsgUpdates()
    }

    private fun observeFamilyMsgUpdates() {
        val liveEventBus = LiveEventBus.get("updateFamilyMsg", Long::class.java)
        // The observer is tied to this fragment's lifecycle and ignores the posted Long, reloading
        // the whole list from page one on every event.
        liveEventBus.observe(this, Observer { autoRefresh() })
    }

    override fun autoRefresh() {
        val layout = requireView().findViewById<SmartRefreshLayout>(ViewIds.srlRefresh)
        onRefresh(layout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter!!.nextPage()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter!!.resetPage()
    }

    override fun onRecordsLoaded(recordsInfo: FamilyMsgRecordInfo) {
        val layout = requireView().findViewById<SmartRefreshLayout>(ViewIds.srlRefresh)
        if (!ListUtils.isEmpty(recordsInfo.familyApplyRecords)) {
            // Page 1 replaces the list and brings the list view back after an earlier empty state.
            // Later pages append to it.
            if (presenter!!.page == 1) {
                layout.finishRefresh()
                requireView().findViewById<View>(ViewIds.tv_empty).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.recyclerView).visibility = View.VISIBLE
                adapter!!.setList(recordsInfo.familyApplyRecords)
            } else {
                layout.finishLoadMore()
                adapter!!.addData(recordsInfo.familyApplyRecords!!)
            }
        } else {
            if (presenter!!.page == 1) {
                layout.finishRefresh()
                layout.finishLoadMoreWithNoMoreData()
                showEmptyView()
            } else {
                // An empty later page steps presenter.page back by one, for example from 3 to 2,
                // and marks that there is no more data.
                presenter!!.page = presenter!!.page - 1
                layout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onLoadError(msg: String?) {
        showToast(msg)
        val layout = requireView().findViewById<SmartRefreshLayout>(ViewIds.srlRefresh)
        // A failed first load shows the empty view and turns off load-more. A failed later page
        // steps the page back by one and uses finishLoadMore(false), so load-more stays available
        // for another try.
        if (presenter!!.page == 1) {
            layout.finishRefresh(false)
            layout.finishLoadMoreWithNoMoreData()
            showEmptyView()
        } else {
            presenter!!.page = presenter!!.page - 1
            layout.finishLoadMore(false)
        }
    }

    private fun showEmptyView() {
        requireView().findViewById<View>(ViewIds.tv_empty).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.recyclerView).visibility = View.GONE
    }

    /**
     * Removing a record does not edit the adapter locally. It posts the family-message update
     * event and leaves the list unchanged until a later load returns.
     */
    override fun onRecordRemoved() {
        dialogManager.dismiss()
        LiveEventBusUtils.postUpdateFamilyMsg()
    }

    override fun onRemoveError(msg: String?) {
        dialogManager.dismiss()
        showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_family_msg
    }

    companion object {
        /**
         * Packs type, familyId and role under the same keys that initData reads back.
         */
        fun newInstance(type: Int, familyId: Int, role: Int): FamilyMsgFragment {
            val fragment = FamilyMsgFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("familyId", familyId)
            args.putInt("role", role)
            fragment.arguments = args
            return fragment
        }
    }
}
