/*
 * Paged friend list shown as the second home tab; the "type" argument sets the presenter's page
 * type. Loads go through requestData to the presenter's loadPage(page, pageSize) and return in
 * showUsers or showLoadError. Both post "refreshByHomeFinish" so the home header stops spinning. A
 * home refresh arrives as "refreshByHome" and reloads only a visible tab. Item taps open the
 * profile; the row buttons start a chat, or fetch room info, which showRoomInfo turns into opening
 * the room.
 */
package com.hm.hxz.ui.home.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hm.hxz.base.fragment.BaseMvpListFragment
import com.hm.hxz.home4.AttentionPresenter
import com.hm.hxz.home4.AttentionView
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.home.adpater.HomeFriendAdapter
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.NimUIKit
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.HomeUserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * 好友列表Fragment
 *
 */
@CreatePresenter(presenterClass = AttentionPresenter::class)
class HomeFriendListFragment : BaseMvpListFragment<BaseQuickAdapter<*, *>, AttentionView, AttentionPresenter>(), AttentionView {

    /**
     * Stays 1 until onBeforeInitView reads the arguments; HomeFragment passes 4.
     */
    private var listType: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.layout_list_hxz_home
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return createFriendAdapter()
    }

    override fun showError(e: Exception) {
        showToast(e.message.orEmpty())
    }

    override fun showRoomInfo(roomInfo: RoomInfo?) {
        roomInfo?.let {
            AVRoomActivity.start(mContext, roomInfo.uid)
        }
    }

    override fun onBeforeInitView() {
        // arguments!! throws if the fragment was built without newInstance's bundle. This must run
        // before initListViews so that setPageType gets the real type.
        listType = arguments!!.getInt("type", 1)
    }

    override fun initListViews() {
        autoLoadEnabled = false
        // 普通刷新类型
        refreshLayout.setEnableRefresh(false)
        // The list's own pull refresh is off; refresh comes from the home header through
        // observeRefresh. Only load more pages here.
        refreshLayout.setEnableLoadMore(true)

        observeRefresh()
        //设置类型
        (mPresenter as AttentionPresenter).setPageType(listType)
    }

    private fun observeRefresh() {
        // HomeFragment posts null on this key, so the Boolean passed on can be null.
        // onRefreshChanged ignores the value.
        LiveEventBus.get("refreshByHome", Boolean::class.java)
            .observe(this, Observer {
                onRefreshChanged(it)
            })
    }

    private fun onRefreshChanged(refresh: Boolean?) {
        // Only an instance whose userVisibleHint is true reloads; other instances ignore the
        // event. The null check skips the case where the view is not built yet.
        if (userVisibleHint) {  //对用户可见时才加载数据
            if (refreshLayout != null) {
                onRefresh(refreshLayout)
            }
        }
    }

    protected fun createFriendAdapter(): HomeFriendAdapter {
        return HomeFriendAdapter()
    }

    protected override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    /**
     * position indexes the adapter's data list, which showUsers fills.
     */
    override fun setupListeners() {
        (adapter as HomeFriendAdapter).setOnItemClickListener { adapter, view, position ->
            PageNavigator.openUserInfo(mContext, (adapter as HomeFriendAdapter).data[position].uid)
        }

        (adapter as HomeFriendAdapter).setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_chat -> {
                    val targetUid: String = (adapter as HomeFriendAdapter).data[position].uid.toString()
                    val authCore: IAuthCore = CoreManager.getCore(IAuthCore::class.java)
                    // Both uids are compared as strings, so tapping chat on your own row shows a
                    // toast instead of opening a session.
                    if (targetUid == authCore.currentUid.toString()) {
                        showToast("不能与自己聊天")
                    } else {
                        NimUIKit.startP2PSession(activity, adapter.data[position].uid.toString())
                    }
                }
                R.id.tv_into_room -> {
                    // The result comes back in showRoomInfo; a null room opens nothing.
                    mPresenter?.loadRoomInfo((adapter as HomeFriendAdapter).data[position].uid)
                }
            }
        }

    }

    override fun onPullRefresh() {
        super.onPullRefresh()
        // Resetting to 1 makes showUsers treat the reply as a first page and replace the list.
        page = 1
        requestData()
    }


    override fun onLazyLoad() {
        showLoading()
        requestData()
    }

    override fun requestData() {
        mPresenter?.loadPage(page, pageSize)
    }

    override fun showUsers(users: List<HomeUserInfo>) {
        hideLoading()
        // Posted on every successful reply, even an empty one, so the home header finishes as a
        // success.
        LiveEventBus.get<Boolean>("refreshByHomeFinish").post(true)
        if (!ListUtils.isEmpty(users)) {
            hideLoading()
            // On page 1 a non-empty list replaces the data. Types 1 and 4 then close load more as
            // finished, making it a single page; other types only close the header or footer. A
            // later page with users is appended.
            if (page == 1) {
                if (listType == 1 || listType == 4) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.closeHeaderOrFooter()
                }
                (adapter as HomeFriendAdapter).setList(users)
            } else {
                if (ListUtils.isEmpty(users)) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    (adapter as HomeFriendAdapter).addData(users)
                    refreshLayout.finishLoadMore()
                }
            }
        } else {
            // An empty page 1 clears the list and shows the empty tip. An empty later page steps
            // page back by one (3 becomes 2) and marks no more data.
            if (page == 1) {
                (adapter as HomeFriendAdapter).setList(null)
                showNoData("该分类下面还没有数据哦！")
            } else {
                page--
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun showLoadError(e: Exception) {
        hideLoading()
        // Posting false finishes the home refresh header as failed.
        LiveEventBus.get<Boolean>("refreshByHomeFinish").post(false)
        handleErrorWithTip(e, "该分类下面还没有数据哦！")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The only place that sets "type", which onBeforeInitView requires to be present.
         */
        fun newInstance(type: Int): HomeFriendListFragment {
            val fragment = HomeFriendListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
