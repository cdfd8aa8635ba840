/*
 * Shows a pull-to-refresh list of users supplied by SpeedPresenter. Tapping a row opens that
 * user's profile, tapping the chat icon starts a P2P chat, and a separate button opens
 * MicroMatchingActivity. Lazy load, retry and refresh each reset page to firstPage and call
 * loadData, which asks the presenter for users. The presenter answers through showCharmUsers,
 * which ends the refresh and fills or empties the list, or through showError, which ends the
 * refresh as failed and shows a message.
 */
package com.hm.hxz.ui.find.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.mvp.find.SpeedPresenter
import com.hm.hxz.mvp.find.SpeedView
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.find.activity.MicroMatchingActivity
import com.hm.hxz.ui.find.adapter.FindSpeedAdapter
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.netease.nim.uikit.NimUIKit
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.UserInfo

/**
 * 速配
 */
@CreatePresenter(presenterClass = SpeedPresenter::class)
class FindSpeedFragment : BaseMvpFragment<SpeedView, SpeedPresenter>(), SpeedView, OnRefreshListener {

    /**
     * Created in initViews; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FindSpeedAdapter
    private val firstPage = 1
    /**
     * showCharmUsers compares page with firstPage to choose between replacing the list and
     * appending to it.
     */
    private var page = firstPage
    private var pageSize = 20
    private val  emptyText = "暂无任何数据哦!"


    override fun initViews() {
        // Registers this fragment as the refresh listener; onRefresh below handles
        // pull-to-refresh.
        view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).setOnRefreshListener(this)
        // Only pull-to-refresh is enabled, so loads start from onLazyLoad, onRetry or onRefresh.
        view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).setEnableLoadMore(false)
        mAdapter = FindSpeedAdapter(mContext)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val user = adapter.getItem(position) as UserInfo
            when (view.id) {
                R.id.iv_chat -> {
                    NimUIKit.startP2PSession(mContext, user.uid.toString())
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val userInfo = adapter.getItem(position) as UserInfo
            PageNavigator.openUserInfo(mContext, userInfo.uid)
        }
        view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).adapter = mAdapter
        view!!.findViewById<View>(R.id.tv_micro_match).setOnClickListener {
            startActivity(Intent(mContext, MicroMatchingActivity::class.java))
        }
    }

    override fun onLazyLoad() {
        showLoading()
        page = firstPage
        loadData()
    }

    override fun onRetry() {
        page = firstPage
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = firstPage
        loadData()
    }

    fun loadData() {
        presenter.loadCharmUsers()
    }


    override fun showCharmUsers(charmUsers: List<UserInfo>) {
        hideStatus()
        // An empty result on a later page steps page back by one, e.g. from 3 to 2, so page again
        // names the last page that had data.
        if (!ListUtils.isEmpty(charmUsers)) {
            if (page == firstPage) {
                view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).finishRefresh()
                // toMutableList hands the adapter its own copy, since setList takes a MutableList.
                mAdapter.setList(charmUsers.toMutableList())
            } else {
                mAdapter.addData(charmUsers)
                view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).finishLoadMore()
            }
        } else {
            if (page == firstPage) {
                view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).finishRefresh()
                // An empty first page also marks the footer as having no more data before
                // showNoData shows emptyText.
                view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).finishLoadMoreWithNoMoreData()
                showNoData(emptyText)
            }else {
                page--
                view!!.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh).finishLoadMore(false)
            }
        }
    }

    override fun showError(msg: String) {
        // The safe call lets an error that arrives without a view pass, and false finishes the
        // refresh as failed.
        view?.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srlRefresh)?.finishRefresh(false)
        // Offline, the network message is shown; online, the error reads the same as an empty
        // result.
        showNoData(if (isNetworkAvailable()) emptyText else "网络异常，请检查网络设置!")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_find_speed
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
