/*
 * Lets the user pick one followed user as the room's featured recommendation. It pages through the
 * attention list in a RecyclerView and shows the current recommended user in a header row.
 * initViews requests page 1 and the current recommendation, and the presenter answers through the
 * IRoomRecommendSeatSetView callbacks. Tapping a row opens a confirm dialog that sets, replaces or
 * removes the recommendation; each success then re-reads or clears it. refreshSeatFlags keeps the
 * list's flags in step with userInfo, so it runs after either result arrives, in either order.
 */
package com.hm.hxz.room.avroom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.room.avroom.adapter.RecommendSeatAdapter
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.room.presenter.RoomRecommendSeatSetPresenter
import com.pelridor.xchat_core.room.view.IRoomRecommendSeatSetView
import com.pelridor.xchat_core.user.bean.AttentionInfo
import com.pelridor.xchat_core.user.bean.UserInfo

@CreatePresenter(presenterClass = RoomRecommendSeatSetPresenter::class)
class RecommendSeatSetActivity : BaseMvpActivity<IRoomRecommendSeatSetView, RoomRecommendSeatSetPresenter>(),
    OnRefreshLoadMoreListener, IRoomRecommendSeatSetView {

    /**
     * Created in initViews; the !! uses elsewhere rely on onCreate having run it first.
     */
    private var recommendAdapter: RecommendSeatAdapter? = null
    /**
     * The room's current recommended user, or null when none is set; it decides the dialog text
     * and action and which row gets the seat flag.
     */
    private var userInfo: UserInfo? = null
    /**
     * The page being requested, starting at 1; it is rolled back after a failed load-more.
     */
    private var pageNo: Int = 1
    private var pageSize: Int = 20

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, RecommendSeatSetActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_room_recommend_seat_set)
        initViews()
    }

    private fun initViews() {
        val actionBar = findViewById<AppToolBar>(R.id.toolbar)
        back(actionBar)

        recommendAdapter = RecommendSeatAdapter()
        // Adapter rows come only from setList and addData with AttentionInfo lists, which makes
        // the cast hold.
        recommendAdapter!!.setOnItemClickListener { adapter, _, position ->
            showRecommendDialog(adapter.data[position] as AttentionInfo)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recommendAdapter

        findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshLoadMoreListener(this)
        // load the first page of the attention list
        onRefresh(findViewById<SmartRefreshLayout>(R.id.srlRefresh))
        // Both requests are in flight together and may answer in either order, so both success
        // handlers call refreshSeatFlags.
        mvpPresenter.getRecommendUser()
    }

    // refresh: reload from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the success handler replace the list instead of appending to it.
        pageNo = 1
        mvpPresenter.getAttentionList(pageNo, pageSize)
    }

    // load more: request the next page
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so the callback's pageNo checks see the page being
        // answered.
        pageNo++
        mvpPresenter.getAttentionList(pageNo, pageSize)
    }

    private fun showRecommendDialog(info: AttentionInfo) {
        // Three texts: no recommendation set (set), the tapped user is current (cancel), or
        // another user is current (replace).
        var content = "是否将【" + info.nick + "】设为房间的优质推荐";
        if (userInfo != null) {
            content = if (userInfo!!.uid == info.uid) {
                "是否取消【" + info.nick + "】的优质推荐";
            } else {
                "是否将【" + info.nick + "】替换为新的优质推荐";
            }
        }

        dialogManager.showOkCancelDialog(content, true, object : DialogManager.ConfirmListener {
            // Tapping the current recommended user removes it; any other user, or any user when
            // none is set, goes to updateRoomRecommendUser.
            override fun onOk() {
                if (userInfo != null) {
                    if (userInfo!!.uid == info.uid) {
                        mvpPresenter.removeRoomRecommendUser()
                    } else {
                        mvpPresenter.updateRoomRecommendUser(info.uid)
                    }
                } else {
                    mvpPresenter.updateRoomRecommendUser(info.uid)
                }
            }

        })
    }

    override fun onGetAttentionListSuccess(list: MutableList<AttentionInfo>?) {
        // An empty first page shows the empty state and stops further load-more; an empty later
        // page only ends the load-more spinner.
        if (ListUtils.isEmpty(list)) {
            if (pageNo == 1) {
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
                showNoData(getString(R.string.no_attention_text))
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMore()
            }
        } else {
            // Page 1 replaces the list and hides any empty or error status; later pages append.
            if (pageNo == 1) {
                hideStatus()
                recommendAdapter!!.setList(list)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
            } else {
                recommendAdapter!!.addData(list!!)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMore()
            }
            // New rows carry no reliable flag, so flags are recomputed against userInfo.
            refreshSeatFlags()
        }

    }

    override fun onGetAttentionListFail(msg: String?) {
        hideStatus()
        // A failed first page shows the network error and disables load-more. A failed later page
        // undoes the onLoadMore increment: failing page 3 sets pageNo back to 2, so the next
        // load-more asks for page 3 again.
        if (pageNo == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh(false)
            showNetworkErr()
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMoreWithNoMoreData()
        } else {
            pageNo--
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishLoadMore(false)
            toast(msg)
        }
    }

    override fun onGetRecommendUserSuccess(info: UserInfo?) {
        // Stored before the null check so a null result also clears the recommendation used by the
        // dialog and the flags.
        userInfo = info
        if (info != null) {
            findViewById<RelativeLayout>(R.id.rl_item).visibility = View.VISIBLE
            ImageLoader2.loadAvatar(this@RecommendSeatSetActivity, info.avatar, findViewById<CircleImageView>(R.id.iv_avatar))
            findViewById<TextView>(R.id.tv_nick).text = info.nick
            // A gender of 1 gets the male icon; any other value gets the female icon.
            if (info.gender == 1) {
                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.icon_sex_pig_male)
            } else {
                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.icon_sex_pig_female)
            }
            findViewById<RelativeLayout>(R.id.rl_item).setBackgroundColor(ContextCompat.getColor(this@RecommendSeatSetActivity, R.color.color_FFF5DC))
            findViewById<TextView>(R.id.tv_nick).setTextColor(ContextCompat.getColor(this@RecommendSeatSetActivity, R.color.color_FF7700))
            findViewById<View>(R.id.lineView).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_sign).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_item).visibility = View.GONE
        }
        refreshSeatFlags()
    }

    /**
     * Clears every row's flag, then sets it only on rows whose uid matches userInfo; with userInfo
     * null, no row is flagged and the whole list is redrawn.
     */
    private fun refreshSeatFlags() {
        val data = recommendAdapter!!.data
        for (i in data.indices) {
            data[i].setRoomRecommendSeat(false)
            if (userInfo != null) {
                if (data[i].uid == userInfo!!.uid) {
                    data[i].setRoomRecommendSeat(true)
                }
            }
        }
        recommendAdapter!!.notifyDataSetChanged()
    }

    override fun onGetRecommendUserFail(msg: String?) {
        toast(msg)
    }

    override fun onUpdateRoomRecommendUserSuccess() {
        toast("设置优质推荐成功")
        // Re-fetches the recommendation so the header and flags show the server's value rather
        // than the tapped row.
        mvpPresenter.getRecommendUser()
    }

    override fun onUpdateRoomRecommendUserFail(msg: String?) {
        toast(msg)
    }

    override fun onRemoveRoomRecommendUserSuccess() {
        toast("移除房间推荐位成功")
        // Removal is applied locally by passing null, which hides the header and clears every flag
        // without another request.
        onGetRecommendUserSuccess(null)
    }

    override fun onRemoveRoomRecommendUserFail(msg: String?) {
        toast(msg)
    }


}
