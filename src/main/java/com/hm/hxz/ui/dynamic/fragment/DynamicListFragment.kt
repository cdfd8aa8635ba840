/*
 * Shows a paged list of dynamic posts loaded through TopicPresenter and handles taps on each item:
 * liking, gifting, playing its audio clip, and opening a profile, a room, the detail page or a
 * delete/report menu. Arguments written by newInstance are read in onAttach and fix the list type,
 * the filter ids and whether this fragment runs its own pull-to-refresh. refreshList resets page
 * to 1 and requests data, and the TopicView callbacks then fill, append to or empty the adapter,
 * stepping page back on an empty or failed later page. One AudioPlayManager plays at most one
 * clip, with playingInfo marking its item. Because a header view sits at adapter position 0, row
 * updates usually use index + 1.
 */
package com.hm.hxz.ui.dynamic.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hm.hxz.base.fragment.BaseMvpListFragment
import com.hm.hxz.dynamic2.TopicPresenter
import com.hm.hxz.dynamic2.TopicView
import com.hm.hxz.model.ReportModel
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.room.gift.GiftDialog
import com.hm.hxz.ui.dynamic.activity.DynamicDetailActivity
import com.hm.hxz.ui.dynamic.adapter.DynamicListAdapter
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.IFindCoreClient
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.gift.IGiftCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo
import com.pelridor.xchat_core.user.bean.TopicBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 动态列表数据管理
 */
@CreatePresenter(presenterClass = TopicPresenter::class)
class DynamicListFragment : BaseMvpListFragment<DynamicListAdapter, TopicView, TopicPresenter>(), TopicView, GiftDialog.GiftSendListener {

    /**
     * Created in initListViews and released in onDestroyView; the click handlers use it with !!,
     * so they rely on initListViews having run first.
     */
    private var audioPlayManager: AudioPlayManager? = null
    /**
     * Item whose clip is playing, or null when none; its row is found again by indexOf, so after
     * the list is replaced or the item removed, resetPlayingInfo only clears this field.
     */
    private var playingInfo: DynamicInfo? = null

    /**
     * Created in onListReady and filled by showTopics, which the presenter is only asked for when
     * type is 3.
     */
    private var headerView: TopicRecommendView? = null

    /**
     * These defaults apply only when there is no arguments bundle; onAttach otherwise overwrites
     * all four.
     */
    private var type = 1
    private var topicId = -1
    private var queryUid = -1L
    private var refreshEnable = true
    /**
     * Id of the post the gift dialog was last opened for; -1 means no dialog has been opened yet,
     * and onSendGiftBtnClick then ignores the send.
     */
    private var giftDynamicId = -1

    companion object {
        /**
         * The defaults match the field defaults, so newInstance() with no arguments gives the same
         * settings as an unconfigured fragment.
         */
        fun newInstance(type: Int = 1, queryUid: Long = -1, topicId: Int = -1, refreshEnable : Boolean = true): DynamicListFragment {
            val fragment = DynamicListFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putLong("queryUid", queryUid)
            args.putInt("topicId", topicId)
            args.putBoolean("refreshEnable", refreshEnable)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle getters return 0 or false for missing keys, not the -1 defaults, so a bundle
        // built without newInstance can change topicId and queryUid to 0.
        if (arguments != null) {
            type = arguments!!.getInt("type")
            topicId = arguments!!.getInt("topicId")
            queryUid = arguments!!.getLong("queryUid")
            refreshEnable = arguments!!.getBoolean("refreshEnable")
        }
    }

    override fun getLayoutId() = R.layout.fragment_hxz_dynamic_list

    override fun initListViews() {
        // Paging is left to refreshLayout's load-more, not the base class's automatic loading.
        autoLoadEnabled = false
        // When refresh is disabled here, the first page is still loaded, but the end of loading is
        // reported to IFindCoreClient listeners instead.
        refreshLayout.setEnableRefresh(refreshEnable)
        refreshLayout.setEnableLoadMore(true)
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        // playListener is a property initializer, so it already exists by the time initListViews
        // runs, even though it is declared further down.
        audioPlayManager = AudioPlayManager(hostContext, null, playListener)
        observeStopAudio()

    }

    override fun createAdapter() = DynamicListAdapter(type)

    override fun setupListeners() {
        // The handler uses i directly as an index into adapter.data.
        adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, i: Int ->
            var info = adapter.data[i] as DynamicInfo
            when (view.id) {
                R.id.tv_like -> presenter.toggleTopicLike(info.id, !info.isLike)
                R.id.ll_find_user -> presenter.loadRoomInfo(info.id, info.uid)
                R.id.tv_gift -> {
                    // Compares the poster's uid with the logged-in uid, so users cannot gift their
                    // own posts.
                    if (info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
                        showToast("不可以送给自己哦~")
                    } else {
                        showGiftDialog(info)
                    }
                }
                R.id.ll_audio -> {
                    // Tapping the row that is already playing stops it. Tapping any other row
                    // switches playback to that row.
                    if (audioPlayManager!!.isPlaying && playingInfo != null && adapter.data.indexOf(playingInfo) == i) {
                        stopPlayingAudio()
                    } else {
                        playAudioAt(i)
                    }
                }
                R.id.iv_avatar -> PageNavigator.openUserInfo(hostContext, info.uid)
                R.id.ll_item, R.id.tv_desc -> DynamicDetailActivity.Launcher.start(context, info.id)
                R.id.iv_more_operate -> showOperateMenu(info)
            }
        }
    }

    private fun observeStopAudio() {
        // Bound to the fragment's lifecycle; the posted value is ignored and any event stops
        // playback.
        LiveEventBus.get("stopDynamicAudio", Boolean::class.java).observe(this, Observer<Boolean> {
            stopPlayingAudio()
        })
    }

    override fun refreshList() {
        showLoading()
        // Reset before the requests so showDynamicList treats the reply as the first page and
        // replaces the list.
        page = 1
        requestHeaderTopics()
        requestData()
    }

    /**
     * 子类只需要获取数据并展示即可
     */
    override fun requestData() {
        // Sends the arguments from onAttach along with the base class's current page and pageSize.
        presenter.loadTopicDynamics(type, queryUid, topicId, page, pageSize)
    }

    override fun onPause() {
        super.onPause()
        stopPlayingAudio()
    }

    /**
     * Called by pagers when the fragment is swiped away, which pauses a clip even though onPause
     * is not called.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            stopPlayingAudio()
        }
    }

    override fun onDestroyView() {
        // Released before super so the player is freed while the view still exists.
        audioPlayManager?.release()
        super.onDestroyView()
    }

    private fun showOperateMenu(info: DynamicInfo) {
        val list = ArrayList<ActionSheetItem>()
        // Own posts get a menu with only delete. Anyone else's post gets the report menu.
        if (info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
            // The own-post menu offers only delete.
            list.add(ActionSheetItem("删除", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    presenter.deleteDynamic(info.id)
                }
            }))
            dialogManager.showItems(list, getString(R.string.cancel))
        } else {
            showReportMenu(info.uid, info.id)
        }
    }

    private fun showReportMenu(uid : Long, id : Int) {
        val list = ArrayList<ActionSheetItem>()
        list.add(ActionSheetItem("举报", object : ActionSheetItem.ActionClickListener {
            override fun onClick() {
                // Opens the report screen for a moment, naming the poster's uid and the post id.
                ReportActivity.Launcher.start(
                    hostContext,
                    ReportModel.reportTypeMoment,
                    uid,
                    id
                )
            }
        }))
        dialogManager.showItems(list, getString(R.string.cancel))
    }

    @CoreEvent(coreClientClass = IFindCoreClient::class)
    fun onRefreshByFind() {
        // Only the visible instance responds, so fragments on other pages do not reload when
        // IFindCoreClient fires.
        if (userVisibleHint) {
            requestHeaderTopics()
            onRefresh(refreshLayout)
        }
    }

    override fun onListReady() {
        // The header takes adapter position 0, which is why item updates elsewhere use data index
        // + 1.
        headerView = TopicRecommendView(hostContext)
        adapter.setHeaderView(headerView!!)
    }

    private fun requestHeaderTopics() {
        // Only type 3 shows recommended topics. For other types the header is created but never
        // filled.
        if (type == 3) {
            presenter.loadTopics()
        }
    }

    override fun showTopics(topics: List<TopicBean>?) {
        headerView?.setData(topics)
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun showDynamicList(data: ServiceResult<MutableList<DynamicInfo>>) {
        hideLoading()
        // A non-empty page either replaces the list (page 1) or is appended. An empty page shows
        // the empty view on page 1, or ends paging on later pages.
        if (!ListUtils.isEmpty(data.data)) {
            if (page == 1) {
                // Without its own refresh, the list reports the end of loading through
                // IFindCoreClient "onRefreshEnd".
                if (refreshEnable) {
                    refreshLayout.finishRefresh()
                } else {
                    CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
                    // A first page loaded without own refresh still ends the refresh state and
                    // leaves load-more open for later pages.
                    refreshLayout.finishRefresh()
                }
                // Replacing the list drops the item held in playingInfo from the data.
                adapter.setList(data.data)
            } else {
                refreshLayout.finishLoadMore()
                adapter.addData(data.data)
            }
        } else {
            if (page == 1) {
                if (refreshEnable) {
                    refreshLayout.finishRefresh()
                } else {
                    CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
                }
                // Type 2 uses the generic no-data string. Every other type invites the user to
                // post.
                if (type == 2) {
                    showEmptyView(R.drawable.ic_dynamic_hxz_empty, getString(R.string.no_list_data))
                } else {
                    showEmptyView(R.drawable.ic_dynamic_hxz_empty, "还没有动态，发一条试试吧")
                }
            } else {
                // Moves page back by one and tells refreshLayout that no more data follows.
                page--
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun showLoadError(throwable: Exception?) {
        hideLoading()
        // A failed first page replaces the list with the error view. A failed later page only
        // moves page back, ends load-more as failed and shows the message.
        if (page == 1) {
            if (refreshEnable) {
                refreshLayout.finishRefresh(false)
            } else {
                CoreManager.notifyClients(IFindCoreClient::class.java, "onRefreshEnd")
            }
            showErrorView()
        } else {
            page--
            refreshLayout.finishLoadMore(false)
            showToast(throwable?.message)
        }
    }

    /**
     * Flips the local like state of the first matching item, then keeps the count in step, never
     * letting it go below zero. For example, isLike false and likeNum 5 become true and 6.
     */
    override fun onCountLoaded(dynamicId: Int) {
        for (i in 0 until adapter.data.size) {
            var info = adapter.data[i]
            if (info.id == dynamicId) {
                adapter.data[i].isLike = !adapter.data[i].isLike
                if (adapter.data[i].isLike) {
                    adapter.data[i].likeNum += 1
                    showToast("点赞成功")
                } else {
                    if (adapter.data[i].likeNum > 0) {
                        adapter.data[i].likeNum -= 1
                    }
                    showToast("取消点赞")
                }
                // Adds 1 for the header row.
                adapter.notifyItemChanged(i + 1)
                break
            }
        }
    }

    override fun onResult(dynamicId: Int, resultCode: Int, message: String?) {
        // When the server reports that the post is already liked, the item is marked liked and its
        // count is raised, unless it was already marked liked.
        if (resultCode == 20103) {
            showToast("您已经点过赞了!")
            var size = adapter.data.size
            for (i in 0 until size) {
                var info = adapter.data[i]
                // Only the first matching item still in the opposite state is changed.
                if (info.id == dynamicId) {
                    if (!adapter.data[i].isLike) {
                        adapter.data[i].isLike = true
                        adapter.data[i].likeNum += 1
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        } else if (resultCode == 20104) {//取消点赞
            showToast("您已经取消点赞了!")
            var size = adapter.data.size
            for (i in 0 until size) {
                var info = adapter.data[i]
                if (info.id == dynamicId) {
                    if (adapter.data[i].isLike) {
                        adapter.data[i].isLike = false
                        if (adapter.data[i].likeNum > 0) {
                            adapter.data[i].likeNum -= 1
                        }
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        } else {
            // Any other result code only shows the server message.
            showToast(message)
        }
    }

    override fun onDeleted(dynamicId: Int) {
        showToast("删除成功")
        for (i in 0 until adapter.data.size) {
            var info = adapter.data[i]
            if (info.id == dynamicId) {
                // Removes the first item with that id. adapter.remove takes a data index.
                adapter.remove(i)
                break
            }
        }
    }

    override fun showError(throwable: Exception?) {
        showToast(throwable?.message)
    }

    override fun showRoomInfo(dynamicId: Int, roomInfo: RoomInfo?) {
        // The room id compared against depends on whether the build is debuggable.
        var emptyRoomId = if (BasicConfig.INSTANCE.isDebuggable()) 2L else 4L
        // With no room, no owner uid or that room id, the user is told the poster is not in a
        // room, and the item's roomUid is cleared so its row is redrawn.
        if (roomInfo == null || roomInfo.uid <= 0 || roomInfo.roomId == emptyRoomId) {
            showToast("对方不在房间内")
            for (i in 0 until adapter.data.size) {
                var info = adapter.data[i]
                if (info.id == dynamicId) {
                    adapter.data[i].roomUid = ""
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        } else {
            // Otherwise enters the poster's room, using the room owner's uid.
            AVRoomActivity.start(hostContext, roomInfo.uid)
        }
    }

    override fun showSendError(throwable: Exception?) {
        showToast(throwable?.message)
    }


    /**
     * A finished clip only needs the row state reset. Interruptions and errors also stop the
     * player first.
     */
    private val playListener = object : OnPlayListener {
        override fun onPrepared() {
            ChunkedLog.debugChunked("DynamicListFragment", "onPrepared()")
        }

        override fun onCompletion() {
            ChunkedLog.debugChunked("DynamicListFragment", "onCompletion()")
            resetPlayingInfo()
        }

        override fun onInterrupt() {
            ChunkedLog.debugChunked("DynamicListFragment", "onInterrupt()")
            stopPlayingAudio()
        }

        override fun onError(s: String) {
            showToast("播放过程出错：$s")
            stopPlayingAudio()
            ChunkedLog.debugChunked("DynamicListFragment", "onError()--$s")
        }

        override fun onPlaying(l: Long) {
            ChunkedLog.debugChunked("DynamicListFragment", "onPlaying()--$l")
        }
    }

    private fun playAudioAt(position: Int) {
        // Stops any current clip first, so its row is switched off before the new row is marked.
        if (audioPlayManager!!.isPlaying) {
            stopPlayingAudio()
        }
        adapter.data[position].isPlayingAudio = true
        // The "audio_on" payload lets the adapter redraw part of the row rather than rebind it
        // fully. The position includes the header offset.
        adapter.notifyItemChanged(position + 1, "audio_on")
        playingInfo = adapter.data[position]
        // Plays the post's tape field as the data source.
        audioPlayManager!!.setDataSource(playingInfo!!.tape)
        audioPlayManager!!.play()
    }

    private fun stopPlayingAudio() {
        // Calls stopPlay only when playing, but always resets the row state, so this is harmless
        // when nothing plays.
        audioPlayManager?.takeIf { it.isPlaying }?.stopPlay()
        resetPlayingInfo()
    }

    private fun resetPlayingInfo() {
        // Also checks adapter, because this can run from listener callbacks.
        if (playingInfo != null && adapter != null) {
            val position = adapter.data.indexOf(playingInfo)
            if (position >= 0) {
                adapter.data[position].isPlayingAudio = false
                adapter.notifyItemChanged(position + 1, "audio_off")
            }
            playingInfo = null
        }
    }

    private fun showGiftDialog(info: DynamicInfo) {
        // Stored before the dialog opens so the send callback knows which post the gift is for.
        giftDynamicId = info.id
        var giftDialog = GiftDialog(
            hostContext,
            true,
            true,
            info.uid,
            info.nick,
            info.avatar
        )
        giftDialog.setHideInfoText(true)
        // This fragment receives the dialog's recharge and send callbacks.
        giftDialog.setListener(this)
        giftDialog.show()
    }

    override fun onRechargeBtnClick() {
        PageNavigator.openWallet(activity)
    }

    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, targetId: Long, giftId: Int, giftNum: Int) {
        // A null giftInfo is ignored.
        if (giftDynamicId == -1) return
        if (giftInfo != null) {
            // Magic gifts and a quantity of 6 are refused here with a toast.
            if (giftInfo.isMagicGift || giftNum == 6) {
                ToastHelper.showLong("只能够赠送给麦上用户哦")
            } else {
                // Passes both giftInfo.giftId and the callback's giftId along with the price,
                // quantity and stored post id.
                CoreManager.getCore(IGiftCore::class.java).sendPersonalGiftToDynamic(
                    giftInfo.giftId,
                    targetId,
                    giftId,
                    giftInfo.goldPrice,
                    giftNum,
                    giftDynamicId
                )
            }
        }
    }

    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun onSendDynamicGiftSuccess(dynamicId: Int) {
        showToast("送礼成功")
        for (i in 0 until adapter.data.size) {
            var info = adapter.data[i]
            if (info.id == dynamicId) {
                adapter.data[i].giftNum = adapter.data[i].giftNum + 1
                adapter.notifyItemChanged(i + 1)
                break
            }
        }
    }

    override fun onSendGiftBtnClick(giftInfo: GiftInfo?, giftUserInfoList: MutableList<MicMemberInfo>?, goldPrice: Int, giftNum: Int, isAllMic: Boolean) {
    }

    override fun reloadData() {
    }
}
