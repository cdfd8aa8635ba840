/*
 * Builds the party page header: it inflates a layout, turns two horizontal lists into a
 * recommended-room carousel and a hot-anchor strip, and wires three click targets. The host feeds
 * data through setRecommendData and setHotAnchorData. Each setter refills one of the view's own
 * backing lists before telling its adapter to redraw. Both setters rely on initView having created
 * the adapters, which both constructors do. Headline clicks go to an optional
 * OnPartyHeadClickListener, while the recommend link and anchor items open other activities
 * directly.
 */
package com.hm.hxz.ui.party

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.ui.home.adpater.HomeVoicePartyAdapter
import com.hm.hxz.ui.me.user.activity.UserInfoActivity
import com.hm.hxz.ui.party.adapter.ExcellentAnchorAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.AutoPollRecyclerView
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.bean.party.HotAnchorInfo
import com.pelridor.xchat_core.home.HomeRoom

/**
 * Describe: 派对房间页头部
 */
class PartyHeaderView : LinearLayout, View.OnClickListener {

    /**
     * Optional; until setPartyHeadClickListener is called, headline clicks do nothing.
     */
    private var headClickListener: OnPartyHeadClickListener? = null

    /**
     * This same list instance is handed to recommendAdapter in initView, so setRecommendData edits
     * it in place rather than replacing it.
     */
    private val recommendRooms: MutableList<HomeRoom> = ArrayList(9)
    private val hotAnchors: MutableList<HotAnchorInfo> = ArrayList(10)

    private lateinit var recommendAdapter: HomeVoicePartyAdapter
    private lateinit var anchorAdapter: ExcellentAnchorAdapter

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.layout_hxz_party_head, this)
        findViewById<ImageView>(ResourceIds.ViewIds.iv_make_headlines).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_make_headlines)
            .setOnClickListener(this)
        findViewById<TextView>(ResourceIds.ViewIds.tv_go_recommend).setOnClickListener(this)


        recommendAdapter = HomeVoicePartyAdapter(context, recommendRooms)
        val mRvRecommend = findViewById<AutoPollRecyclerView>(ResourceIds.ViewIds.rv_recommend)
        mRvRecommend.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        mRvRecommend.setAdapter(recommendAdapter)

        anchorAdapter = ExcellentAnchorAdapter()
        // Opens the profile of the tapped anchor by its uid; the !! throws if the adapter returns
        // no item for that position.
        anchorAdapter.setOnItemClickListener { adapter, view, position ->
            UserInfoActivity.launch(
                context,
                anchorAdapter.getItem(position)!!.uid
            )
        }
        val mRvAnchor = findViewById<RecyclerView>(ResourceIds.ViewIds.rv_anchor)
        mRvAnchor.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        mRvAnchor.setAdapter(anchorAdapter)
    }

    fun setRecommendData(list: List<HomeRoom>?) {
        // Polling is halted before the list changes and only restarted at the end, so a short list
        // never keeps scrolling from an earlier, longer one.
        findViewById<AutoPollRecyclerView>(ResourceIds.ViewIds.rv_recommend).stopPoll()
        recommendRooms.clear()

        if (!ListUtils.isEmpty(list)) {
            recommendRooms.addAll(list!!)
        } else {
            // A null or empty list still leaves one entry: a room with id 0, item type 1 and a
            // fixed image, so the carousel is never empty.
            val homeRoom = HomeRoom(0)
            homeRoom.setItemType(1)
            homeRoom.avatar = "http://img.example/bg_seat_placeholder.png"
            recommendRooms.add(homeRoom)
        }
        recommendAdapter.notifyDataSetChanged()
        findViewById<AutoPollRecyclerView>(ResourceIds.ViewIds.rv_recommend).scrollToPosition(0)
        // Auto-scroll only for more than three entries: four rooms start polling, three do not,
        // and the single empty-state entry never does.
        if (recommendRooms.size > 3)
            findViewById<AutoPollRecyclerView>(ResourceIds.ViewIds.rv_recommend).startPoll()
    }

    fun setHotAnchorData(list: List<HotAnchorInfo>) {
        // The incoming list is copied into hotAnchors, so later changes to the caller's list do
        // not touch this field.
        hotAnchors.clear()
        hotAnchors.addAll(list)
        anchorAdapter.setList(hotAnchors)
        // The whole anchor section is hidden when there are no anchors; for example, an empty list
        // sets fl_anchor to GONE.
        if (this.hotAnchors.size > 0)
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_anchor).visibility = View.VISIBLE
        else
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_anchor).visibility = View.GONE

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Both headline views share one action, forwarded to the listener only if one has been
            // set.
            R.id.iv_make_headlines, R.id.rl_make_headlines -> if (headClickListener != null) {
                headClickListener!!.onPartyHeadClick()
            }
            // Opens the recommend page in the shared web view activity.
            R.id.tv_go_recommend -> {
                CommonWebViewActivity.launch(context, WebUrl.getHomeRecommendPlaceholderUrl())
            }
            else -> {
            }
        }
    }

    fun setPartyHeadClickListener(partyHeadClickListener: OnPartyHeadClickListener) {
        headClickListener = partyHeadClickListener
    }

    interface OnPartyHeadClickListener {
        fun onPartyHeadClick()
    }

}
