/*
 * Shows a bottom-sheet list of who received a red envelope and how much, loaded in pages of 10. It
 * starts either from a record bean passed in the arguments, shown directly as page 1, or by
 * requesting page 1 from the packet detail endpoint. Pull-to-refresh sets pageNum back to 1 and
 * load-more increments it, each before sending a request. Every successful response replaces
 * redEnvelopeRecordBean, and bindData redraws the header only for page 1 while rows are replaced
 * or appended in the receiveList that the adapter shares. A receive click from the adapter opens a
 * nested instance of this dialog, and the back button and dismissal both call the
 * OnDetailListener.
 */
package com.hm.hxz.room.game.redpacket.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.redpacket.adapter.ReceiveAdapter
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.uuzuche.lib_zxing.DisplayUtil

/**
 * Implements OnLoadMoreListener itself, so initRefreshLayout registers this instance for
 * load-more.
 */
class RedEnvelopeDetailDialog : BaseDialogFragment(), OnLoadMoreListener {
    /**
     * Fragment tag that showDialog passes to show().
     */
    private val tag = "RedEnvelopeRecordDialog"

    /**
     * Sent as the packetId request parameter. When a bean is supplied, the bean's packetId
     * replaces the argument; nested dialogs opened from a row put the clicked uid here.
     */
    private var packetId = 0

    /**
     * Sent as endTime with every page request. It comes from the bean's createTime when a bean is
     * given, otherwise from the argument, and onCreate replaces any value of 0 or below with the
     * current time.
     */
    private var endTime: Long = 0

    /**
     * Passed unchanged to ReceiveAdapter.
     */
    private var isRob = true

    /**
     * Passed to ReceiveAdapter and also selects the currency icon in the header.
     */
    private var isReceive = false

    /**
     * One-based page number shared by refresh, load-more and bindData, which uses it to decide
     * between header redraw and list replace or append.
     */
    private var pageNum = 1

    /**
     * Holds the most recent page of data; bindData and its helpers read only from here, so it must
     * be set before they run.
     */
    private var redEnvelopeRecordBean: RedEnvelopeRecordBean? = null

    /**
     * The same list instance is given to the adapter, so it accumulates rows across pages until a
     * page-1 load clears it.
     */
    private var receiveList: MutableList<RedEnvelopeRecordBean.ReceiveListBean> =
        mutableListOf()
    private var receiveAdapter: ReceiveAdapter? = null

    companion object {
        /**
         * Packs the arguments into a Bundle that onCreate reads back. The bean is stored only when
         * non-null, so a missing bean leaves onCreate with a null lookup and makes the dialog
         * fetch its own data.
         */
        fun newInstance(
            redEnvelopeRecordBean: RedEnvelopeRecordBean?,
            packetId: Int,
            endTime: Long,
            isRob: Boolean,
            isReceive: Boolean
        ): RedEnvelopeDetailDialog {
            // 创建fragment
            val redEnvelopeRecordDialog = RedEnvelopeDetailDialog()
            val bundle = Bundle()
            bundle.putInt("packetId", packetId)
            bundle.putLong("endTime", endTime)
            bundle.putBoolean("isRob", isRob)
            bundle.putBoolean("isReceive", isReceive)
            redEnvelopeRecordBean?.let { bundle.putSerializable("redEnvelopeRecordBean", it) }

            redEnvelopeRecordDialog.arguments = bundle
            return redEnvelopeRecordDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            endTime = it.getLong("endTime")
            packetId = it.getInt("packetId")
            isRob = it.getBoolean("isRob")
            isReceive = it.getBoolean("isReceive")
            // Bean values override the endTime and packetId arguments, so later requests continue
            // from the bean's packet and creation time.
            redEnvelopeRecordBean =
                it.getSerializable("redEnvelopeRecordBean") as RedEnvelopeRecordBean?
            redEnvelopeRecordBean?.let { bean ->
                endTime = bean.createTime
                packetId = bean.packetId
            }
        }
        // For example, the nested dialog is created with endTime 0, so its requests use the moment
        // it was created.
        if (endTime <= 0) {
            endTime = System.currentTimeMillis()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val window = dialog!!.window
        val view =
            inflater.inflate(
                R.layout.dialog_hxz_red_envelope_detail,
                window?.findViewById<ViewGroup>(R.id.content),
                false
            )
        // The window is made transparent and padding-free, then sized to full width and anchored
        // to the bottom.
        window?.let {
            //一定要设置Background，控件才能直接占满宽度
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(0x00000000))
            // Height is fixed at 580 converted via DisplayUtil.dip2px with the window context; width fills the
            // screen and the sheet sits at the bottom.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(it.context, 580f))
            it.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isReceive true shows the diamond icon, false the pig currency icon.
        requireView().findViewById<ImageView>(R.id.iv_icon_carrot).setImageResource(if (isReceive) R.drawable.hxz_ic_amethyst_diamond else R.drawable.ic_hxz_pig_currency)
        initRefreshLayout()
        initRecyclerView()
        initBackButton()
        // With a bean already supplied, page 1 is shown from it without a request, and pageNum
        // stays at 1 so the next load-more asks for page 2.
        if (redEnvelopeRecordBean != null) {
            bindData()
        } else {
            requestReceiveDetail()
        }
    }

    private fun bindData() {
        if (redEnvelopeRecordBean == null) return
        // The header reflects the packet totals, so it is redrawn only for page 1, including after
        // a refresh; later pages only add rows.
        if (pageNum < 2) {
            updateHeader()
        }
        updateReceiveList()
    }

    private fun initRefreshLayout() {
        // Refresh is enabled only when no bean was supplied at creation. This is decided once,
        // before any request, so a later response does not change it.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).setEnableRefresh(redEnvelopeRecordBean == null)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新
                pageNum = 1
                requestReceiveDetail()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).setOnLoadMoreListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //上拉加载
        pageNum++
        requestReceiveDetail()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_receive_detail).layoutManager =
            LinearLayoutManager(activity)
        receiveAdapter = ReceiveAdapter(isRob, isReceive, activity)
        receiveAdapter?.setListener(object : ReceiveAdapter.OnReceiveListener {
            override fun onReceiveClick(uid: Int) {
                // The nested dialog receives no bean, the clicked uid as packetId, and endTime 0.
                // It is shown on childFragmentManager, which ties it to this dialog's lifetime.
                newInstance(null, uid, 0, false, isReceive).showDialog(childFragmentManager)
            }
        })
        // Attaching the list before any data arrives means later addAll calls only need a notify.
        receiveAdapter?.setItems(receiveList)
        requireView().findViewById<RecyclerView>(R.id.rv_receive_detail).adapter = receiveAdapter
    }

    private fun initBackButton() {
        // Notifies the listener and then dismisses; onDismiss also calls finish on the listener.
        requireView().findViewById<ImageView>(R.id.iv_detail_back).setOnClickListener {
            onDetailListener?.finish()
            this.dismiss()
        }
    }

    private fun updateHeader() {
        // Uses !! because bindData has already returned early when the bean is null.
        requireView().findViewById<TextView>(R.id.tv_target_nick).text =
            redEnvelopeRecordBean!!.sendNickName + "的红包"
        if (!TextUtils.isEmpty(redEnvelopeRecordBean?.sendAvatar)) {
            ImageLoader2.loadAvatar(
                context,
                redEnvelopeRecordBean?.sendAvatar,
                requireView().findViewById<CircleImageView>(R.id.civ_avatar),
                R.drawable.ic_hxz_default_avatar
            )
        }

        requireView().findViewById<TextView>(R.id.tv_receive_detail_amount).text =
            redEnvelopeRecordBean!!.recvDiamondNum.toString()
        requireView().findViewById<TextView>(R.id.tv_receive_detail_number).text =
            "已领取 " + redEnvelopeRecordBean?.recvPacketNum + "/" + redEnvelopeRecordBean?.packetNum
    }

    private fun updateReceiveList() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishLoadMore()
        // Read before the clear so that on later pages the insert starts after the existing rows.
        // For example, with 10 rows shown and page 2 returning 10, items 10 to 19 are inserted.
        val position = receiveList.size
        if (pageNum == 1) {
            receiveList.clear()
        }
        receiveList.addAll(redEnvelopeRecordBean!!.receiveListBeans)
        receiveAdapter!!.setItems(receiveList)
        // Page 1 may have replaced every row, so the whole list is refreshed; later pages only
        // report the appended range.
        if (pageNum == 1) {
            receiveAdapter!!.notifyDataSetChanged()
        } else {
            receiveAdapter!!.notifyItemRangeInserted(
                position,
                redEnvelopeRecordBean!!.receiveListBeans.size
            )
        }

        // Load-more stays enabled only when a page came back full, matching pageSize 10. For
        // example, 10 rows keep it on, while 7 rows mean there are no more pages and turn it off.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail)
            .setEnableLoadMore(redEnvelopeRecordBean!!.receiveListBeans.size >= 10)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
    }

    /**
     * Each call builds a fresh parameter set from the current pageNum, so callers must adjust
     * pageNum before calling.
     */
    private fun requestReceiveDetail() {
        val params = RequestParams.getDefaultParams()
        params.put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("packetId", packetId.toString())
        params.put("pageNum", pageNum.toString())
        params.put("endTime", endTime.toString())
        params.put("pageSize", 10.toString())
        // The response is ignored when the dialog is no longer showing; otherwise a success
        // rebinds the view and a failure stops both spinners and shows a toast.
        HttpCallbacks.getInstance().request(UriProvider.RedPacket.getPacketDetail(), params, object :
            HttpCallbacks.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {
            override fun onResponse(response: ServiceResult<RedEnvelopeRecordBean>?) {
                handleResult(response)

            }

            override fun onError(e: Exception?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishLoadMore()
                // The exception's message is shown as the toast text.
                showError(e!!.message.toString())
            }

            private fun handleResult(result: ServiceResult<RedEnvelopeRecordBean>?) {
                // 对话框已不显示时不再处理结果
                if (dialog?.isShowing != true) return
                if (result == null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishLoadMore()
                    showError("数据异常")
                    return
                }
                if (result.isSuccess) {
                    // Replaces the previous page with the new one; bindData then merges it into
                    // receiveList according to pageNum.
                    redEnvelopeRecordBean = result.data
                    bindData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_receive_detail).finishLoadMore()
                    showError(result.errorMessage)
                }
            }
        })
    }

    fun showError(errorMsg: String) {
        // Uses view?, so nothing happens to the layout when the view is gone, but the toast is
        // still shown.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_receive_record)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.srl_receive_record)?.finishLoadMore()
        ToastHelper.showShort(errorMsg)
    }

    override fun onDismiss(
        dialog: DialogInterface
    ) {
        onDetailListener?.finish()
        // Detaches the adapter from the RecyclerView before the base class finishes dismissing.
        view?.findViewById<RecyclerView>(R.id.rv_receive_detail)?.adapter = null
        super.onDismiss(dialog)
    }

    /**
     * Optional callback, set by the host, that is called from both the back button and onDismiss.
     */
    private var onDetailListener: OnDetailListener? = null
    fun setDetailListener(detailListener: OnDetailListener) {
        onDetailListener = detailListener
    }

    interface OnDetailListener {
        fun finish()
    }
}
