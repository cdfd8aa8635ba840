/*
 * Shows a paged history of lucky stars records in a full-width, centered dialog with
 * pull-to-refresh and load-more. The dialog registers itself with CoreManager when its view is
 * created and unregisters on dismiss. Each refresh or load-more sets `page` and asks IRoomGameCore
 * for that page. The result comes back asynchronously through the two @CoreEvent methods, which
 * read the same `page` field to decide whether to replace the list, append to it, or roll the page
 * back. Registration must happen before the first request, or the reply for page 1 would not reach
 * this dialog.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsRecordInfo
import com.pelridor.xchat_core.room.game.IRoomGameClient
import com.pelridor.xchat_core.room.game.IRoomGameCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 幸运五星记录对话框
 *
 * 显示幸运五星历史记录
 */
class FiveLuckyStarsRecordDialog : BaseDialogFragment(), OnRefreshLoadMoreListener {

    companion object {
        fun newInstance(): FiveLuckyStarsRecordDialog {
            val fragment = FiveLuckyStarsRecordDialog()
            return fragment
        }
    }

    private var adapter: FiveLuckyStarsRecordAdapter? = null
    /**
     * The 1-based page of the request in flight. The callbacks read it to tell a refresh from a
     * load-more, so it is set before each request is sent.
     */
    private var page: Int = 1
    /**
     * Sent as the page size with every request, both on refresh and on load-more.
     */
    private val pageSize = 20

    fun showRecordDialog(fragmentManager: FragmentManager) {
        // The tag is fixed, so every instance shown through this method uses the same fragment
        // tag.
        show(fragmentManager, "FiveLuckyStarsRecordDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // DialogFragment creates its Dialog before calling onCreateView, so the window can be
        // styled here while the layout is inflated.
        val window = dialog!!.window

        val view = inflater.inflate(R.layout.dialog_hxz_five_lucky_stars_record, window?.findViewById(R.id.content), false)
        // A fully transparent window background lets the inflated layout draw its own background
        // and shape.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) // 弹窗宽度全屏、高度自适应
        window?.setGravity(Gravity.CENTER) // 居中显示

        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This comes before the first onRefresh call below, so the history callbacks already route
        // to this instance when the first reply arrives.
        CoreManager.addClient(this)

        // A new adapter is made on each view creation, so any list from an earlier view is not
        // carried over.
        adapter = FiveLuckyStarsRecordAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).apply {
            // The layout is given this dialog as its listener, and then this dialog's own onRefresh
            // is called directly, which loads page 1 when the dialog opens.
            setOnRefreshLoadMoreListener(this@FiveLuckyStarsRecordDialog)
            this@FiveLuckyStarsRecordDialog.onRefresh(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unregistering stops history callbacks from reaching the dialog after it is dismissed.
        CoreManager.removeClient(this)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Detaching the adapter releases it from the RecyclerView when the dialog closes.
        recyclerView.adapter = null

        super.onDismiss(dialog)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at page 1, so its result replaces the list instead of
        // appending.
        page = 1
        CoreManager.getCore(IRoomGameCore::class.java).getLuckyStarsHistory(page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request, so the callback sees the page being loaded.
        // For example, after page 1 the first load-more asks for page 2.
        page++
        CoreManager.getCore(IRoomGameCore::class.java).getLuckyStarsHistory(page, pageSize)
    }

    @CoreEvent(coreClientClass = IRoomGameClient::class)
    fun onGetLuckyStarsHistorySuccess(list: List<FiveLuckyStarsRecordInfo>?) {
        if (!ListUtils.isEmpty(list)) {
            // A non-empty page 1 replaces the whole list. A later page appends its items after the
            // existing ones.
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh(true)
                adapter!!.setList(list)
            } else {

                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMore(true)
                adapter!!.addData(list!!)
            }
        } else {
            // An empty first page ends the refresh and marks the footer as having no more data, so
            // load-more stops until the next refresh.
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMoreWithNoMoreData()
            } else {
                // 没有数据，回退页码
                page--
                requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    @CoreEvent(coreClientClass = IRoomGameClient::class)
    fun onGetLuckyStarsHistoryFail(msg: String) {
        // A failed refresh ends as unsuccessful and disables load-more. A failed load-more rolls
        // the page back, so the next attempt asks for the same page again. For example, a failed
        // page 3 sets `page` back to 2, and the next load-more requests page 3 again.
        if (page == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMoreWithNoMoreData()
        } else {
            page--
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMore(false)
        }
        // The error message is shown as a toast in both cases, after the refresh layout has been
        // updated.
        ToastHelper.showLong(msg)
    }

}
