/*
 * Searches families as the user types, waiting for a pause before querying. Each text change
 * cancels any queued search and clears the list. For non-empty text it also shows loading and
 * posts a delayed message, which ActivityHandler delivers to search, and search asks the view
 * model. Search results and error strings arrive at the same onChanged, which branches on the
 * value's type to show the list, the empty view or a network error. Choosing a result opens its
 * detail screen and closes this one.
 */
package com.hm.hxz.ui.family.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.ui.family.adapter.FamilySearchAdapter
import com.hm.hxz.ui.family.viewmodel.SearchFamilyViewModel
import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.yuanwei.R
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.databinding.HxzActivitySearchFamilyBinding
import com.pelridor.xchat_core.bean.family.FamilyInfo
import com.pelridor.xchat_core.bean.family.SearchFamilyInfo
import com.pelridor.xchat_framework.util.util.NetUtil
import kotlinx.android.synthetic.main.hxz_activity_search_family.*
import java.lang.ref.WeakReference

class SearchFamilyActivity : BaseActivity(), Observer<Any?> {

    private lateinit var mBinding : HxzActivitySearchFamilyBinding

    private var viewModel : SearchFamilyViewModel? = null
    private var adapter : FamilySearchAdapter? = null
    /**
     * The no-argument Handler uses the looper of the thread building the activity, the main
     * thread, so search runs there.
     */
    private var handler: Handler = ActivityHandler(this)

    // delays the search until typing pauses
    private val searchTextWatcher = object : SimpleTextWatcher(){
        override fun afterTextChanged(editable: Editable?) {

            // Cancels a search still waiting from earlier text, so typing "a" then "ab" within 800
            // ms sends only "ab".
            handler.removeMessages(SEARCH_FAMILY)

            // Old results go at once; the list stays empty until the next result arrives.
            adapter!!.setList(null)

            if (editable == null || StringUtil.isEmpty(editable.toString())){
                tv_empty.visibility = View.VISIBLE
                this@SearchFamilyActivity.hideStatus()
                return
            }

            tv_empty.visibility = View.GONE

            this@SearchFamilyActivity.showLoading()

            val msg = Message.obtain()
            msg.what = SEARCH_FAMILY
            msg.obj = editable.toString()
            // 800 ms is the pause after the last keystroke before the query is sent.
            handler.sendMessageDelayed(msg, 800)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = DataBindingUtil.setContentView(this, R.layout.hxz_activity_search_family)

        mBinding.clickListener = this
        viewModel = ViewModelProvider(this).get(SearchFamilyViewModel::class.java)
        // Both LiveData feed the same onChanged, which tells them apart by the value's type.
        viewModel!!.searchResultLiveData.observe(this, this)
        viewModel!!.errorLiveData.observe(this, this)

        initViews()
    }

    private fun initViews() {
        et_search.addTextChangedListener(searchTextWatcher)
        adapter = FamilySearchAdapter()

        adapter!!.setOnItemClickListener { _, _, position ->
            FamilyDetailActivity.Launcher.start(this, adapter!!.getItem(position).id)
            // Closing the search screen means going back from the detail screen skips it.
            finish()
        }
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.setHasFixedSize(true)
    }

    private class ActivityHandler(activity: SearchFamilyActivity): Handler(){

        /**
         * A weak reference lets a finished activity be collected while a message is still queued;
         * get() then returns null and the search is dropped.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if (msg.what == SEARCH_FAMILY){
                activityRef.get()?.search(msg.obj as String)
            }
        }
    }

    fun search(key: String){
        viewModel?.searchFamily(key)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_cancel){
            finish()
        }
    }

    override fun onChanged(t: Any?) {
        // Ends the loading state the watcher showed, whatever the outcome.
        this.hideStatus()
        when(t){
            is SearchFamilyInfo -> {
                // A null or empty result shows the empty view; the adapter keeps the list the
                // watcher already cleared.
                if (t.familyList != null && t.familyList.size > 0){
                    adapter?.setList(t.familyList)
                    recyclerView.visibility = View.VISIBLE
                    tv_empty.visibility = View.GONE
                }else{
                    recyclerView.visibility = View.GONE
                    tv_empty.visibility = View.VISIBLE
                }
            }

            is String -> {
                recyclerView.visibility = View.GONE

                // An error with a working network reads as no results; without a network, the
                // network error status is shown instead.
                if (NetUtil.isNetworkAvailable(this)){
                    tv_empty.visibility = View.VISIBLE
                }else {
                    showNetworkErr()
                }
            }
        }
    }

}

/**
 * File-private message code linking the message the watcher posts to the check in ActivityHandler.
 */
private const val SEARCH_FAMILY = 0
