/*
 * Shows a centred dialog, 317 dp wide, with the per-user results of one multi-PK history record.
 * newInstance stores recordId and pkType in the arguments, onCreate reads them back, and
 * onViewCreated labels the scoring mode, sets up the list and asks the PK core for the record's
 * detail. The answer arrives asynchronously through the CoreEvent methods. The fragment registers
 * itself with CoreManager from onAttach to onDetach so that it receives them.
 */
package com.hm.hxz.room.pk

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.pk.adapter.MultiplePkResultAdapter
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

class MultiplePKHistoryDetailDialog : BaseDialogFragment() {

    companion object {
        /**
         * Values go through the arguments Bundle rather than fields, so they are kept if the
         * system re-creates the fragment.
         */
        fun newInstance(
            recordId: Long,
            pkType: Int
        ): MultiplePKHistoryDetailDialog {
            val args = Bundle()
            args.putLong("recordId", recordId)
            args.putInt("pkType", pkType)
            val fragment = MultiplePKHistoryDetailDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Transaction tag used by showDialog.
     */
    private val tag = "PKHistoryDetailDialog"

    /**
     * These defaults stay in place only when no arguments Bundle was supplied.
     */
    private var recordId: Long = -1
    private var pkType: Int = 1
    private var resultAdapter: MultiplePkResultAdapter? = null


    fun showDialog(fragmentManager: FragmentManager) {
        this.show(fragmentManager, tag)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers this fragment as a client for the CoreEvent callbacks below; it is
        // unregistered in onDetach.
        CoreManager.addClient(this)
    }

    override fun onDetach() {
        super.onDetach()
        CoreManager.removeClient(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            recordId = getLong("recordId")
            pkType = getInt("pkType")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val dialogWindow = dialog!!.window
        val view = inflater.inflate(
            R.layout.dialog_hxz_multiple_pk_history_detail,
            dialogWindow?.findViewById(R.id.content),
            false
        )

        dialogWindow?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 317 dp is converted to pixels for the window width; the height wraps the content and
            // the window is centred.
            setLayout(DensityUtils.dip2px(context, 317f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        isCancelable = true

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the outer frame closes the dialog. ll_content and iv_title get empty listeners
        // so that taps on them are consumed by those views rather than passed on to a parent.
        requireView().findViewById<FrameLayout>(ViewIds.fr_main).setOnClickListener { dismiss() }
        requireView().findViewById<LinearLayout>(ViewIds.ll_content)
            .setOnClickListener(LlContentNoOpListener)
        requireView().findViewById<ImageView>(ViewIds.iv_title).setOnClickListener(IvTitleNoOpListener)
        // PK_TYPE_PERSON_NUM labels scoring by total number of voters; any other pkType labels
        // scoring by total gift value.
        if (pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            requireView().findViewById<TextView>(ViewIds.tv_type).text = "按投票总人数计分"
        } else {
            requireView().findViewById<TextView>(ViewIds.tv_type).text = "按礼物总价值计分"
        }
        resultAdapter = MultiplePkResultAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = this.resultAdapter

        // The request returns nothing here; the result arrives in onMicPkHistoryDetailSuccess or
        // onMicPkHistoryDetailFail.
        CoreManager.getCore(IPkCore::class.java).getMicPkHistoryDetail(recordId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryDetailSuccess(jsonArray: List<MultiplePkSingleUserInfo>?) {
        resultAdapter!!.setList(jsonArray)
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryDetailFail(error: String?) {
        ToastHelper.showLong(error)
    }

}
