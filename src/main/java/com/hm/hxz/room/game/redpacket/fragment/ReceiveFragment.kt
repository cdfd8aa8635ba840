/*
 * Shows the user's received red envelopes as totals plus a paged list that the presenter loads.
 * onResume and pull-to-refresh reset pageNum to 1, load-more increments it, and loadData asks the
 * presenter for that page. The presenter answers through onReceiveRecords, which stores the
 * response, fills the totals and merges the page into receiveList. pageNum is the shared state
 * that decides whether a response replaces the list or is appended to it.
 */
package com.hm.hxz.room.game.redpacket.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.room.game.redpacket.record.RedPacketRecordPresenter
import com.hm.hxz.room.game.redpacket.record.RedPacketRecordView
import com.hm.hxz.room.game.redpacket.adapter.ReceiveAdapter
import com.hm.hxz.room.game.redpacket.dialog.RedEnvelopeDetailDialog
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_core.user.bean.RedEnvelopeSendBean
import kotlinx.android.synthetic.main.fragment_hxz_receive_red_envelope.*

@CreatePresenter(presenterClass = RedPacketRecordPresenter::class)
class ReceiveFragment : BaseMvpFragment<RedPacketRecordView, RedPacketRecordPresenter>(), RedPacketRecordView, OnLoadMoreListener {

    private var receiveAdapter: ReceiveAdapter? = null
    // Page asked for by the latest loadData call; 1 makes the next response replace the list,
    // higher values append to it.
    private var pageNum = 1
    private var receiveRecord: RedEnvelopeRecordBean? = null
    // Single backing list handed to the adapter and changed in place by updateList.
    private val receiveList = mutableListOf<RedEnvelopeRecordBean.ReceiveListBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_receive_red_envelope
    }

    // Only wires the refresh handlers and the list; the first load is started from onResume.
    override fun initView() {
        setupRefresh()
        initRecyclerView()
    }

    private fun loadData() {
        mvpPresenter.loadReceiveRecords(pageNum)
    }

    private fun initRecyclerView() {
        rv_receive_record.layoutManager = LinearLayoutManager(context)
        receiveAdapter = ReceiveAdapter(false, true, context)
        // A row click passes the record id to a detail dialog shown through this fragment's child
        // fragment manager.
        receiveAdapter!!.setListener { id ->
            run {
                RedEnvelopeDetailDialog.newInstance(null, id, 0, true, true)
                        .showDialog(childFragmentManager)
            }
        }
        receiveAdapter!!.setItems(receiveList)
        rv_receive_record.adapter = receiveAdapter
    }

    private fun setupRefresh() {
        srl_receive_record.setEnableRefresh(true)
        srl_receive_record.setEnableLoadMore(true)
        srl_receive_record.setOnRefreshListener(OnRefreshListener {
            pageNum = 1
            loadData()
        })
        srl_receive_record.setOnLoadMoreListener(this)
    }

    // The page advances before loading so the response is appended; after page 1, pulling up asks
    // for page 2.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ++pageNum
        loadData()
    }

    private fun showTotals() {
        // Nothing is shown until a response has arrived.
        receiveRecord ?: return
        tv_receive_total.text = receiveRecord!!.recvTotalDiamondNum.toString()
        tv_receive_number.text = receiveRecord!!.recvTotalPacketNum.toString()
        tv_luck_frequency.text = receiveRecord!!.totalBestNum.toString()
    }

    private fun updateList() {
        // Both indicators are stopped because either gesture may have started this load.
        srl_receive_record?.finishRefresh()
        srl_receive_record?.finishLoadMore()
        // Taken before any clearing, so on later pages it is the insert position: with 10 rows
        // shown and a 10-row page 2, rows 10 to 19 are reported as inserted.
        val currentItemIndex = receiveList.size
        if (pageNum == 1) {
            receiveList.clear()
        }
        val receiveRecord = receiveRecord!!
        receiveList.addAll(receiveRecord.receiveListBeans)
        receiveAdapter!!.setItems(receiveList)
        // Page 1 replaced the whole list, so a full redraw is used instead of a range insert.
        if (pageNum == 1) {
            receiveAdapter!!.notifyDataSetChanged()
        } else {
            receiveAdapter!!.notifyItemRangeInserted(currentItemIndex, receiveRecord.receiveListBeans.size)
        }
        // A page with fewer than 10 records is the last one
        srl_receive_record.setEnableLoadMore(receiveRecord.receiveListBeans.size >= 10)
    }

    override fun onSendRecords(redEnvelopeSendBean: RedEnvelopeSendBean) {

    }

    // Callback for loadReceiveRecords; the totals are updated before the list is merged.
    override fun onReceiveRecords(redEnvelopeRecordBean: RedEnvelopeRecordBean) {
        receiveRecord = redEnvelopeRecordBean
        showTotals()
        updateList()
    }

    // Only the indicators are stopped and the message shown; the list and pageNum stay as they
    // were.
    override fun onRecordError(errorMsg: String) {
        srl_receive_record?.finishRefresh()
        srl_receive_record?.finishLoadMore()
        toast(errorMsg)
    }

    // Every return to the fragment reloads from page 1, which replaces the pages loaded before.
    override fun onResume() {
        super.onResume()
        pageNum = 1
        loadData()
    }
}
