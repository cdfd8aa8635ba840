/*
 * Lists the user's carrot reward records in a bottom dialog with pull-to-refresh and paged
 * loading. The first load and onRefresh request page 1, and onLoadMore requests page + 1. The
 * callback in loadRecords stores the page it asked for, then replaces the list on page 1 or
 * appends to it on later pages. The page size of 10 sent with each request is also the threshold
 * that turns load-more off when a shorter page comes back.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.carrot.adapter.ProtectCarrotRecordAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import kotlinx.android.synthetic.main.dialog_hxz_protect_carrot_reward_record.*

class CarrotRewardRecordDialog : BaseDialogFragment(), OnRefreshLoadMoreListener {

    private var adapter: ProtectCarrotRecordAdapter? = null
    // Last page number a response came back for; it starts at 1 to match the first load, so the
    // first load-more asks for page 2.
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.dialog_hxz_protect_carrot_reward_record,
            dialog!!.window!!.findViewById(Window.ID_ANDROID_CONTENT),
            false
        )

        isCancelable = true
        with(dialog!!.window!!) {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            dismiss()
        }
        adapter = ProtectCarrotRecordAdapter()
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@CarrotRewardRecordDialog.context)
            adapter = this@CarrotRewardRecordDialog.adapter
        }

        refresh_layout.setOnRefreshLoadMoreListener(this)
        loadRecords(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadRecords(page + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadRecords(1)
    }

    private fun loadRecords(pageNum: Int) {
        val params = RequestParams.getDefaultParams()
        // Both values are built with "" +, so a null value is sent as the text null rather than
        // throwing.
        params.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
        params.put("ticket", "" + CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("pageNum", pageNum.toString())
        params.put("pageSize", 10.toString())
        HttpCallbacks.getInstance().request(
            UriProvider.getPoundEggRewordRecord(),
            params,
            object : HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
                override fun onResponse(response: ServiceResult<List<EggGiftInfo>>) {
                    // This is set before the success check, so a failed response still moves page
                    // to pageNum, while onError leaves it unchanged.
                    page = pageNum
                    // the view is gone once the dialog has been closed
                    if (refresh_layout == null) return

                    if (response.isSuccess) {
                        var hxzMyCarrotRewardList = response.data
                        // Page 1 replaces everything: a null body becomes an empty list so the
                        // empty-state view shows, and only a non-null body turns load-more back on
                        // after an earlier short page had turned it off.
                        if (pageNum == 1) {
                            refresh_layout?.finishRefresh()
                            if (hxzMyCarrotRewardList == null) {
                                hxzMyCarrotRewardList = arrayListOf()
                            } else {
                                refresh_layout.setEnableLoadMore(true)
                            }
                            adapter?.let { adapter -> adapter.setList(hxzMyCarrotRewardList) }
                            // After a first-page load, exactly one of tv_empty and recyclerView is
                            // visible.
                            if (hxzMyCarrotRewardList.isEmpty()) {
                                tv_empty.visibility = View.VISIBLE
                                recyclerView.visibility = View.GONE
                            } else {
                                tv_empty.visibility = View.GONE
                                recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            refresh_layout?.finishLoadMore()
                            // Later pages append only when they carry items; a null or empty page
                            // just ends the load-more spinner.
                            if (!ListUtils.isEmpty(hxzMyCarrotRewardList)) {
                                adapter?.let { adapter -> adapter.addData(hxzMyCarrotRewardList!!) }
                            }
                        }

                        // Example: pageSize is 10, so a page of 7 items marks the end and disables
                        // load-more, while a full page of 10 keeps it on and the next pull asks
                        // for page + 1.
                        if (!ListUtils.isEmpty(hxzMyCarrotRewardList) && hxzMyCarrotRewardList!!.size < 10) {
                            refresh_layout.setEnableLoadMore(false)
                        }
                    } else if (pageNum == 1) {
                        refresh_layout?.finishRefresh()
                    } else {
                        refresh_layout?.finishLoadMore()
                    }
                }

                // Network errors only stop the spinner that matches the requested page; the list
                // and page stay as they were.
                override fun onError(e: Exception) {
                    if (pageNum == 1) {
                        refresh_layout?.finishRefresh()
                    } else {
                        refresh_layout?.finishLoadMore()
                    }
                }
            })
    }

}
