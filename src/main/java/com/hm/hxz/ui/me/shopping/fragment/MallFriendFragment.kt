/*
 * Shows the friend-room mall goods in a three-column grid and lets the user buy the selected item.
 * It reuses the dress-up list layout, hiding the left action and labelling the right one for
 * buying. BaseMvpListFragment drives paging through requestData, and MallPresenter reports back
 * through onGoodsLoaded, onLoadFailed, onPurchaseSuccess and showError. Picking goods in the
 * adapter shows the action bar with the price. Tapping buy opens GoodsBuyDialog, whose onBuy
 * passes the goods id and count to purchaseGoods.
 */
package com.hm.hxz.ui.me.shopping.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpListFragment
import com.hm.hxz.shop.MallPresenter
import com.hm.hxz.shop.MallView
import com.hm.hxz.ui.me.shopping.adapter.MallFriendGoodsAdapter
import com.hm.hxz.ui.widget.dialog.GoodsBuyDialog
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import kotlinx.android.synthetic.main.fragment_hxz_dress_up_list.*

/**
 * <p>
 * 好友房的商城
 */
@CreatePresenter(presenterClass = MallPresenter::class)
class MallFriendFragment : BaseMvpListFragment<MallFriendGoodsAdapter, MallView, MallPresenter>(), MallView {

    override fun createAdapter(): MallFriendGoodsAdapter {
        return MallFriendGoodsAdapter()
    }

    override fun initListViews() {
        // The cast requires srlRefresh's parent in this layout to be a RelativeLayout, or it
        // throws.
        srlRefresh.layoutParams = (srlRefresh.layoutParams as RelativeLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }
        recyclerView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F6F8FA))
        //隐藏左侧操作按钮
        tv_dress_up_left_action.visibility = View.GONE
        tv_dress_up_right_action.text = "购买"
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 3)
    }

    override fun setupListeners() {
        // The selection is read when the button is clicked. Null means nothing is picked yet, so a
        // toast is shown and no dialog opens.
        this.tv_dress_up_right_action.setOnClickListener {
            val selectedGoods = (adapter as MallFriendGoodsAdapter).selectedGoods
            if (selectedGoods == null) {
                showToast("请选择商品")
            } else {
                openBuyDialog()
            }
        }

        // The safe call attaches the listener only if the base class has created the adapter by
        // this point.
        adapter?.setListener(object : MallFriendGoodsAdapter.GoodsSelectListener {
            override fun onGoodsSelected(bean: MallFriendGoodsBean) {
                ll_dress_up_action.visibility = View.VISIBLE
                tv_price.text = "${bean.goldPrice}/个"
            }
        })

    }

    private fun openBuyDialog() {
        // This is only reached from the click handler after its null check, so the selection is
        // set here.
        val bean = (adapter as MallFriendGoodsAdapter).selectedGoods
        val dialog = GoodsBuyDialog.newInstance(bean)
        dialog.setListener(object : GoodsBuyDialog.OnBuyListener {
            override fun onBuy(goodsId: Int, num: Int) {
                mvpPresenter.purchaseGoods(goodsId, num)
            }
        })
        dialog.show(childFragmentManager, null)
    }

    override fun requestData() {
        // page and pageSize come from the list base class, which moves page forward for load-more.
        mvpPresenter.loadGoods(page, pageSize)
    }

    override fun onGoodsLoaded(result: ServiceResult<MutableList<MallFriendGoodsBean>>?) {
        // The bar is hidden only when the first page is empty or fails. For example, page 1 with
        // an empty list hides it, but an empty page 3 leaves the bar as it was for goods already
        // shown.
        if (page == 1 && (result == null || !result.isSuccess || ListUtils.isEmpty(result.data))) {
            ll_dress_up_action.visibility = View.GONE
        }
        handleListResult(result, getString(R.string.txt_friend_goods_emtpy))
    }

    override fun onLoadFailed(e: Exception) {
        // A thrown load error hides the bar whatever the page, and the base class then shows the
        // error.
        ll_dress_up_action.visibility = View.GONE
        super.handleError(e)
    }

    override fun onPurchaseSuccess() {
        showToast(getString(R.string.txt_purchase_success))
    }

    override fun showError(message: String) {
        showToast(message)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_dress_up_list
    }

    companion object {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
