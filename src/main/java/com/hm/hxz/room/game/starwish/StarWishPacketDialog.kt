/*
 * Shows a bottom sheet where the user spends a backpack gift on the current wish round.
 * newInstance packs the round progress, its maximum and the wish gift id into arguments, which
 * onViewCreated reads before building a four-column grid and calling loadData. Picking a gift
 * opens StarWishConfirmDialog, whose onGiftConfirm callback stores the choice, shows a loading
 * dialog and submits it. On success the cached backpack count is reduced and the energy label is
 * refreshed. Pushes on the "wishMsg" bus either move the progress bar or close the sheet when the
 * round ends. onDestroyView removes the adapter, the CoreManager client and the bus observer.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.wish2.WishPresenter
import com.hm.hxz.wish2.WishView
import com.hm.hxz.room.game.starwish.adapter.StarWishPacketAdapter
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.bean.MyWishInfoBean
import com.pelridor.xchat_core.bean.WishMsgBean
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.gift.IGiftCore
import com.pelridor.xchat_core.gift.IGiftCoreClient
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

@CreatePresenter(presenterClass = WishPresenter::class)
class StarWishPacketDialog : BaseMvpDialogFragment<WishView, WishPresenter>(),
    Observer<WishMsgAttachment>, WishView, StarWishConfirmDialog.OnGiftConfirmListener {

    private val TAG = "StarWishPacketDialog"
    private var adapter: StarWishPacketAdapter? = null
    private var loadingDialog: DialogManager? = null
    /**
     * This stays -1 until it is read from arguments, and it is passed to loadMyWishPage as the
     * round's target gift.
     */
    private var wishGiftId = -1
    private var progress = 0
    /**
     * This default only applies until the arguments are read, because it is the divisor for the
     * bar percentage.
     */
    private var progressMax = 100
    private var myWishEnergy = 0

    /**
     * 选择礼物的ID
     */
    private var giftId = -1
    /**
     * 所选礼物当前的背包数量
     */
    private var purseNum = 0
    /**
     * 消耗的礼物数量
     */
    private var costNum = 0

    /**
     * LiveEventBus delivers pushes here once observeWishMessages has registered this fragment, and
     * they are forwarded unchanged.
     */
    override fun onChanged(o: WishMsgAttachment) {
        onWishMessage(o)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_hxz_star_wish_packet, window!!.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering with CoreManager lets the @CoreEvent methods onRequestGiftList and
        // refreshFreeGift receive gift core events until onDestroyView removes the client.
        CoreManager.addClient(this)

        // The dialog must be built through newInstance, because a null arguments bundle throws
        // here.
        val bundle = arguments!!

        wishGiftId = bundle.getInt("wishGiftId")
        // setProgress uses requireView, so it can only run once the view exists, as it does here.
        setProgress(bundle.getInt("progress"), bundle.getInt("progressMax"))

        requireView().findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            dismiss()
        }

        adapter = StarWishPacketAdapter().apply {
            //点击礼物弹出确认弹窗
            setOnItemClickListener { adapter, _, position ->
                showConfirmDialog(adapter.getItem(position) as GiftInfo)
            }
        }

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@StarWishPacketDialog.context, 4)
            adapter = this@StarWishPacketDialog.adapter

        }

        // loadingDialog is shown in onGiftConfirm and dismissed by either submit callback or by
        // onDestroyView.
        loadingDialog = DialogManager(context)
        loadData()
    }

    private fun loadData() {
        observeWishMessages()
        mvpPresenter.loadMyWish()
        // Passing null draws the backpack already cached in the gift core right away, and
        // requestGiftInfos then asks the core for fresh data.
        onRequestGiftList(null)
        CoreManager.getCore(IGiftCore::class.java).requestGiftInfos()
    }

    private fun setProgress(progress: Int, progressMax: Int) {
        this.progressMax = progressMax
        this.progress = progress

        requireView().findViewById<TextView>(ViewIds.tv_progress).apply {
            text = "$progress/$progressMax"
        }

        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).apply {
            // Multiplying before dividing keeps integer division from truncating small ratios to
            // zero, e.g. 30/120 gives 3000/120 = 25.
            val progress = progress * 100 / progressMax
            setProgress(progress)
        }
    }

    /**
     * 弹出所选礼物的确认弹窗
     */
    private fun showConfirmDialog(giftInfo: GiftInfo) {
        // The confirm dialog lives in childFragmentManager and reports the user's choice back
        // through onGiftConfirm.
        StarWishConfirmDialog.newInstance(giftInfo).apply {
            setListener(this@StarWishPacketDialog)
        }.show(childFragmentManager, null)
    }

    /**
     * 选择礼物确认后的回调
     */
    override fun onGiftConfirm(giftId: Int, purseNum: Int, costNum: Int) {
        // These values are kept so showMyWishPage can compute the new backpack count once the
        // server accepts the wish.
        this.giftId = giftId
        this.purseNum = purseNum
        this.costNum = costNum

        // The spinner stays up until showMyWishPage or showMyWishPageError dismisses it.
        loadingDialog!!.showProgressDialog(context)
        mvpPresenter.loadMyWishPage(giftId, costNum, wishGiftId)
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, so requireView still returns the view.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = null
        CoreManager.removeClient(this@StarWishPacketDialog)

        loadingDialog?.dismiss()
        loadingDialog = null

        // observeForever is not bound to a lifecycle, so without this removal the bus would keep
        // calling onChanged after the view is gone.
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).removeObserver(this@StarWishPacketDialog)
        super.onDestroyView()
    }

    private fun observeWishMessages() {
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).observeForever(this@StarWishPacketDialog)
    }

    fun onWishMessage(attachment: WishMsgAttachment?) {

        //second = 1 为进度推送
        if (attachment != null && attachment.second == 1) {

            val wishMsgBean: WishMsgBean = attachment.wishMsgBean
            setProgress(wishMsgBean.collectLength, wishMsgBean.crowdFundingLength)
        } else if (attachment != null && attachment.second == 2 || attachment != null && attachment.second == 3) {
            ToastHelper.showLong("本期已结束，即将开启下一轮")
            this@StarWishPacketDialog.dismiss()
        }
    }

    /**
     * 礼物列表
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun onRequestGiftList(allGiftInfos: List<GiftInfo>?) {
        // The passed list is ignored, and the grid is always rebuilt from the core's backpack
        // cache.
        refreshFreeGift()
    }

    /**
     * 刷新背包礼物列表
     */
    @CoreEvent(coreClientClass = IGiftCoreClient::class)
    fun refreshFreeGift() {
        val giftBackpackInfo = CoreManager.getCore(IGiftCore::class.java).giftBackpackInfo

        // With no backpack gifts, the empty label replaces the grid, and the adapter keeps its old
        // items.
        if (giftBackpackInfo == null || giftBackpackInfo.isEmpty()) {
            requireView().findViewById<TextView>(ViewIds.tv_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
            return
        }
        adapter?.setList(giftBackpackInfo)
        requireView().findViewById<TextView>(ViewIds.tv_empty).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.VISIBLE
    }

    /**
     * 许愿成功后的回调
     */
    override fun showMyWishPage(info: MyWishInfoBean) {
        loadingDialog?.dismiss()
        // If the dialog is already gone, the toast, the count update and the energy refresh are
        // all skipped.
        if (dialog == null) {
            return
        }
        ToastHelper.showLong("许愿成功")

        // The cached count is reduced locally without a reload, e.g. a purse of 10 and a cost of 3
        // leave 7.
        CoreManager.getCore(IGiftCore::class.java).updateUserGiftPurseNum(giftId, purseNum - costNum)

        // The same response refreshes the energy label through showMyWish.
        showMyWish(info)
    }

    override fun showMyWishPageError(s: String?) {
        loadingDialog?.dismiss()
        ToastHelper.showLong(s)
    }

    override fun showMyWish(info: MyWishInfoBean) {
        myWishEnergy = info.myWishLength
        requireView().findViewById<TextView>(ViewIds.tv_energy).apply {
            text = "个人许愿能量：$myWishEnergy"
        }
    }

    override fun showMyWishError(s: String?) {
        ToastHelper.showLong(s)
    }

    companion object {

        /**
         * These keys must match the ones read in onViewCreated, since getInt returns 0 for any
         * missing key.
         */
        fun newInstance(progress: Int, progressMax: Int, wishGiftId: Int): StarWishPacketDialog {
            val fragment = StarWishPacketDialog()
            fragment.arguments = Bundle().apply {
                putInt("progress", progress)
                putInt("progressMax", progressMax)
                putInt("wishGiftId", wishGiftId)
            }
            return fragment
        }
    }

}
