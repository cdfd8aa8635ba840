/*
 * Shows a paged list of visitor records with pull-to-refresh, load-more and a clear-all action,
 * all backed by VisitorPresenter. Refresh and load-more set pageIndex and ask the presenter for
 * that page. The presenter answers through showVisitorList or showVisitorError, which merge or
 * roll back the page and stop the refresh animations. Clearing sends the createDate of the first
 * listed record to deleteVisitor, and the adapter is emptied in onClearSuccess. pageIndex is state
 * shared by the requests and the callbacks, which read it to decide between replacing and
 * appending rows.
 */
package com.hm.hxz.ui.me.visitor

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.me.track.VisitorHistoryAdapter
import com.hm.hxz.ui.widget.dialog.ConfirmDialog
import com.hm.hxz.user.presenter.VisitorPresenter
import com.hm.hxz.user.presenter.VisitorView
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.VisitorHistoryBean
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.hxz_activity_visitor_history.*

/**
 * @Description 访客记录
 */
@CreatePresenter(presenterClass = VisitorPresenter::class)
class VisitorHistoryActivity : BaseMvpActivity<VisitorView, VisitorPresenter>(), VisitorView, OnRefreshListener, OnRefreshLoadMoreListener {

    private var adapter: VisitorHistoryAdapter? = null
    // Page number of the latest request, starting at 1; page 1 means the adapter contents are
    // replaced, and higher pages are appended.
    private var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_visitor_history)
        initViews()
    }

    private fun initViews() {
        atb_visitor_history.setOnBackBtnListener { finish() }
        atb_visitor_history.setOnRightBtnClickListener { showClearConfirmDialog() }
        atb_visitor_history.ivRight.visibility = View.VISIBLE
        srl_visitor_history.setOnRefreshLoadMoreListener(this)

        adapter = VisitorHistoryAdapter()
        adapter!!.setOnItemClickListener { quickAdapter, _, position ->
            val bean: VisitorHistoryBean = quickAdapter.data[position] as VisitorHistoryBean
            PageNavigator.openUserInfo(this, bean.visitUid);
        }

        rv__visitor_history.setHasFixedSize(true)
        rv__visitor_history.layoutManager = LinearLayoutManager(this)
        rv__visitor_history.adapter = adapter
        // The first page is loaded once the list is wired up; its result arrives in
        // showVisitorList.
        mvpPresenter.loadVisitorHistory(pageIndex)
    }

    private fun showClearConfirmDialog() {
        ConfirmDialog.createDialog("确定要清空所有访客记录吗？", leftStr = "放弃")
            .setClickListener(object : ConfirmDialog.OnConfirmListener {
                override fun onSubmit() {
                    val data = adapter!!.data
                    // 没有记录时无需清空
                    if (data.isNotEmpty()) {
                        // Only the first row's createDate is passed to the presenter; with no
                        // rows, no request is made.
                        mvpPresenter.deleteVisitor(data[0].createDate)
                    }
                }
            })
            .show(supportFragmentManager, "confirmDialog")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        mvpPresenter.loadVisitorHistory(pageIndex)
        // Turns load-more back on, since showVisitorList turns it off after a short page.
        srl_visitor_history.setEnableLoadMore(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request so that showVisitorList sees the page it is handling;
        // showVisitorError steps it back on failure.
        pageIndex++
        mvpPresenter.loadVisitorHistory(pageIndex)
    }

    override fun showVisitorList(pageResult: List<VisitorHistoryBean>?) {
        srl_visitor_history.finishLoadMore()//结束加载更多动画
        srl_visitor_history.finishRefresh()//结束刷新动画

        // Size before appending. For example, with 10 old rows and 7 new ones, row 9 is notified
        // with payload 7.
        val oldTotalCount: Int = adapter!!.data.size
        // 刷新
        if (pageIndex == 1) {
            adapter!!.data.clear()
        }
        // 跟新数据源
        if (!ListUtils.isEmpty(pageResult)) {
            // A null or empty page adds nothing. A null page, or one with fewer than 10 items, is
            // then taken as the last page and turns load-more off.
            adapter!!.addData(pageResult!!)
        }

        // 当没有更多数据的时候才去调用setEnableLoadMore(false)
        if (pageResult == null || pageResult.size < 10) {
            // true表示开启加载更多功能
            srl_visitor_history.setEnableLoadMore(false)
        }
        // 刷新或者加载更多
        if (pageIndex == 1) {
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.notifyItemChanged(oldTotalCount - 1, pageResult?.size)
        }

        // The empty view shows whenever the adapter holds no rows after the merge.
        tv_empty.visibility = if (!ListUtils.isEmpty(adapter?.data)) View.GONE else View.VISIBLE

    }

    override fun showVisitorError(tip: String?) {
        // Only a failed load-more of page 2 or later rolls pageIndex back, so the next load-more
        // retries the same page; a failed refresh leaves it at 1.
        if (srl_visitor_history.isLoading && pageIndex > 1) {
            pageIndex--
        }
        // Passing false ends both animations as failed.
        srl_visitor_history.finishLoadMore(false)
        srl_visitor_history.finishRefresh(false)
        ToastHelper.showShort(tip)
    }

    override fun onClearSuccess() {
        // Rows are cleared locally only after the presenter reports that the delete succeeded.
        adapter?.data?.clear()
        adapter!!.notifyDataSetChanged()

        tv_empty.visibility = if (ListUtils.isEmpty(adapter?.data)) View.VISIBLE else View.GONE
    }
}
