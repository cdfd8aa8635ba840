/*
 * Lists the PK history records of the room the user is currently in, with pull-to-refresh and
 * load-more disabled. initView and every refresh send the same request to the PK core. The reply
 * comes back through the CoreEvent methods, which stop the refresh indicator and show either the
 * records, a no-data placeholder or a network error. Tapping a row opens
 * MultiplePKHistoryDetailDialog for that record's id and pkType.
 */
package com.hm.hxz.room.pk

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.room.pk.adapter.MultiplePkHistoryAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager

class MultiplePKHistoryFragment : BaseFragment(),
    OnRefreshListener {
    interface HistoryListener
    private var listener: HistoryListener? = null
    private var historyAdapter: MultiplePkHistoryAdapter? = null
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_hxz_pk_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).setEnableLoadMore(false)

        historyAdapter = MultiplePkHistoryAdapter(requireContext())
        // Reads the tapped record by position and opens its detail dialog, passing the record id
        // and pkType.
        historyAdapter!!.setOnItemClickListener({ adapter, view, position ->
            val pkHistoryInfo =
                historyAdapter!!.getItem(position)
            val historyDialog =
                MultiplePKHistoryDetailDialog.newInstance(pkHistoryInfo.id, pkHistoryInfo.pkType)
            // The dialog is shown through the FragmentManager that holds this fragment.
            historyDialog.showDialog(fragmentManager!!)
        })
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = historyAdapter
        // Loads the list once on setup; later loads come only from pull-to-refresh.
        loadHistory()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadHistory()
    }

    fun setListener(listener: HistoryListener) {
        this.listener = listener
    }

    private fun loadHistory() {
        // Uses the room id of the room currently held by AvRoomDataManager; the list is delivered
        // to onMicPkHistoryListSuccess or onMicPkHistoryListFail.
        CoreManager.getCore(IPkCore::class.java)
            .getMicPkHistoryList(AvRoomDataManager.get().mCurrentRoomInfo.roomId)
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryListSuccess(jsonArray: List<MultiplePkHistoryInfo>?) {
        hideStatus()
        // Ends the pull-to-refresh animation whether or not the list has rows.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh()
        // When ListUtils.isEmpty reports the list empty, the placeholder is shown and the adapter
        // keeps its previous rows; otherwise the rows are replaced.
        if (ListUtils.isEmpty(jsonArray)) {
            showNoData(R.drawable.hxz_pk_ic_no_data, "暂无任何记录~")
        } else {
            historyAdapter!!.setList(jsonArray)
        }
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryListFail(error: String?) {
        hideStatus()
        // Ends the refresh with no delay before showing the network error view.
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refresh_layout).finishRefresh(0)
        showNetworkErr()
    }
}
