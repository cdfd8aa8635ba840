/*
 * Shows the limited-time offer dialog: a three-column grid filled with items built locally by
 * buildItems, and an exit button. onCreateView inflates the layout and sets up the window as a
 * centred, full-width panel with a transparent background. onViewCreated then wires the exit click
 * and fills the grid. Every view access goes through getCachedView, which needs the fragment view
 * to exist and is cleared in onDestroyView.
 */
package com.hm.hxz.ui.me.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.me.dialog.apdpter.LimitedTimeAdapter
import com.hm.hxz.wish.LimitedTimeDataSource
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.bean.party.FirstPayListBean

class LimitedTimePayDialog : BaseDialogFragment(), View.OnClickListener {

    private val viewCache: HashMap<Int, View?> = HashMap()
    private var dataSource : LimitedTimeDataSource? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The non-null assertion requires the fragment to be shown as a dialog; the window
        // settings below give full width, wrap-content height, centred placement and no decor
        // padding.
        val window = dialog!!.window
        val view = inflater.inflate(
                R.layout.dialog_limit_time_pay,
                window?.findViewById<ViewGroup>(
                        R.id.content),
                false
        )
        window?.let {
            val decorView = it.decorView
            decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(-1, -2)
            it.setGravity(Gravity.CENTER)
        }
        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataSource = LimitedTimeDataSource()
        (getCachedView(ResourceIds.ViewIds.iv_dialog_limit_time_exit) as ImageView).setOnClickListener(this)
        // Grid setup waits for onViewCreated because getCachedView reads this.view, which is null
        // before onCreateView returns.
        setupRecycler()
    }

    private fun setupRecycler() {
        val layoutManager = GridLayoutManager(activity, 3)
        (getCachedView(ResourceIds.ViewIds.rv_dialog_limit_time) as RecyclerView).layoutManager = layoutManager
        // toMutableList copies the items into the MutableList<Any> that LimitedTimeAdapter is
        // built with.
        val listAdapter = LimitedTimeAdapter(R.layout.item_limit_time, buildItems().toMutableList<Any>())
        (getCachedView(ResourceIds.ViewIds.rv_dialog_limit_time) as RecyclerView).adapter = listAdapter
    }

    private fun buildItems(): List<FirstPayListBean> {
        val items = ArrayList<FirstPayListBean>()
        // 0..5 is inclusive, so each loop adds six items, twelve in all. All type 1 items come
        // first, then type 2, and each name ends with its loop index 0 to 5.
        for (i in 0..5){
            val b = FirstPayListBean()
            b.headwearName = "潮猫DJ（3天）$i"
            b.type = 1
            items.add(b)
        }
        for (i in 0..5){
            val b = FirstPayListBean()
            b.headwearName = "潮猫DJ（3天）$i"
            b.type = 2
            items.add(b)
        }
        return items
    }

    /**
     * Only the exit button is wired in onViewCreated, so clicks on any other id fall through and
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_dialog_limit_time_exit -> {
                dismiss()
            }
        }
    }

    /**
     * Returns null while the fragment has no view. A missing id stores null, which reads back as a
     * miss, so the lookup is tried again on the next call.
     */
    private fun getCachedView(id: Int): View? {
        var `view` = viewCache.get(id)
        if (`view` == null) {
            val rootView = this.view ?: return null
            `view` = rootView.findViewById(id)
            viewCache[id] = `view`
        }
        return `view`
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing the cache stops stale views being returned after the dialog's view is created
     * again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
