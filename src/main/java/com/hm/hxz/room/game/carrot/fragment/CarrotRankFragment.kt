/*
 * Hosts one leaderboard tab. newInstance stores a type in the arguments, onInitArguments reads it
 * into rankType, and initView builds the list, hooks up pull-to-refresh and makes the first
 * request. loadRankData posts the room id, the type, and the signed-in user's ticket and uid to
 * the rank endpoint. A successful reply switches between the list and the empty-text view, and
 * every reply or error ends the refresh spinner.
 */
package com.hm.hxz.room.game.carrot.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.room.game.carrot.adapter.ProtectCarrotRankAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.DensityUtils
import kotlinx.android.synthetic.main.fragment_hxz_carrot_rank.*

class CarrotRankFragment : BaseFragment() {

    // Null until initView creates it, hence the safe calls inside the callback.
    private var adapter: ProtectCarrotRankAdapter? = null
    private var roomId: Long = 0
    private var rankType = 1

    companion object {
        fun newInstance(type: Int): CarrotRankFragment {
            val fragment = CarrotRankFragment()
            val arguments = Bundle()
            arguments.putInt("type", type)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onInitArguments(arguments: Bundle?) {
        // Bundle.getInt returns 0, not 1, when the Bundle exists but has no "type" key; the
        // fallback to 1 only covers a missing Bundle.
        rankType = arguments?.getInt("type") ?: 1
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_hxz_carrot_rank

    override fun initView() {
        // 初始化适配器
        adapter = ProtectCarrotRankAdapter()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each row gets 17.5dp of bottom spacing, converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(
            CarrotRankFragmentDecoration(
                DensityUtils.dip2px(context, 17.5f)
            )
        )
        recyclerView.adapter = adapter

        // 设置下拉刷新
        srl_refresh.setOnRefreshListener {
            loadRankData()
        }
        // Only refresh is used, because the whole ranking arrives in one request with no paging.
        srl_refresh.setEnableLoadMore(false)

        // 获取房间信息
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // roomId is read once here and stays 0 when no room is current; later refreshes reuse
            // this value.
            roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
        }

        // 初始化数据
        loadRankData()
    }

    /**
     * 加载排行榜数据
     */
    private fun loadRankData() {
        val params = RequestParams.getDefaultParams()
        params.put("roomId", roomId.toString())
        params.put("type", rankType.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())

        HttpCallbacks.getInstance().request(UriProvider.getPoundEggRank(), params, object : HttpCallbacks.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            override fun onResponse(response: ServiceResult<List<UserInfo>>?) {
                val serviceResult = response as ServiceResult<List<UserInfo>>
                handleRankResponse(serviceResult)
            }

            override fun onError(exception: Exception) {
                // 停止刷新
                srl_refresh?.finishRefresh()
            }

            private fun handleRankResponse(response: ServiceResult<List<UserInfo>>) {
                // 停止刷新
                srl_refresh?.finishRefresh()
                // A failed result only stops the spinner and leaves the previous list as it is;
                // the recyclerView check skips the update once the view is gone.
                if (response.isSuccess && recyclerView != null) {
                    if (ListUtils.isEmpty(response.data)) {
                        tv_no_data.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        tv_no_data.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // setList replaces all the data, so the rank numbers are worked out again
                        // from the new positions.
                        adapter?.setList(response.data)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
