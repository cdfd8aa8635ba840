/*
 * Shows a paged list of moment notices and lets the user clear them all. onCreate builds the list
 * and toolbar, then onReloadDate asks the presenter for page 1. Pull-to-refresh and load-more
 * change pageIndex and call the same presenter method. Results come back through the view
 * callbacks below, which read pageIndex to choose between replacing and appending, and roll it
 * back when a later page is empty or fails. Clearing sends msgType and the createDate of the
 * list's first item to the presenter.
 */
package com.hm.hxz.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.dynamic2.DynamicMsgPresenter
import com.hm.hxz.dynamic2.DynamicMsgView
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.dynamic.adapter.DynamicMsgAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import kotlinx.android.synthetic.main.hxz_activity_dynamic_msg.*

/**
 * 描述 : 动态消息
 */
@CreatePresenter(presenterClass = DynamicMsgPresenter::class)
class DynamicMsgActivity : BaseMvpActivity<DynamicMsgView, DynamicMsgPresenter>(), OnItemClickListener, DynamicMsgView, OnRefreshLoadMoreListener {

    // The 1-based page last requested. It is reset to 1 on reload and refresh, pre-incremented on
    // load-more, and decremented when that page comes back empty or fails, so the next load-more
    // asks for the same page again.
    private var pageIndex = 1
    // The notice type (1: likes and comments), sent both when loading and when clearing, so
    // changing it changes both requests.
    private var msgType = 1
    // Created in setupRecyclerView, which onCreate runs before anything else touches it; the !!
    // accesses throughout rely on that order.
    private var adapter: DynamicMsgAdapter? = null

    companion object {
        /**
         * Starts the screen with no extras; everything it shows is fetched through the presenter.
         */
        fun launch(context: Context) {
            val intent = Intent(context, DynamicMsgActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_dynamic_msg)
        // Must run before setupToolbar and loading, so the adapter exists when the clear button or
        // a result callback uses it.
        setupRecyclerView()
        setupToolbar()
        loadInitialData()
    }

    private fun setupToolbar() {
        atb_dynamic_msg.setOnBackBtnListener { finish() }
        atb_dynamic_msg.setOnRightBtnClickListener {
            // Only offers to clear when the list has items, since the request needs the first
            // item's createDate.
            if (adapter!!.data.size > 0) {
                dialogManager.showConfirm("清空后将删除所有的动态消息，确定清空吗？", true, object : DialogManager.ConfirmListener {
                    override fun onOk() {
                        dialogManager.showLoading(this@DynamicMsgActivity)
                        // dismissLoading appears only in showEmpty and showMessage, so the dialog
                        // opened here stays up until the presenter answers through one of them.
                        mvpPresenter.markMessageRead(msgType, adapter!!.data[0].createDate)
                    }
                }, Gravity.CENTER)
            }
        }
        srlRefresh.setEnableRefresh(true)
        srlRefresh.setEnableLoadMore(true)
        // This activity handles both gestures through OnRefreshLoadMoreListener.
        srlRefresh.setOnRefreshLoadMoreListener(this)
    }

    private fun setupRecyclerView() {
        adapter = DynamicMsgAdapter()
        adapter!!.setOnItemClickListener(this)
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    private fun loadInitialData() {
        onReloadDate()
    }

    // Unlike onRefresh, this path shows the status loading state, which hideStatus clears when any
    // result or error arrives.
    override fun onReloadDate() {
        super.onReloadDate()
        showLoading()
        pageIndex = 1
        mvpPresenter.loadMessages(pageIndex, msgType)
    }

    // pull to refresh: reload the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        mvpPresenter.loadMessages(pageIndex, msgType)
    }

    // load more: request the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increment: with pageIndex 1 this requests page 2, and pageIndex is already 2 before
        // the reply arrives.
        mvpPresenter.loadMessages(++pageIndex, msgType)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes every adapter item is a DynamicMsgInfo.
        val info = adapter.data[position] as DynamicMsgInfo
        DynamicDetailActivity.start(this, info.momentId)
    }

    override fun showDynamicMsgs(list: List<DynamicMsgInfo>?) {
        hideStatus()
        if (!ListUtils.isEmpty(list)) {
            // Page 1 replaces the whole list; any later page is appended.
            if (pageIndex == 1) {
                srlRefresh.finishRefresh()
                adapter!!.setList(list)
            } else {
                srlRefresh.finishLoadMore()
                adapter!!.addData(list!!)
            }
        } else {
            if (pageIndex == 1) {
                srlRefresh.finishRefresh()
                showNoData(R.drawable.ic_dynamic_hxz_empty, "这里空空如也~")
                // An empty first page also puts the footer into its no-more-data state.
                srlRefresh.finishLoadMoreWithNoMoreData()
            } else {
                // Example: load-more asked for page 3 and got nothing, so pageIndex returns to 2
                // and a later load-more asks for page 3 again.
                pageIndex--
                srlRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun showError(error: String?) {
        hideStatus()
        // A failed first page switches the whole screen to the network-error state; a failed later
        // page keeps the list and only shows a toast.
        if (pageIndex == 1) {
            srlRefresh.finishRefresh(false)
            showNetworkErr()
            srlRefresh.finishLoadMoreWithNoMoreData()
        } else {
            pageIndex--
            srlRefresh.finishLoadMore(false)
            toast(error)
        }
    }

    override fun showEmpty() {
        dialogManager.dismissLoading()
        hideStatus()
        // Emptying the adapter also makes the clear button's size check fail afterwards.
        adapter?.setList(null)
        showNoData(R.drawable.ic_dynamic_hxz_empty, "这里空空如也~")
    }

    override fun showMessage(error: String?) {
        dialogManager.dismissLoading()
        toast(error)
    }
}
