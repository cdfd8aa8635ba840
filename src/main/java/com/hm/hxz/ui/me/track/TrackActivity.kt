/*
 * Shows the signed-in user's visited-room history and lets them open a room or clear the whole
 * history. initViews wires the toolbar, the pull-to-refresh layout and a TrackAdapter, then asks
 * TrackPresenter for the list. The presenter answers through showTrackList or showTrackError, and
 * pull-to-refresh repeats the same request. Clearing runs only after the user confirms; its result
 * comes back in onActionSuccess, which reloads the list, or in showActionError.
 */
package com.hm.hxz.ui.me.track

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.widget.dialog.ConfirmDialog
import com.hm.hxz.user.presenter.TrackPresenter
import com.hm.hxz.user.presenter.TrackView
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.user.bean.TrackInfo
import kotlinx.android.synthetic.main.hxz_activity_track.*

/**
 * 足迹页面
 */
@CreatePresenter(presenterClass = TrackPresenter::class)
class TrackActivity : BaseMvpActivity<TrackView, TrackPresenter>(), TrackView ,OnRefreshListener{

    // Created in initViews and dereferenced with !! in showTrackList, so list results are expected
    // only after onCreate has run.
    private var adapter: TrackAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_track)
        initViews()
    }

    private fun initViews() {
        toolbar.setOnBackBtnListener { finish() }

        toolbar.setOnRightBtnClickListener{
            showClearDialog()
        }
        // The clear button starts hidden and is shown only when showTrackList receives a non-empty
        // list, so there is nothing to clear before the first load.
        toolbar.ivRight.visibility = View.GONE
        refresh_layout.setOnRefreshListener(this)
        // Only pull-down refresh is enabled, and each refresh reloads the whole list.
        refresh_layout.setEnableLoadMore(false)

        adapter = TrackAdapter()
        // The lambda's adapter parameter shadows the field; the tapped item is cast to TrackInfo
        // so its roomUid can open that room.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val info = adapter.data[position] as TrackInfo
            AVRoomActivity.start(this, info.roomUid)

        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // First load; the result arrives in showTrackList or showTrackError.
        mvpPresenter.loadTrackList()
    }


    // Choosing the left button ("放弃") does nothing; only onSubmit asks the presenter to clear, and
    // success comes back in onActionSuccess.
    private fun showClearDialog(){
        ConfirmDialog.createDialog("确定要清空所有足迹吗？", leftStr = "放弃")
            .setClickListener(object : ConfirmDialog.OnConfirmListener {
                override fun onSubmit() {
                    mvpPresenter.clearTrackHistory()
                }
            })
            .show(supportFragmentManager,"confirmDialog")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        mvpPresenter.loadTrackList()
    }

    override fun showTrackList(list: List<TrackInfo>?) {
        // Both the success and the error path stop the spinner, so a refresh never stays stuck.
        refresh_layout.finishRefresh()
        // Null and empty are treated alike: the list empties, the empty text shows and the clear
        // button hides.
        adapter!!.setList(list)
        if (!list.isNullOrEmpty()){
            recyclerView.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
            toolbar.ivRight.visibility = View.VISIBLE
        }else{
            recyclerView.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
            toolbar.ivRight.visibility = View.GONE
        }
    }

    override fun showTrackError(s: String?) {
        refresh_layout.finishRefresh()
        toast(s)
    }

    // Reloading after a clear shows the server's state; an empty result then hides the list and
    // the clear button.
    override fun onActionSuccess() {
        toast("清空成功")
        mvpPresenter.loadTrackList()
    }

    // No refresh was started for the clear action, so only the message is shown.
    override fun showActionError(s: String?) {
        toast(s)
    }


}
