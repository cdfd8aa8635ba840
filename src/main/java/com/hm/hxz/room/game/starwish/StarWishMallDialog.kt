/*
 * Shows a bottom sheet listing exchangeable gifts in a two-column grid, along with the user's
 * fragment count. On view creation it builds the adapter and asks the presenter to load the mall.
 * The presenter answers through showStarWishMall, which updates the count label and the list.
 * Tapping an item's exchange button submits a wish only when item.exchange is 1. A success comes
 * back through showEmpty, which reloads the mall so the count and exchange flags refresh.
 */
package com.hm.hxz.room.game.starwish

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.wish2.WishPresenter
import com.hm.hxz.wish2.WishView
import com.hm.hxz.room.game.starwish.adapter.StarWishMallAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.room.bean.StarWishMallInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * The annotation tells the base class to create a WishPresenter, which is then reachable as
 * mvpPresenter.
 */
@CreatePresenter(presenterClass = WishPresenter::class)
class StarWishMallDialog : BaseMvpDialogFragment<WishView, WishPresenter>(),
    WishView {

    private val TAG = "StarWishMallDialog"
    private var adapter: StarWishMallAdapter? = null
    private var fragmentCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        // Inflating against the window's content view gives the root layout params without
        // attaching it, since attachToRoot is false.
        val view = inflater.inflate(R.layout.dialog_hxz_star_wish_mall, window!!.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        // Zero decor padding, a transparent background, MATCH_PARENT width and BOTTOM gravity make
        // the sheet span the full width at the screen's bottom edge.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        CoreManager.addClient(this)
        requireView().findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            dismiss()
        }

        adapter = StarWishMallAdapter().apply {
            //添加子View点击事件
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.iv_exchange) {
                    // The cast holds because the adapter only ever receives bean.giftMall in
                    // showStarWishMall.
                    val item = adapter.data[position] as StarWishMallInfo.GiftItemBean

                    //是否能兑换 1：可以
                    if (item.exchange == 1) {
                        //兑换
                        mvpPresenter.submitWish(item.giftId, item.giftType)

                    } else {
                        ToastHelper.showLong("您的碎片数量不足，无法兑换")
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@StarWishMallDialog.context, 2)
            adapter = this@StarWishMallDialog.adapter

        }

        // The result arrives in showStarWishMall, or in showError on failure.
        mvpPresenter.loadStarWishMall()
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, so requireView still returns the view, and the
        // RecyclerView releases the adapter.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = null
        super.onDestroyView()
    }

    override fun showStarWishMall(bean: StarWishMallInfo) {
        this@StarWishMallDialog.fragmentCount = bean.userFragment
        requireView().findViewById<TextView>(ViewIds.tv_count).apply {
            text = "碎片数量：$fragmentCount"
        }

        // A null or empty gift list leaves the previously shown items in place rather than
        // clearing them.
        if (bean.giftMall != null && bean.giftMall.size > 0) {
            adapter!!.setList(bean.giftMall)
        }
    }

    override fun showError(s: String?) {
        ToastHelper.showLong(s)
    }

    override fun showEmpty() {
        // Here showEmpty acts as the exchange-success callback, and the reload fetches the new
        // fragment count and exchange flags.
        ToastHelper.showLong("兑换成功")
        mvpPresenter.loadStarWishMall()
    }

    override fun showSubmitError(s: String?) {
        ToastHelper.showLong(s)
    }

    companion object {

        fun create(): StarWishMallDialog = StarWishMallDialog()
    }

}
