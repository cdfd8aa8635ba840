/*
 * Shows a user's best-friend list under two tabs, switched by onceSelected: the effective tab
 * loads through loadBestFriend and the once tab through unbindBestFriend, both for userId. Every
 * tab switch and every pull-down refresh goes through updateTabs, which restyles both tabs and
 * then reloads; results arrive in showBestFriend or showNetworkError. Row actions come from the
 * adapter. A title change runs sendRoomMessage and is answered in showTitleWithCount, while a
 * relieve runs updateBestFriendState and is answered in showOperationResult, which removes the row
 * locally.
 */
package com.hm.hxz.ui.me.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.me.user.adapter.BestFriendDetailAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.hxz_activity_best_friend_detail.*

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class BestFriendDetailActivity : BaseMvpActivity<ProfileView, UserDetailPresenter>(),
    View.OnClickListener, ProfileView, OnRefreshLoadMoreListener {
    // Rows currently shown. Each load replaces them, a successful relieve removes one, and they
    // are always handed to the adapter together with the tab flag.
    private var bestFriends: MutableList<BestFriendBean> = ArrayList()
    // false means the effective tab is selected and true means the once tab; it picks the
    // presenter call in loadBestFriends and is passed to the adapter.
    private var onceSelected = false
    private var adapter: BestFriendDetailAdapter? = null

    // Read from the "userId" extra that start puts in; it is 0 when the extra is missing.
    private var userId = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_best_friend_detail)
        userId = intent.getLongExtra("userId", 0)
        setupRecyclerView()
        bindListeners()
        // updateTabs also triggers the first load, which ends in showBestFriend using adapter!!,
        // so it must run after setupRecyclerView.
        updateTabs()
    }

    private fun loadBestFriends() {
        if (onceSelected) {
            mvpPresenter.unbindBestFriend(userId)
        } else {
            mvpPresenter.loadBestFriend(userId)
        }
    }

    private fun setupRecyclerView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BestFriendDetailAdapter(this)
        // Both callbacks show a loading state, which hideStatus clears in showTitleWithCount or
        // showOperationResult.
        adapter!!.setOnRelieveClickListener(object : BestFriendDetailAdapter.OnRelieveClickListener {
            override fun onTitleChanged(friendId: Long, index: Int, title: String) {
                showLoading()
                mvpPresenter.sendRoomMessage(friendId, title, index)
            }

            override fun onRelieve(friendId: Long, position: Int) {
                showLoading()
                // The row position travels through the presenter and returns as index in
                // showOperationResult, where it picks the row to drop.
                mvpPresenter.updateBestFriendState(friendId, position)
            }
        })


        recyclerView.adapter = adapter
    }

    private fun updateTabs() {
        // The selected tab gets bold 20sp grey text and a visible indicator, and the other tab
        // gets normal 17sp color_666666 text with its indicator hidden.
        if (!onceSelected) {
            tv_effective.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            tv_effective.textSize = 20f
            tv_effective.setTextColor(ContextCompat.getColor(this, R.color.grey))
            iv_effective.visibility = View.VISIBLE

            tv_once.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            tv_once.textSize = 17f
            tv_once.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            iv_once.visibility = View.GONE
        } else {
            tv_effective.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            tv_effective.textSize = 17f
            tv_effective.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            iv_effective.visibility = View.GONE

            tv_once.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            tv_once.textSize = 20f
            tv_once.setTextColor(ContextCompat.getColor(this, R.color.grey))
            iv_once.visibility = View.VISIBLE
        }

        // Restyling always reloads, so a tab switch and a refresh share one path.
        loadBestFriends()
    }

    private fun bindListeners() {
        iv_best_friend_detail_back.setOnClickListener(this)
        rl_effective.setOnClickListener(this)
        rl_once.setOnClickListener(this)
        iv_best_friend_detail_grade.setOnClickListener(this)


        // Load-more is off, so only pull-down refresh reaches the listener.
        srl_content.setEnableLoadMore(false)
        srl_content.setOnRefreshLoadMoreListener(this)

    }

    override fun onClick(v: View?) {
        // Taps that come too soon after the last one are ignored.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (v!!.id) {
            R.id.iv_best_friend_detail_back -> finish()
            R.id.iv_best_friend_detail_grade -> CommonWebViewActivity.start(
                this,
                WebUrl.getBestFriendRule()
            )
            R.id.rl_effective -> {
                // Tapping the tab that is already selected returns early and skips a reload.
                if (!onceSelected) return
                onceSelected = false
                updateTabs()
            }
            R.id.rl_once -> {
                if (onceSelected) return
                onceSelected = true
                updateTabs()
            }
        }
    }

    override fun showOperationResult(success: Boolean, errorMsg: String, index: Int) {
        hideStatus()
        if (!success) {
            ToastHelper.showShort("解除失败：$errorMsg")
        } else {
            ToastHelper.showShort("解除成功")
            // The row is dropped from the local list before the adapter is told. For example, with
            // 3 rows and index 1, the list shrinks to 2 and positions from 1 onward are rebound.
            bestFriends.removeAt(index)
            adapter!!.updateData(onceSelected, bestFriends)
            adapter!!.notifyItemRemoved(index)
            adapter!!.notifyItemRangeChanged(index, bestFriends.size)
        }
        // The empty state is rechecked on both success and failure.
        updateEmptyState(bestFriends)
    }

    override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        srl_content.finishRefresh()
        // The list is cleared first and replaced by a mutable copy only when ListUtils reports the
        // incoming list non-empty, so an empty result shows the empty text.
        bestFriends.clear()
        if (!ListUtils.isEmpty(bestFriendDTO.bestFriendBeans)) {
            bestFriends = bestFriendDTO.bestFriendBeans.toMutableList()
        }
        updateEmptyState(bestFriends)
        adapter!!.updateData(onceSelected, bestFriends)
        adapter!!.notifyDataSetChanged()
    }


    private fun updateEmptyState(list: List<BestFriendBean>?) {
        if (ListUtils.isEmpty(list)) {
            tv_empty.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            tv_empty.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    // Stops the refresh spinner and shows the message.
    override fun showNetworkError(msg: String) {
        srl_content.finishRefresh()
        toast(msg)
    }

    // Answer to a title change: it clears the loading state and passes the title and count to the
    // adapter.
    override fun showTitleWithCount(title: String, count: Int) {
        hideStatus()
        adapter!!.updateFriendTitle(title, count)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        TODO("not implemented")
    }

    // Refresh reloads the current tab through updateTabs.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        updateTabs()
    }

    companion object launcher {
        /**
         * Stores userId under the "userId" key that onCreate reads.
         */
        fun start(userId: Long, context: Context?) {
            val intent = Intent(context, BestFriendDetailActivity::class.java)
            intent.putExtra("userId", userId)
            context!!.startActivity(intent)
        }
    }
}
