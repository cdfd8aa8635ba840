/*
 * Lists one union's detail records over a date range, with totals in the header and paged loading
 * at the bottom. GuildPresenter, attached through @CreatePresenter, is asked for a page via
 * loadUnionDataDetail and answers through showGuildDetailData or showError. pageIndex decides
 * whether a response replaces the list (page 1) or is appended. So every new query (first open,
 * toolbar button, new date range) resets it to 1 and re-enables load-more before asking.
 */
package com.hm.hxz.ui.me.guild.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.me.guild.GuildDataView
import com.hm.hxz.ui.me.guild.GuildPresenter
import com.hm.hxz.ui.me.guild.adapter.GuildDataDetailAdapter
import com.hm.hxz.ui.widget.itemdecotion.DividerItemDecoration
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildDataDetailAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildDataDetailBean
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.hxz_activity_guild_data_detail.*

/**
 * 公会数据明细
 */
@CreatePresenter(presenterClass = GuildPresenter::class)
class GuildDataDetailActivity : BaseMvpActivity<GuildDataView, GuildPresenter>(), GuildDataView,
    OnLoadMoreListener {

    private var adapter: GuildDataDetailAdapter? = null
    // 公会ID
    private var unionId = 0
    // The same list instance is handed to the adapter; responses change it in place and then tell
    // the adapter which rows changed.
    private var detailList = mutableListOf<GuildDataDetailBean>()
    // A value of 1 means the next response replaces the list; onLoadMore pre-increments it to
    // request pages 2, 3 and so on.
    private var pageIndex = 1

    private var defaultDate: String = ""
    private var startDate: String = ""
    private var endDate: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_guild_data_detail)
        initRecyclerView()
        initListeners()
        initData()
    }

    private fun initData() {
        unionId = intent.getIntExtra("unionId", 0)
        defaultDate = DateUtils.formatYesterday(DateUtils.dateFormat)
        // Both ends start at yesterday, so the first query covers a single day.
        startDate = defaultDate
        endDate = startDate
        tv_date.text = "$startDate - $endDate"
        mvpPresenter.loadUnionDataDetail(pageIndex, unionId, startDate, endDate)
    }

    private fun initListeners() {
        atb_guild_data.setOnLeftImgBtnClickListener { finish() }
        atb_guild_data.setOnRightBtnClickListener {
            pageIndex = 1
            mvpPresenter.loadUnionDataDetail(pageIndex, unionId, startDate, endDate)
            dialogManager.showProgressDialog(this)
            // Turned back on because a short earlier page may have disabled it.
            srl_guild_data_detail.setEnableLoadMore(true)
        }
        tv_date.setOnClickListener { DateSelActivity.launch(this) }
        // Only load-more paging is offered; new queries come from the toolbar button or the date
        // picker instead of a pull-down.
        srl_guild_data_detail.setEnableRefresh(false)
        srl_guild_data_detail.setEnableLoadMore(true)
        srl_guild_data_detail.setOnLoadMoreListener(this)
    }

    private fun initRecyclerView() {
        rv_guild_data_detail.layoutManager = LinearLayoutManager(this)
        rv_guild_data_detail.addItemDecoration(
            DividerItemDecoration(
                this,
                1,
                3,
                R.color.color_FFCDC4
            )
        )
        adapter = GuildDataDetailAdapter(this)
        adapter!!.setData(detailList)
        rv_guild_data_detail.adapter = adapter
    }

    // Ends both loading indicators so a failed request leaves neither the progress dialog nor the
    // load-more footer spinning.
    override fun showError(errorMsg: String) {
        ToastHelper.showToast(errorMsg)
        if (null != dialogManager) dialogManager.dismissDialog()
        srl_guild_data_detail.finishLoadMore()
    }

    override fun showGuildDetailData(guildDataDetailAcceptBean: GuildDataDetailAcceptBean) {
        if (null != dialogManager) dialogManager.dismissDialog()
        srl_guild_data_detail.finishLoadMore()
        // Header totals are overwritten by every response, appended pages included.
        tv_private_chat_num.text = guildDataDetailAcceptBean.chatTimes.toString()//私聊次数
        tv_serving_wheat_time.text = guildDataDetailAcceptBean.micSumTime.toString()//上麦时长
        tv_value_sum.text = guildDataDetailAcceptBean.charmSum.toString()//魅力总值
        // Captured before any clear so an appended page knows where its rows start; e.g. 10 rows
        // held and 7 returned gives position 10 and an insert of 7 rows at 10 to 16.
        val position = detailList.size
        if (pageIndex == 1) {
            detailList.clear()
        }
        if (!ListUtils.isEmpty(guildDataDetailAcceptBean.detailList)) {
            detailList.addAll(guildDataDetailAcceptBean.detailList)
        }
        // A page with fewer than 10 rows, or none, is taken as the last, so load-more stays off
        // until a new query re-enables it.
        if (guildDataDetailAcceptBean.detailList == null || guildDataDetailAcceptBean.detailList.size < 10) {
            srl_guild_data_detail.setEnableLoadMore(false)
        }
        adapter!!.setData(detailList)
        if (pageIndex == 1) {
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.notifyItemRangeInserted(
                position,
                detailList.size - position
            )
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mvpPresenter.loadUnionDataDetail(++pageIndex, unionId, startDate, endDate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles any OK result carrying data, such as the range from the date screen opened by
        // tv_date; the new range replaces the list from page 1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            startDate = data.getStringExtra("startDate").toString()
            endDate = data.getStringExtra("endDate").toString()
            tv_date.text = "$startDate - $endDate"
            pageIndex = 1
            mvpPresenter.loadUnionDataDetail(pageIndex, unionId, startDate, endDate)
            dialogManager.showProgressDialog(this)
            srl_guild_data_detail.setEnableLoadMore(true)
        }
    }

    companion object {
        /**
         * The extra key must match the one initData reads; GuildDataActivity passes its dataId
         * here.
         */
        fun launch(activity: Activity, unionId: Int) {
            val intent = Intent(activity, GuildDataDetailActivity::class.java)
            intent.putExtra("unionId", unionId)
            activity.startActivity(intent)
        }
    }
}
