/*
 * Shows the dress-ups a user is wearing in a three-column grid, or an empty label. userId comes
 * from the arguments written by newInstance. initData builds the list and then asks the presenter
 * to load. The presenter answers through the ProfileView callbacks showDressUpWall or
 * showTipMessage, which switch between the grid and the empty label.
 */
package com.hm.hxz.ui.me.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.me.user.adapter.CarAdapter
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.DressUpBean

/**
 * 描述：座驾
 */
@CreatePresenter(presenterClass = UserDetailPresenter::class)
class CarFragment : BaseMvpFragment<ProfileView, UserDetailPresenter>(), ProfileView {
    // BaseMvpFragment and ProfileView both implement these; the fragment's own ones are kept.
    override fun showToast(message: String?) = super<BaseMvpFragment>.showToast(message)
    override fun hideLoading() = super<BaseMvpFragment>.hideLoading()
    private var adapter: CarAdapter? = null
    /**
     * Stays 0 when no arguments were given, and the load still runs with 0.
     */
    private var userId: Long = 0

    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
        }
    }

    override fun initData() {
        // Must come before the load, because showDressUpWall uses adapter with `!!`.
        setupRecyclerView()
        mvpPresenter.loadWornDressUps(userId)
    }

    private fun setupRecyclerView() {
        adapter = CarAdapter()

        // requireView throws if this runs before the view exists or after it is destroyed.
        requireView().findViewById<RecyclerView>(R.id.rv_car).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_car).adapter = adapter
    }

    /**
     * tipMsg is not shown; any tip just switches to the empty state.
     */
    override fun showTipMessage(tipMsg: String?) {
        requireView().findViewById<RecyclerView>(R.id.rv_car).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_car_empty).visibility = View.VISIBLE
    }

    override fun showDressUpWall(result: List<DressUpBean>) {
        if (ListUtils.isEmpty(result)) {
            requireView().findViewById<RecyclerView>(R.id.rv_car).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_car_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_car).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_car_empty).visibility = View.GONE
        }
        // The result goes to the adapter in both branches, including when it is empty.
        adapter!!.setList(result)
    }


    /**
     * 获取根布局id
     */
    override fun getRootLayoutId(): Int {
        return R.layout.fragment_hxz_car
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {

        /**
         * 实例化
         */
        fun newInstance(userId: Long): CarFragment {
            val fragment = CarFragment()
            val bundle = Bundle()
            // The key must match the one onInitArguments reads.
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
