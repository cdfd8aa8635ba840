/*
 * Shows a paged list of guild messages and lets the user approve or reject entries. onCreate sets
 * up the toolbar, the list and pull-to-refresh, then asks GuildPresenter for page 1. The presenter
 * answers through showMsgData, showPairValue or showError. pageIndex and guildMsgList are shared
 * by the refresh, load-more and display callbacks. The adapter is handed the same list, so each
 * change to it must be followed by an adapter notify call.
 */
package com.hm.hxz.ui.me.guild.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.family.activity.MyFamilyActivity
import com.hm.hxz.ui.me.guild.GuildDataView
import com.hm.hxz.ui.me.guild.GuildPresenter
import com.hm.hxz.ui.me.guild.adapter.MemberMsgAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.bean.guild.GuildMsgAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildMsgBean
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 公会消息管理类
 */
@CreatePresenter(presenterClass = GuildPresenter::class)
class GuildMsgActivity : BaseMvpActivity<GuildDataView, GuildPresenter>(),
    MemberMsgAdapter.AuditClickListener, GuildDataView, OnLoadMoreListener, OnRefreshLoadMoreListener {

    //当前数据页
    private var pageIndex: Int = 1
    //消息集合
    private val guildMsgList: MutableList<GuildMsgBean> = mutableListOf()
    //适配器
    private var adapter: MemberMsgAdapter? = null
    //当前用户权限判断，是否为群主
    private var isAdmin: Boolean = false

    /**
     * 创建布局
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_guild_msg)
        initToolbar()
        //初始化列表
        initRecyclerView()
        //获取数据
        getMvpPresenter().loadUnionMessages(pageIndex)
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_guild_msg).layoutManager = layoutManager
        // updateData is handed guildMsgList here and again after every change, together with the
        // current isAdmin value.
        adapter = MemberMsgAdapter(this)
        adapter?.setAuditListener(this)
        adapter?.updateData(false, guildMsgList)
        findViewById<RecyclerView>(R.id.rv_guild_msg).adapter = adapter
    }


    private fun initToolbar() {
        findViewById<AppToolBar>(R.id.atb_guild_msg).setOnLeftImgBtnClickListener(object :
            AppToolBar.OnLeftImgBtnClickListener {
            override fun onLeftBtnImgClickListener() {
                finish()
            }
        })
        findViewById<AppToolBar>(R.id.atb_guild_msg).setOnRightTitleClickListener(object :
            AppToolBar.OnRightTitleClickListener {
            override fun onRightTitleClickListener() {
                startActivity(Intent(this@GuildMsgActivity, MyFamilyActivity::class.java))
            }
        })
        // The activity serves as both refresh and load-more listener, so pulls from either end
        // reach onRefresh or onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).setOnRefreshLoadMoreListener(this)
    }

    /**
     * 下拉刷新，重置页码
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getMvpPresenter().loadUnionMessages(pageIndex)
        // Load-more is turned back on because a short page in showMsgData may have switched it
        // off.
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).setEnableLoadMore(true)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so showMsgData sees pageIndex above 1 and
        // appends instead of replacing.
        pageIndex++
        getMvpPresenter().loadUnionMessages(pageIndex)
    }

    /**
     * 展示公会消息
     */
    override fun showMsgData(guildMsgAcceptBean: GuildMsgAcceptBean) {
        // Both spinners are stopped whichever gesture started the request.
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).finishRefresh()

        val dataList = guildMsgAcceptBean.pageList
        // The size is taken before any clear so an appended page is announced from the old end.
        // For example, 10 items plus a page of 4 inserts positions 10 to 13.
        val nowSize = guildMsgList.size

        //清除数据
        if (pageIndex == 1) {
            guildMsgList.clear()
        }

        //添加新数据
        if (!ListUtils.isEmpty(dataList)) {
            guildMsgList.addAll(dataList!!)
        }

        // A page of fewer than 10 items, or none, counts as the last one and disables load-more
        // until the next refresh.
        if (dataList == null || dataList.size < 10) {
            findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).setEnableLoadMore(false)
        }
        //判断成员权限
        isAdmin = FamilyRoles.isRoleGroupC(guildMsgAcceptBean.role)
        // The admin flag is recomputed from the role in every response and passed to the adapter
        // with the list.
        adapter?.updateData(isAdmin, guildMsgList)
        //此处刷新列表
        if (pageIndex == 1) {
            // Page 1 replaced the whole list, so a full redraw is needed.
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.notifyItemRangeInserted(nowSize, dataList?.size ?: 0)
        }

        // With no messages the list is hidden and the empty-state text is shown instead.
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).visibility = if (guildMsgList.size > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_guild_msg_not_data).visibility = if (guildMsgList.size > 0) View.GONE else View.VISIBLE
    }

    /**
     * 同意申请
     */
    override fun onAgree(uid: Int, type: Int, index: Int) {
        // The second argument is 1 for agree and 2 for refuse. type and index come from the
        // adapter row.
        getMvpPresenter().reviewUnionMessage(uid, 1, type, index)
    }

    /**
     * 拒绝申请
     */
    override fun onRefuse(uid: Int, type: Int, index: Int) {
        getMvpPresenter().reviewUnionMessage(uid, 2, type, index)
    }

    /**
     * 展示成员状态
     */
    override fun showPairValue(status: Int, index: Int) {
        // index is the list position that came through onAgree or onRefuse. The status is written
        // into that bean and the whole list is redrawn.
        val bean = guildMsgList[index]
        bean.status = status
        adapter?.updateData(isAdmin, guildMsgList)
        adapter?.notifyDataSetChanged()
    }

    override fun showError(errorMsg: String) {
        ToastHelper.showShort(errorMsg)
        // Both spinners are stopped so a failed request does not leave a loading indicator
        // running.
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.srl_guild_msg).finishRefresh()
    }

}
