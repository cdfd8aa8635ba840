/*
 * Shows the user's family list with pull-to-refresh and a header for the user's own family.
 * onCreate builds the list and refresh layout first. It then gets the view model, observes its
 * list, family and error LiveData, and asks it for the list. The header family is reloaded on
 * every onResume. A new list ends the refresh and replaces the adapter contents, while any error
 * value reaches this activity's own onChanged. Clicks on the search, guide and header views all go
 * through one debounced onClick.
 */
package com.hm.hxz.ui.family.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.ui.family.adapter.FamilyAdapter
import com.hm.hxz.ui.family.viewmodel.MyFamilyViewModel
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.databinding.HxzActivityMyFamilyBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.bean.family.FamilyInfo

class MyFamilyActivity : BaseActivity(), Observer<Any?> {

    private lateinit var mBinding : HxzActivityMyFamilyBinding

    private var viewModel: MyFamilyViewModel? = null
    private var adapter : FamilyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_my_family)
        // initViews must run before initViewModel, because the list observer and the first load
        // there use adapter!!, which is only assigned in initViews.
        initViews()
        initViewModel()
    }

    private fun initViews() {
        mBinding.toolbar.setOnBackBtnListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        val familyAdapter = FamilyAdapter()
        familyAdapter.setOnItemClickListener { _, _, position ->
            FamilyDetailActivity.Launcher.start(this, adapter!!.data[position].id)
        }
        adapter = familyAdapter
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.setHasFixedSize(true)

        // Pull-to-refresh only; finishRefresh() ends the refresh when the list arrives.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull can only happen once onCreate has finished, and by then viewModel is set.
                viewModel!!.loadMyFamilies()
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MyFamilyViewModel::class.java)
        viewModel!!.errorLiveData.observe(this, this)
        viewModel!!.familyListLiveData.observe(this, object : Observer<Any?>{
            override fun onChanged(t: Any?) {
                // A new list counts as a successful refresh; the error path in onChanged finishes
                // it with false instead.
                mBinding.refreshLayout.finishRefresh()
                adapter!!.setList(t as MutableList<FamilyInfo>?)
            }
        })
        // The header shows my family and opens it (the binding leaves the header to the screen).
        viewModel!!.familyLiveData.observe(this, Observer<FamilyInfo?> { family ->
            findViewById<TextView>(R.id.tv_my_family).text =
                if (family != null && family.id > 0) family.familyName else getString(R.string.family_none)
        })
        mBinding.ivTopBg.setOnClickListener(this)
        mBinding.viewModel = viewModel
        mBinding.clickListener = this
        // Lets the layout's binding expressions observe LiveData on the view model and update with
        // this activity's lifecycle.
        mBinding.lifecycleOwner = this
        viewModel!!.loadMyFamilies()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen, so the header reflects changes made while another
        // screen was on top.
        viewModel!!.loadMyFamily()
    }

    override fun onClick(v: View?) {
        // Drops a click that follows the previous one too quickly, so one quick double tap cannot
        // open two screens.
        if (ClickDebounce.isFastDoubleClick()){
            return
        }
        when(v?.id){

            R.id.tv_search -> {
                startActivity(Intent(this, SearchFamilyActivity::class.java))
            }

            R.id.iv_guide -> {
                CommonWebViewActivity.start(this, WebUrl.getFamilyGuide())
            }

            R.id.iv_top_bg -> {
                if (viewModel!!.hasFamily()){
                    // 我的家族
                    FamilyDetailActivity.Launcher.start(this, viewModel!!.getFamilyId())

                }else{
                    // 创建家族引导
                    CommonWebViewActivity.start(this, com.pelridor.xchat_core.WebUrl.getFamilyGuide())
                }
            }
        }
    }

    override fun onChanged(t: Any?) {
        dialogManager.dismissDialog()
        // Passing false marks the pull-to-refresh as failed so the spinner stops; only String
        // errors are shown to the user.
        mBinding.refreshLayout.finishRefresh(false)
        if (t is String){
            toast(t)
        }
    }
}
