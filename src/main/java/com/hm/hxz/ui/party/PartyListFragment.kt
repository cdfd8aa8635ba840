/*
 * Shows a two-column, load-more-only list of party rooms whose data source is chosen by fragment
 * arguments. The companion factories set either a type or a tabId. requestData picks the presenter
 * call from those. The HomeView callbacks send successes into handleRoomList and failures into
 * handleLoadError. Refreshes arrive from event-bus messages and only run while the fragment is
 * visible. Every finished load posts refreshByPartyHomeFinish so listeners can end their own
 * refresh state: true on success, false on error.
 */
package com.hm.hxz.ui.party

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hm.hxz.base.fragment.BaseMvpListFragment
import com.hm.hxz.contract.HomePresenter
import com.hm.hxz.ui.home.HomeHeaderView
import com.hm.hxz.ui.home.fragment.HomeFragment
import com.hm.hxz.contract.HomeView
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.party.adapter.PartyAdapter
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.home.HomeInfo
import com.pelridor.xchat_core.home.HomeRoom
import com.pelridor.xchat_framework.http_image.result.ServiceResult

@CreatePresenter(presenterClass = HomePresenter::class)
class PartyListFragment : BaseMvpListFragment<BaseQuickAdapter<*, *>, HomeView, HomePresenter>(), OnItemClickListener, HomeView {

    /**
     * Both stay -1 unless set by arguments; each factory sets only one of them, so the other
     * remains -1.
     */
    private var tabId: Int = -1
    private var type: Int = -1

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return createPartyAdapter()
    }

    protected fun createPartyAdapter(): PartyAdapter {
        return PartyAdapter()
    }

    override fun onBeforeInitView() {
        // arguments must be present, or the !! throws; both companion factories set them.
        tabId = arguments!!.getInt("tabId", -1)
        type = arguments!!.getInt("type", -1)
    }

    override fun initListViews() {
        // Pull-to-refresh is disabled, so refreshes come only from the event-bus observers below,
        // while loading further pages stays enabled.
        autoLoadEnabled = false
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)

        // 刷新列表
        LiveEventBus.get("refreshByPartyHome", String::class.java).observe(this, object : Observer<String?> {
            override fun onChanged(o: String?) {
                refreshIfVisible()
            }
        })
        LiveEventBus.get("refreshByHome", Boolean::class.java).observe(this, object : Observer<Boolean?> {
            override fun onChanged(o: Boolean?) {
                // Only the fragment with type 5, which loads hot rooms, reacts to the home refresh
                // event.
                if (type == 5)
                    refreshIfVisible()
            }
        })
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 2)
    }

    override fun setupListeners() {
        (adapter as PartyAdapter).setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores taps while there is no room data; otherwise opens the room at that position by
        // its uid.
        if (this.adapter != null && !ListUtils.isEmpty((this.adapter as PartyAdapter).data)) {
            val homeRoom = (this.adapter as PartyAdapter).data[position]
            AVRoomActivity.launch(mContext, homeRoom.uid)
        }
    }

    override fun onPullRefresh() {
        // Restarts from the first page, so handleRoomList replaces the list instead of appending.
        page = 1
        requestData()
    }

    override fun onLazyLoad() {
        resetState()
        requestData()
    }

    override fun requestData() {
        // The local tabId holds type and shadows the field. For example, type -1 with field tabId
        // -1 loads home info for the current page, and type -1 with tabId 7 loads paged rooms for
        // tab 7. Type 5 loads hot rooms, and any other type, such as 3, is passed as a tab with
        // page always 1.
        val tabId = type
        if (tabId == -1) {
            if (this@PartyListFragment.tabId == -1)
                getMvpPresenter()?.loadHomeInfo(page)
            else
                getMvpPresenter()?.loadRoomsPage(this@PartyListFragment.tabId, page)
        } else if (tabId == 5) {
            getMvpPresenter()?.loadHotRooms()
        } else {
            // 普通房间, CP房间
            getMvpPresenter()?.loadRoomsByTab(tabId, 1)
        }


    }

    private fun refreshIfVisible() {
        // Refreshes only when this fragment is the visible page and its refresh layout exists, so
        // hidden tabs skip the request.
        if (userVisibleHint && refreshLayout != null)
            onRefresh(refreshLayout)
    }

    override fun onRoomsLoaded(result: ServiceResult<MutableList<HomeRoom>>) {
        // on the home tab the hot rooms also fill the header's voice-party carousel
        if (parentFragment is HomeFragment) {
            parentFragment?.view?.findViewById<HomeHeaderView>(R.id.home_header)?.setRecommendData(result.data)
        }
        handleRoomList(result.data)
    }

    override fun onRoomsError(e: Exception) {
        handleLoadError(e)
    }

    override fun onHomeInfoLoaded(result: HomeInfo) {
        handleRoomList(result.listRoom)
    }

    override fun onHomeInfoError(e: Exception) {
        handleLoadError(e)
    }

    private fun handleRoomList(roomList: List<HomeRoom>) {
        // Posted before the list is checked, so listeners learn the load succeeded even when it
        // returned no rooms.
        LiveEventBus.get<Boolean>("refreshByPartyHomeFinish").post(true)
        if (!ListUtils.isEmpty(roomList)) {
            finishLoading()
            if (tabId == -1 && page != 1) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.closeHeaderOrFooter()
                // Page 1 replaces the whole list; later pages append their rooms and end the
                // load-more normally.
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter()
                    (adapter as PartyAdapter).setList(roomList)
                } else {
                    if (!ListUtils.isEmpty(roomList)) {
                        (adapter as PartyAdapter).addData(roomList)
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        } else {
            // An empty first page clears the list and shows the empty-category tip; an empty later
            // page moves page back by one and ends load-more with no more data.
            if (page == 1) {
                (adapter as PartyAdapter).setList(null)
                showToast("该分类下面还没有房间哦！")
            } else {
                page--
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    private fun handleLoadError(e: Exception?) {
        // false tells the listeners the load failed; the tip text is the same one shown for an
        // empty first page.
        LiveEventBus.get<Boolean>("refreshByPartyHomeFinish").post(false)
        handleErrorWithTip(e, "该分类下面还没有房间哦！")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_hxz_party
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * newInstance always goes by type, never by tab id.
         */
        fun newInstance(type: Int) = newInstanceByType(type)

        /**
         * Only tabId is set, so with type left at -1 requestData uses the paged loadRoomsPage
         * path.
         */
        fun newInstanceByTab(tabId: Int): PartyListFragment {
            val fragment = PartyListFragment()
            val args = Bundle()
            args.putInt("tabId", tabId)
            fragment.arguments = args
            return fragment
        }

        /**
         * Only type is set; 5 selects hot rooms, and any other value except -1 loads rooms for
         * that value as a tab.
         */
        fun newInstanceByType(type: Int): PartyListFragment {
            val fragment = PartyListFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
