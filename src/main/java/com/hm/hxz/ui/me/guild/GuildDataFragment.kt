/*
 * Shows a paged ranking of guild data. It has a family mode and a guild mode, chosen by the
 * arguments that newInstance writes and onAttach reads. initViews sets the mode's labels, the
 * recycler and the tab listeners, and then requests page 1 from the presenter. The presenter
 * answers through showGuildData in guild mode or showGuildDataExtra in family mode, and both feed
 * showDataList. showDataList replaces or appends rows in dataList according to pageIndex,
 * renumbers ranks, and turns off load-more once a short page arrives. The two tabs flip showUnion:
 * in family mode this reloads from page 1, and in guild mode it only redraws the existing rows
 * with the adapter's new flag.
 */
package com.hm.hxz.ui.me.guild

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.me.guild.adapter.GuildDataAdapter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.bean.guild.GuildDataAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildDataBean
import com.pelridor.xchat_core.bean.guild.GuildDataDetailAcceptBean
import com.pelridor.xchat_core.bean.guild.GuildInfoBean
import com.pelridor.xchat_core.bean.guild.GuildMainBean
import com.pelridor.xchat_core.bean.guild.GuildMsgAcceptBean
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 备注:工会数据 家族数据
 */
@CreatePresenter(presenterClass = GuildPresenter::class)
class GuildDataFragment : BaseMvpFragment<GuildDataView, GuildPresenter>() , GuildDataView, OnLoadMoreListener{
    /**
     * These view callbacks, through onReset, only forward to the inherited implementation and add
     * nothing.
     */
    override fun showGuildDetailData(guildDataDetailAcceptBean: GuildDataDetailAcceptBean) {
        super.showGuildDetailData(guildDataDetailAcceptBean)
    }

    override fun showMainData(memMainBean: GuildMainBean) {
        super.showMainData(memMainBean)
    }

    override fun showMsgData(guildMsgAcceptBean: GuildMsgAcceptBean) {
        super.showMsgData(guildMsgAcceptBean)
    }

    override fun showGuildInfos(guildInfoBeanList: List<GuildInfoBean>) {
        super.showGuildInfos(guildInfoBeanList)
    }

    override fun showStatus(status: Int) {
        super.showStatus(status)
    }

    override fun showPairValue(memId: Int, type: Int) {
        super.showPairValue(memId, type)
    }

    override fun onNameChanged(newName: String) {
        super.onNameChanged(newName)
    }

    override fun onReset() {
        super.onReset()
    }

    companion object factory {
        /**
         * The values travel in the arguments bundle so they survive recreation. The keys must
         * match the ones read in onAttach.
         */
        fun newInstance(isFamily:Boolean, type:Int, queryDataId:Int):GuildDataFragment{
            val fragment=GuildDataFragment()
            val bundle=Bundle()
            bundle.putBoolean("isFamily",isFamily)
            bundle.putInt("type",type)
            bundle.putInt("queryDataId",queryDataId)
            fragment.arguments=bundle
            return fragment
        }
    }

    private var isFamily:Boolean = false
    /**
     * True selects the left tab. It is sent to the family request as 1 (false as 2) and given to
     * the adapter through setWeekly.
     */
    private var showUnion = true
    private var dataType = 1 //1日数据  2周数据
    private var queryDataId = 0 //通过工会id查询家族或者公会数据
    private var adapter: GuildDataAdapter? = null
    private val dataList = mutableListOf<GuildDataBean>()
    /**
     * Pages are 1-based, and page 1 means the result replaces the list instead of being appended.
     */
    private var pageIndex = 1
    private var viewCache: java.util.HashMap<Int, View?>? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the defaults stay: guild mode, dataType 1, queryDataId 0.
        if (arguments != null) {
            isFamily = arguments!!.getBoolean("isFamily")
            dataType = arguments!!.getInt("type")
            queryDataId = arguments!!.getInt("queryDataId")
        }
    }

    /**
     * Load-more is turned back on here because a short earlier page may have turned it off.
     */
    fun refreshData() {
        pageIndex = 1
        getDialogManager()?.showProgressDialog(context)
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it as SmartRefreshLayout
            it.setEnableLoadMore(true)
        }
        requestData()
    }

    override fun initViews() {
        findCachedView(ResourceIds.id.ll_data_member)!!.let {
            // The member total applies only to guild mode, so it is hidden for families.
            it.visibility = if (isFamily) View.GONE else View.VISIBLE
        }
        findCachedView(ResourceIds.id.tv_guild_carrot_title)!!.let {
            it as TextView
            it.text = if (isFamily) {
                "家族成员总流水（金币）"
            } else 
                "公会成员总流水（金币）"
        }
        findCachedView(ResourceIds.id.tv_guild_right)!!.let {
            it as TextView
            it.text = if (isFamily) "成员" else "按分成"
        }
        findCachedView(ResourceIds.id.tv_guild_left)!!.let {
            it as TextView
            it.text = if (isFamily) "公会" else "按流水"
        }
        // setupRecycler must run before bindTabListeners, because refreshTabs dereferences adapter
        // with !!.
        setupRecycler()
        bindTabListeners()
        requestData()
    }

    private fun requestData() {
        if (isFamily) {
            // The guild request carries no tab flag, since in guild mode the tabs only change how
            // the adapter shows rows.
            getMvpPresenter().loadFamilyData(pageIndex, queryDataId, dataType, if (showUnion) 1 else 2)
        } else getMvpPresenter().loadUnionData(pageIndex, queryDataId, dataType)
    }

    private fun bindTabListeners() {
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it as SmartRefreshLayout
            // Pull-to-refresh is off, so new pages arrive only through onLoadMore.
            it.setEnableRefresh(false)
            it.setOnLoadMoreListener(this)
        }
        findCachedView(ResourceIds.id.tv_guild_right)!!.let {
            it.setOnClickListener {
                // The click acts only when it switches tabs, so tapping the active tab does not
                // reload.
                if (showUnion) {
                    showUnion = false
                    refreshTabs()
                }
            }
        }
        findCachedView(ResourceIds.id.tv_guild_left)!!.let {
            it.setOnClickListener {
                if (!showUnion) {
                    showUnion = true
                    refreshTabs()
                }
            }
        }
    }

    private fun refreshTabs() {
        findCachedView(ResourceIds.id.tv_guild_left)!!.let {
            it as TextView
            // The active tab gets the highlight color and the other the grey color.
            it.setTextColor(resources.getColor(if (showUnion) R.color.color_FF75A9 else R.color.color_999999))
        }
        findCachedView(ResourceIds.id.tv_guild_right)!!.let {
            it as TextView
            it.setTextColor(resources.getColor(if (showUnion) R.color.color_999999 else R.color.color_FF75A9))
        }
        adapter!!.setWeekly(showUnion)
        // Family mode fetches a different list per tab, so it restarts at page 1 and re-enables
        // load-more.
        if (isFamily) {
            pageIndex = 1
            requestData()
            findCachedView(ResourceIds.id.srl_guild_data)!!.let {
                it as SmartRefreshLayout
                it.setEnableLoadMore(true)
            }
        } else adapter!!.notifyDataSetChanged()
    }


    private fun setupRecycler() {
        findCachedView(ResourceIds.id.rv_guild_data)!!.let {
            it as RecyclerView
            it.layoutManager = LinearLayoutManager(com.pelridor.xchat_framework.util.config.BasicConfig.INSTANCE.appContext)
        }
        // The adapter is handed the same dataList instance that showDataList later mutates.
        adapter = GuildDataAdapter(isFamily, context!!)
        adapter?.let {
            it.setWeekly(showUnion)
            it.setData(dataList)
        }
        findCachedView(ResourceIds.id.rv_guild_data)!!.let {
            it as RecyclerView
            it.adapter = adapter
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so the response is handled as an append. For
        // example, after page 1 the next response is page 2 and is added after the existing rows.
        pageIndex++
        requestData()
    }


    override fun showError(errorMsg: String) {
        getDialogManager()?.dismissDialog()
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it as SmartRefreshLayout
            // Ends the load-more footer animation so the list can request again.
            it.finishLoadMore()
        }
        ToastHelper.showShort(errorMsg)
    }

    override fun showGuildData(guildDataAcceptBean: GuildDataAcceptBean) {
        getDialogManager()?.dismissDialog()
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it as SmartRefreshLayout
            it.finishLoadMore()
        }
        // Totals come only with the first page, and later pages just append rows.
        if (pageIndex == 1) {
            findCachedView(ResourceIds.id.tv_data_family)!!.let {
                it as TextView
                it.text = guildDataAcceptBean.unionGoldSum.toString()
            }
            findCachedView(ResourceIds.id.tv_data_member)!!.let {
                it as TextView
                it.text = guildDataAcceptBean.unionDiamondSum.toString()
            }
        }
        val unionFlowDetailList = guildDataAcceptBean.unionFlowDetailList
        showDataList(unionFlowDetailList)
    }

    /**
     * Family mode sets totalGold on every page. The left tab turns union entries into rows, and
     * the right tab uses the member list as is.
     */
    override fun showGuildDataExtra(guildDataAcceptBean: GuildDataAcceptBean){
        //家族共用的统计数据
        //家族有统计数据
        getDialogManager()?.dismissDialog()
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it as SmartRefreshLayout
            it.finishLoadMore()
        }
        findCachedView(ResourceIds.id.tv_data_family)!!.let {
            it as TextView
            it.text = guildDataAcceptBean.totalGold.toString()
        }
        val tempList = mutableListOf<GuildDataBean>()
        if (showUnion) {
            val unionDataList = guildDataAcceptBean.unionDataList
            fillFromUnionList(tempList, unionDataList)
        } else {
            val memberDataList = guildDataAcceptBean.memberDataList
            tempList.clear()
            if (!ListUtils.isEmpty(memberDataList)) {
                tempList.addAll(memberDataList)
            }
        }
        showDataList(tempList)

    }

    private fun showDataList(tempList: MutableList<GuildDataBean>?) {
        // The count is taken before any clear, so it marks where appended rows begin.
        val oldItemCount = dataList.size
        if (pageIndex == 1) {
            dataList.clear()
        }
        if (!ListUtils.isEmpty(tempList)) {
            dataList.addAll(tempList!!)
        }
        // A null or short page means the last page. With 10 rows per full page, a 7-row page 1
        // turns load-more off.
        if (tempList == null || tempList.size < 10) {
            findCachedView(ResourceIds.id.srl_guild_data)!!.let {
                it as SmartRefreshLayout
                it.setEnableLoadMore(false)
            }
        }
        // Ranks are set before the adapter is notified, so the bound rows show the new numbers.
        updateRanks()
        adapter!!.setData(dataList)
        // For later pages only the rows appended after oldItemCount are reported as inserted.
        if (pageIndex == 1) adapter!!.notifyDataSetChanged() else adapter!!.notifyItemRangeInserted(oldItemCount, dataList.size - oldItemCount)
        findCachedView(ResourceIds.id.tv_guild_not_data)!!.let {
            // The empty label and the refresh layout swap visibility, so exactly one of them
            // shows.
            it.visibility = if (dataList.size > 0) View.GONE else View.VISIBLE
        }
        findCachedView(ResourceIds.id.srl_guild_data)!!.let {
            it.visibility = if (dataList.size <= 0) View.GONE else View.VISIBLE
        }
    }

    private fun updateRanks() {
        // 为每个Item设置排名，从1开始
        for (i in dataList.indices) {
            val recommendBean = dataList[i]
            recommendBean.rank = i + 1
        }
    }

    /**
     * The target list is cleared first, so an empty or null union list leaves it empty. unionName
     * fills both nick and unionName, and unionGoldSum becomes the row's gold total.
     */
    private fun fillFromUnionList(tempList: MutableList<GuildDataBean>, unionList: MutableList<GuildDataAcceptBean>?) {
        tempList.clear()
        if (ListUtils.isEmpty(unionList)) return
        unionList!!.forEach{
            val bean = GuildDataBean()
            bean.nick = it.unionName
            bean.avatar = it.avatar
            bean.userGoldNumSum = it.unionGoldSum
            bean.unionName = it.unionName
            tempList.add(bean)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_guild_data
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views lets the next view hierarchy be looked up fresh.
        clearViewCache()
    }

    /**
     * Same lookup as in the dialog: null without a view, and only found views are cached.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
