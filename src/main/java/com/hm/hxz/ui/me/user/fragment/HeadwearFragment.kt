/*
 * Lists one user's dress-ups in a four-column grid, or shows an empty-state text when there are
 * none. The user id travels through the arguments. initView builds the grid adapter and then asks
 * UserDetailPresenter for the list, and the presenter replies through showDressUpList or
 * showMessage.
 */
package com.hm.hxz.ui.me.user.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.ui.me.user.adapter.HeadWearAdapter
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.DressUpBean
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_hxz_headwear.*

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class HeadwearFragment : BaseMvpFragment<ProfileView, UserDetailPresenter>(), ProfileView {
    // BaseMvpFragment and ProfileView both implement these; the fragment's own ones are kept.
    override fun showToast(message: String?) = super<BaseMvpFragment>.showToast(message)
    override fun hideLoading() = super<BaseMvpFragment>.hideLoading()

    private var userId: Long = 0

    private var adapter: HeadWearAdapter? = null

    companion object FACTORY {
        fun newInstance(userId: Long): HeadwearFragment {

            //创建实例
            val mFragment = HeadwearFragment()
            //使用arguments构造
            val mBundle = Bundle()
            // This is the same "userId" key that onInitArguments reads.
            mBundle.putLong("userId", userId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    override fun onInitArguments(bundle: Bundle?) {
        // Without arguments, userId stays 0 and id 0 is what gets loaded.
        if (bundle != null){
            userId = bundle.getLong("userId")
        }
    }

    override fun initView() {
        // The adapter must exist before the load starts, because showDressUpList dereferences it
        // with !!.
        setupRecyclerView()
        getMvpPresenter().loadDressUps(userId)
    }

    override fun getRootLayoutId(): Int = R.layout.fragment_hxz_headwear

    private fun setupRecyclerView() {
        adapter = HeadWearAdapter()
        rv_head_wear.layoutManager = GridLayoutManager(mContext, 4)
        rv_head_wear.adapter = adapter

    }

    override fun showDressUpList(result: List<DressUpBean>) {
        if (ListUtils.isEmpty(result)) {
            // After each reply, exactly one of the grid and the empty text is visible.
            rv_head_wear.visibility = View.GONE
            tv_head_wear_empty.visibility = View.VISIBLE
        } else {
            rv_head_wear.visibility = View.VISIBLE
            tv_head_wear_empty.visibility = View.GONE
        }
        // This runs in both branches, so the adapter always receives the latest result.
        adapter!!.setList(result)
    }

    override fun showMessage(message: String?) {
        // Presenter messages appear as a short toast, and the grid and empty text are left as they
        // were.
        ToastHelper.showShort(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
