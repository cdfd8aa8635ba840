/*
 * Shows wish records in a dialog anchored to the bottom of the screen, with two tabs: a history
 * list and a personal list, fetched page by page from WishPresenter. Tab clicks, pull-to-refresh
 * and load-more each set page and personal, then call requestRecords. The presenter answers
 * through showWishRecords or showRecordError. Page 1 replaces the shared records list and later
 * pages append to it. A failed later page moves page back by one.
 */
package com.hm.hxz.room.game.starwish

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.wish2.WishPresenter
import com.hm.hxz.wish2.WishView
import com.hm.hxz.ui.me.user.adapter.WishRecordAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.WishRecordBean
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_hxz_wish_record.*

@CreatePresenter(presenterClass = WishPresenter::class)
class WishRecordDialog : BaseMvpDialogFragment<WishView, WishPresenter>(), WishView,
    OnLoadMoreListener {
    // The single backing list handed to the adapter; it is cleared and refilled in place, so the
    // adapter always sees this same instance.
    private val records = mutableListOf<WishRecordBean>()
    private var adapter: WishRecordAdapter? = null
    // False selects the history tab and true the personal tab; the value is also sent to the
    // presenter and to the adapter's award mode.
    var personal = false
    // 1-based page of the next request; any value other than 1 makes a response append instead of
    // replace.
    private var page = 1

    companion object {
        fun newInstance(): WishRecordDialog {
            return WishRecordDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        // The window's content view is passed only so layout params resolve; attachToRoot is
        // false, so the dialog attaches the view itself.
        val view: View = inflater.inflate(R.layout.dialog_hxz_wish_record,
            (window?.findViewById<View>(R.id.content) as ViewGroup?),false)
        // Makes the dialog a full-width strip pinned to the bottom with no padding and a
        // transparent background.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before updateTabs, because updateTabs sets its award mode and
        // fires the first request.
        setupRecyclerView()
        setupRefresh()
        bindClickListeners()
        updateTabs()
    }

    private fun bindClickListeners() {
        iv_back.setOnClickListener { dismiss() }
        tv_history.setOnClickListener {
            // Clicking the tab that is already selected does nothing, so no duplicate request is
            // made.
            if (!personal) return@setOnClickListener
            personal = false
            // Resetting to page 1 makes the next response clear the other tab's records instead of
            // appending to them.
            page = 1
            updateTabs()
        }
        tv_personal.setOnClickListener {
            if (personal) return@setOnClickListener
            personal = true
            page = 1
            updateTabs()
        }
    }

    private fun updateTabs() {
        tv_personal.setTextColor(resources.getColor(if (personal) R.color.color_9450F1 else R.color.color_DDDDDD))
        tv_history.setTextColor(resources.getColor(if (personal) R.color.color_DDDDDD else R.color.color_9450F1))
        tv_personal.setBackgroundResource(if (personal) R.drawable.shape_pig_white_6e4efe_13 else 0)
        tv_history.setBackgroundResource(if (personal) 0 else R.drawable.shape_pig_white_6e4efe_13)
        // The adapter is null-checked because this can run before setupRecyclerView.
        adapter?.setAwardMode(personal)
        requestRecords()
    }

    private fun setupRecyclerView() {
        rv_wish_record.layoutManager = LinearLayoutManager(context)
        adapter = WishRecordAdapter()
        adapter!!.setRecords(records)
        rv_wish_record.adapter = adapter
    }

    private fun setupRefresh() {
        srl_wish_record.setEnableRefresh(true)
        srl_wish_record.setEnableLoadMore(true)
        // Refresh reloads the current tab from page 1; the response then replaces the list.
        srl_wish_record.setOnRefreshListener {
            page = 1
            requestRecords()
        }
        srl_wish_record.setOnLoadMoreListener(this)
    }

    // The page is advanced before the request; showRecordError rolls it back if the request fails,
    // so the next load-more retries the same page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        requestRecords()
    }

    private fun requestRecords() {
        // This is the only place a request is sent; every trigger funnels through here with the
        // current page and tab.
        mvpPresenter.loadWishRecords(page, personal)
    }

    override fun onDestroyView() {
        // Detaches the adapter while the views still exist; the adapter field itself is kept.
        rv_wish_record.adapter = null
        super.onDestroyView()
    }

    override fun showWishRecords(list: List<WishRecordBean>) {
        srl_wish_record!!.finishRefresh()
        srl_wish_record!!.finishLoadMore()
        // A first-page response replaces the list; e.g. switching tabs discards the old tab's rows
        // here.
        if (page == 1) {
            records.clear()
        }
        showRecords(list)
    }

    override fun showRecordError(s: String?) {
        srl_wish_record!!.finishRefresh()
        srl_wish_record!!.finishLoadMore()
        // Page 1 is never moved back, so page stays at least 1.
        if (page > 1) {
            page -= 1
        }
        showToast(s!!)
    }

    private fun showRecords(list: List<WishRecordBean>) {
        srl_wish_record!!.finishRefresh()
        srl_wish_record!!.finishLoadMore()
        // The size before appending marks where new rows start; e.g. 10 existing rows plus 5 new
        // gives notifyItemRangeInserted(10, 5).
        val size = records.size
        if (!ListUtils.isEmpty(list)) {
            records.addAll(list)
        }
        adapter!!.setRecords(records)
        // On page 1 the list may have shrunk or been cleared, so a full refresh is used instead of
        // an insert range.
        if (page == 1) {
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.notifyItemRangeInserted(size, records.size - size)
        }
        // load more stays enabled only while at least 10 records are shown
        srl_wish_record.setEnableLoadMore(records.size >= 10)
        // The empty-state label shows only when the combined list has no rows, including after an
        // empty first page.
        tv_not_data.visibility = if (records.size == 0) View.VISIBLE else View.GONE
    }

    private fun showToast(s: String) {
        ToastHelper.showToast(s)
    }
}
