/*
 * Shows the user's sent red envelopes as a total plus a paged list that the presenter loads.
 * onResume and pull-to-refresh reset pageNum to 1, load-more increments it, and loadData asks the
 * presenter for that page. The presenter answers through onSendRecords, which stores the response
 * and calls showTotals, and showTotals in turn merges the page into sendList through updateList.
 * pageNum decides whether a response replaces the list or extends it.
 */
package com.hm.hxz.room.game.redpacket.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.room.game.redpacket.record.RedPacketRecordPresenter
import com.hm.hxz.room.game.redpacket.record.RedPacketRecordView
import com.hm.hxz.room.game.redpacket.adapter.SendAdapter
import com.hm.hxz.room.game.redpacket.dialog.RedEnvelopeDetailDialog
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_core.user.bean.RedEnvelopeSendBean
import kotlinx.android.synthetic.main.fragment_hxz_send_red_envelope.*

@CreatePresenter(presenterClass = RedPacketRecordPresenter::class)
class SendFragment : BaseMvpFragment<RedPacketRecordView, RedPacketRecordPresenter>(), RedPacketRecordView, OnLoadMoreListener {

    private var sendAdapter: SendAdapter? = null
    // Page asked for by the latest loadData call; 1 means replace, higher values mean append.
    private var pageNum = 1
    private var sendRecord: RedEnvelopeSendBean? = null
    // Single backing list given to the adapter and changed in place by updateList.
    private val sendList = mutableListOf<RedEnvelopeSendBean.SendListBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_send_red_envelope
    }

    override fun initView() {
        setupRefresh()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        rv_send_record.layoutManager = LinearLayoutManager(context)
        sendAdapter = SendAdapter(context)
        // A row click opens the detail dialog for that record id inside this fragment's child
        // fragment manager.
        sendAdapter!!.setListener { id ->
            run {
                RedEnvelopeDetailDialog.newInstance(null, id, 0, true, true)
                        .showDialog(childFragmentManager)
            }
        }
        sendAdapter!!.setItems(sendList)
        rv_send_record.adapter = sendAdapter
    }

    private fun setupRefresh() {
        srl_send_record.setEnableRefresh(true)
        srl_send_record.setEnableLoadMore(true)
        srl_send_record.setOnRefreshListener(OnRefreshListener {
            pageNum = 1
            loadData()
        })
        srl_send_record.setOnLoadMoreListener(this)
    }

    // Advances before loading, so a response for page 3 is appended after pages 1 and 2.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ++pageNum
        loadData()
    }

    // Each return to the fragment reloads from page 1 and drops the pages loaded earlier.
    override fun onResume() {
        super.onResume()
        pageNum = 1
        loadData()
    }

    private fun loadData() {
        mvpPresenter.loadSendRecords(pageNum)
    }

    // This method also drives the list update, so when no response is stored, neither the total
    // nor the list changes.
    private fun showTotals() {
        sendRecord ?: return
        tv_send_total.text = sendRecord!!.sendTotal.toString()
        updateList()
    }

    private fun updateList() {
        srl_send_record?.finishRefresh()
        srl_send_record?.finishLoadMore()
        // Captured before clearing; with 20 rows shown, a 7-row page 3 is reported as inserted at
        // rows 20 to 26.
        val currentItemIndex = sendList.size
        if (pageNum == 1) {
            sendList.clear()
        }
        sendList.addAll(sendRecord!!.sendListBeans)
        sendAdapter!!.setItems(sendList)
        // Page 1 replaced everything, so the whole adapter is redrawn.
        if (pageNum == 1) {
            sendAdapter!!.notifyDataSetChanged()
        } else {
            sendAdapter!!.notifyItemRangeInserted(currentItemIndex, sendRecord!!.sendListBeans.size)
        }
        // A page with fewer than 10 records is the last one
        srl_send_record.setEnableLoadMore(sendRecord!!.sendListBeans.size >= 10)
    }

    // Callback for loadSendRecords; showTotals handles both the total and the list.
    override fun onSendRecords(redEnvelopeSendBean: RedEnvelopeSendBean) {
        sendRecord = redEnvelopeSendBean
        showTotals()
    }

    override fun onReceiveRecords(redEnvelopeRecordBean: RedEnvelopeRecordBean) {

    }

    // Stops whichever indicator is running and shows the message; the list and pageNum stay
    // unchanged.
    override fun onRecordError(errorMsg: String) {
        srl_send_record?.finishRefresh()
        srl_send_record?.finishLoadMore()
        toast(errorMsg)
    }
}
