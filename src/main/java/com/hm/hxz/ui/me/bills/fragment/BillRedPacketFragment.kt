/*
 * Shows a paged list of red packet bill records, sent when the "type" argument is 1 and received
 * otherwise. initView builds the adapter over the base class's dataList and wires load-more to
 * bump pageIndex and call loadBills. loadBills asks the bills core for that page, and the result
 * comes back later through the CoreEvent callbacks below. The success callback flattens the
 * time-keyed groups into rows, replacing the list on page 1 and appending on later pages. The
 * error callback shows a network error on page 1, or rolls pageIndex back so the next load-more
 * asks for the same page again.
 */
package com.hm.hxz.ui.me.bills.fragment

import android.os.Bundle
import android.view.View
import com.hm.hxz.ui.me.bills.adapter.RedPacketAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bills.IBillsCore
import com.pelridor.xchat_core.bills.IBillsCoreClient
import com.pelridor.xchat_core.bills.bean.BillItemEntity
import com.pelridor.xchat_core.bills.bean.RedPacketListInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager

class BillRedPacketFragment : BillBaseFragment(), com.jzxiang.pickerview.listener.OnDateSetListener {

    private val viewCache: HashMap<Int, View> = HashMap()

    private var adapter: RedPacketAdapter? = null

    // 1 = sent red packets, anything else = received
    private var type: Int = 1

    override fun initView() {
        super.initView()
        // Throws when the fragment has no arguments, so instances must come from newInstance,
        // which always sets "type".
        arguments!!.let {
            type = it.getInt("type")
        }
        adapter = RedPacketAdapter(type, dataList)
        // pageIndex is raised before the request is made, and onGetChargeBillsError lowers it
        // again on failure, so pages are neither skipped nor repeated.
        adapter!!.loadMoreModule.setOnLoadMoreListener {
            pageIndex++
            loadBills()
        }
        recyclerView.adapter = adapter
    }

    /**
     * Both branches ask for 50 rows per page, the same number the success callback uses to decide
     * whether more pages exist; change them together.
     */
    override fun loadBills() {
        if (type == 1) {
            CoreManager.getCore(IBillsCore::class.java)
                    .getSendRedPacketBills(
                            pageIndex,
                            50,
                            uid
                    )
        } else {
            CoreManager.getCore(IBillsCore::class.java)
                    .getReceiveRedPacketBills(
                            pageIndex,
                            50,
                            uid
                    )
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient::class)
    fun onGetRedPacketBillsSuccess(redPacketListInfo: RedPacketListInfo?) {
        // The refresh spinner stops even for a null result, which otherwise changes nothing,
        // including the load-more state.
        refreshLayout.isRefreshing = false
        redPacketListInfo?.let {
            // Page 1 is a fresh load or a pull-to-refresh, so old rows are dropped and the list
            // scrolls back to the top before new rows arrive.
            if (pageIndex == 1) {
                hideStatus()
                dataList.clear()
                adapter!!.setList(dataList)
                recyclerView.smoothScrollToPosition(0)
            } else {
                adapter!!.loadMoreModule.loadMoreComplete()
            }
            // Each element is a map from a time key to the packets under that key. Example: a map
            // {A: [p1, p2], B: []} gives two rows, both with time A, while B is skipped as empty.
            val billList = it.billList
            if (!billList.isEmpty()) {
                val dataSource = java.util.ArrayList<BillItemEntity>()
                for (index in billList.indices) {
                    val map = billList[index]
                    val keys = map.keys
                    for (key in keys) {
                        val list = map[key]
                        if (ListUtils.isEmpty(list)) {
                            continue
                        }
                        list!!.forEach {
                            val itemEntity = BillItemEntity(2)
                            itemEntity.mRedPacketInfo = it
                            itemEntity.time = key
                            dataSource.add(itemEntity)
                        }
                    }
                }
                // Only a short first page turns load-more off: for example, 12 rows on page 1
                // disables it. A short later page leaves it on, and the following empty page ends
                // it through loadMoreEnd.
                if (dataSource.size < 50 && pageIndex == 1) {
                    adapter!!.loadMoreModule.isEnableLoadMore = false
                }
                adapter!!.addData(dataSource)
            } else {
                if (pageIndex == 1) {
                    showNoData(resources.getString(R.string.bill_no_data_text))
                } else {
                    adapter!!.loadMoreModule.loadMoreEnd(true)
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IBillsCoreClient::class)
    fun onGetChargeBillsError(error: String?) {
        // Runs for any error posted to this client. Example: if loading page 3 fails, pageIndex
        // goes back to 2 and the load-more footer shows a failure, so a retry requests page 3
        // again.
        if (pageIndex == 1) {
            showNetworkErr()
        } else {
            pageIndex--
            adapter!!.loadMoreModule.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * Keeping the type in the arguments Bundle lets it survive fragment recreation, unlike a
         * constructor field.
         */
        fun newInstance(type: Int): BillRedPacketFragment {
            val billRedPacketFragment = BillRedPacketFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            billRedPacketFragment.arguments = bundle
            return billRedPacketFragment
        }
    }

}
