/*
 * Shows a centered dialog that lists a room's red envelopes fetched from the server and lets the
 * user rob one. The envelope list is fetched on every resume, and the same list is also grown
 * locally by addEnvelope. Tapping an item either plays an opening animation and, about one second
 * later, posts a rob request, or asks the user to move to the envelope's room. Rob outcomes go to
 * the registered OnRobListListener or open a RobRedEnvelopeDialog. Dismissal notifies the listener
 * and detaches the adapter.
 */
package com.hm.hxz.room.game.redpacket.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.azhon.appupdate.utils.DensityUtil
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.room.game.redpacket.adapter.RoomRedEnvelopeAdapter
import com.hm.hxz.ui.me.user.dialog.BestFriendConfirmDialog
import com.hm.yuanwei.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.pelridor.erban.libcommon.net.http.HttpManager
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_core.user.bean.RobListRedEnvelopeBean
import com.pelridor.xchat_core.user.bean.RobRedEnvelopeBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper

class RobRedEnvelopeListDialog : BaseDialogFragment() {

    companion object {
        /**
         * Keeps roomId in the fragment arguments rather than a field, so onCreate can read it back
         * after the fragment is recreated.
         */
        fun newInstance(roomId: Long): RobRedEnvelopeListDialog =
            RobRedEnvelopeListDialog().apply {
                arguments = Bundle().apply { putLong("roomId", roomId) }
            }
    }

    /**
     * This one list is shared by the fetch, addEnvelope and the adapter: a fetch clears and
     * refills it, while addEnvelope inserts at index 0.
     */
    val envelopeList: MutableList<RobListRedEnvelopeBean> = ArrayList()

    // Runs the delayed rob request posted once the opening animation has started
    val handler: Handler =
        Handler(object :Handler.Callback {
            // A missing packetId reads as 0, so only messages with what == 1 and a positive id
            // reach requestRob. Returning false lets the Handler's own handleMessage run as well.
            override fun handleMessage(message: Message): Boolean {
                val packetId = message.data.getInt("packetId", 0)
                if (message.what == 1 && packetId > 0) {
                    requestRob(packetId)
                }
                return false
            }
        } )

    /**
     * Stays 0 until onCreate reads the argument; getLong also yields 0 when the key is absent.
     */
    private var roomId = 0L
    private var adapter: RoomRedEnvelopeAdapter? = null
    private val dialogTag = "RedEnvelopeRecordDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            roomId = it.getLong("roomId")
        }
    }

    /**
     * Refetching here means the list is reloaded each time the dialog comes back to the
     * foreground, not only on first show.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    private var listener3: OnRobListListener? = null
    /**
     * Must run after the view exists, because requireView throws otherwise; onViewCreated calls it
     * for that reason. refreshList relies on the adapter created here.
     */
    private fun initRecyclerView() {
        val rvEnvelopeList =
            requireView().findViewById<RecyclerView>(R.id.rv_red_envelope_list)
        rvEnvelopeList.layoutManager = LinearLayoutManager(this.context)
        adapter = RoomRedEnvelopeAdapter(this.context)
        adapter!!.setListener(object :
            RoomRedEnvelopeAdapter.OnRoomRobListListener {
            override fun onRobClick(
                targetRoomId: Long,
                packetId: Int
            ) {
                // The animation-and-rob path is taken only when isRoomOwner returns true for the
                // envelope's room; otherwise the user is offered a move to that room.
                if (AvRoomDataManager.get().isRoomOwner(targetRoomId)) {
                    // If the view is not found, playSvga still parses the asset but neither
                    // animates nor schedules the rob, so nothing is requested.
                    val svgPlayerView =
                        view?.findViewById<SVGAImageView>(R.id.svg_open_red_envelope)

                    playSvga(
                        packetId,
                        svgPlayerView,
                        "open_red_envelope.svga"
                    )
                } else {
                    // Asks whether to enter the room; the last argument is a margin of 0 dp
                    // converted to pixels.
                    val confirmDialog =
                        BestFriendConfirmDialog.newInstance(
                            "是否进入该房间",
                            "确定",
                            Gravity.CENTER,
                            DensityUtil.dip2px(context, 0.0f)
                        )
                    confirmDialog.setOnConfirmListener(object :
                        BestFriendConfirmDialog.OnConfirmListener {
                        // This list dialog is dismissed before AVRoomActivity is started for
                        // targetRoomId, so it does not stay on top of the new room.
                        override fun onConfirm() {
                            dismiss()
                            AVRoomActivity.start(context, targetRoomId, true)
                        }
                    })
                    // The cast requires the host context to be an AppCompatActivity; any other
                    // context throws ClassCastException here.
                    confirmDialog.show(
                        (context as AppCompatActivity).supportFragmentManager,
                        "BestFriendDetailAdapter"
                    )
                }
            }
        })
        // Items are set before the adapter is attached below, so the first layout already sees the
        // current list.
        adapter!!.setItems(envelopeList)
        val rvEnvelopeList2 =
            requireView().findViewById<RecyclerView>(R.id.rv_red_envelope_list)
        rvEnvelopeList2.adapter = adapter
    }

    private fun reload() {
        fetchEnvelopeList()
    }

    /**
     * Builds a list record from a sent envelope and puts it first, so the newest envelope appears
     * at the top. requireView means this must only be called while the dialog's view exists.
     */
    fun addEnvelope(sendRedEnvelope: SendRedEnvelopeBean) {
        val record = RobListRedEnvelopeBean()
        record.packetId = sendRedEnvelope.packetId
        record.sendUid = sendRedEnvelope.packetId.toLong()
        record.sendNick = sendRedEnvelope.sendNick
        record.sendAvatar = sendRedEnvelope.sendAvatar
        record.roomUid = sendRedEnvelope.roomUid
        envelopeList.add(0, record)
        adapter?.setItems(envelopeList)
        requireView().findViewById<RecyclerView>(R.id.rv_red_envelope_list)
            .scrollToPosition(0)
        adapter?.notifyDataSetChanged()
        val view = requireView().findViewById<TextView>(R.id.tv_red_envelope_empty)
        // The list holds at least this new entry now, so the empty-state text is hidden without
        // checking the size.
        view.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window: Window? = dialog!!.window

        val root: View = inflater.inflate(
            R.layout.dialog_hxz_rob_red_envelope_list,
            window?.findViewById<ViewGroup>(R.id.content),
            false
        )
        // Clearing the decor padding and using a transparent background with WRAP_CONTENT lets the
        // inflated layout set the dialog's visible size, centered on screen.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        setCancelable(true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    fun show3(fragmentManager: FragmentManager) {
        show(fragmentManager, dialogTag)
    }

    /**
     * SVGAParser decodes the asset asynchronously. The rob message is queued 1000 ms after parsing
     * completes and the animation starts right away, so the request goes out about one second into
     * the animation. onError is empty, so a failed parse sends no request.
     */
    private fun playSvga(packetId: Int, view: SVGAImageView?, celebrateUrl: String?) {
        val parser: SVGAParser =
            SVGAParser.shareParser()
        parser.decodeFromAssets(celebrateUrl!!, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (view != null) {
                    val message = Message.obtain()
                    message.what = 1
                    val bundle = Bundle()
                    // The handler later sends the packet id to the server.
                    bundle.putInt("packetId", packetId)
                    message.data = bundle
                    handler.sendMessageDelayed(message, 1000)
                    val drawable: SVGADrawable =
                        SVGADrawable(videoItem)
                    view.setImageDrawable(drawable)
                    view.visibility = View.VISIBLE
                    view.startAnimation()
                }
            }

            override fun onError() {}
        })
    }

    /**
     * Requests every packet for roomId, identified by the current uid and ticket.
     */
    private fun fetchEnvelopeList() {
        val params = RequestParams.getDefaultParams()
        params.put(
            "uid",
            (CoreManager.getCore(IAuthCore::class.java) as IAuthCore).currentUid.toString() + ""
        )
        params.put(
            "ticket",
            (CoreManager.getCore(IAuthCore::class.java) as IAuthCore).getTicket()
        )
        params.put("roomId", roomId.toString())
        HttpManager.getInstance().request(UriProvider.RedPacket.getAllPacketList(), params, object : HttpManager.ResponseCallback<ServiceResult<RobRedEnvelopeBean>?>() {
                override fun onResponse(response: ServiceResult<RobRedEnvelopeBean>?) {
                    // A response that arrives after the dialog is hidden is dropped, so views are
                    // not touched after dismissal.
                    if (dialog?.isShowing != true) {
                        return
                    }
                    if (response == null) {
                        ToastHelper.showShort("数据异常")
                        return
                    }
                    if (response.isSuccess()) {
                        envelopeList.clear()
                        // The list is cleared first, so a successful response with an empty
                        // receiveListBeans leaves it empty and refreshList shows the empty text.
                        if (!ListUtils.isEmpty(response.data.receiveListBeans)) envelopeList.addAll(
                            response.data.receiveListBeans
                        )
                        refreshList()
                    } else {
                        ToastHelper.showShort(response.errorMessage)
                    }
                }

                override fun onError(e: java.lang.Exception?) {
                    ToastHelper.showShort(e?.message)
                }
            }
        )
    }

    /**
     * Tells the listener to reload its own list, then detaches the adapter from the RecyclerView
     * before the base dismissal runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener3?.getEnvelopeList()
        view?.findViewById<RecyclerView>(R.id.rv_red_envelope_list)?.adapter =
            null
        super.onDismiss(dialog)
    }

    /**
     * adapter!! assumes initRecyclerView has run. Example: 0 items makes the empty text VISIBLE; 3
     * items make it GONE.
     */
    private fun refreshList() {
        adapter!!.setItems(envelopeList)
        adapter?.notifyDataSetChanged()
        val view = requireView().findViewById<TextView>(R.id.tv_red_envelope_empty)
        view.visibility = if (ListUtils.isEmpty(envelopeList)) View.VISIBLE else View.GONE
    }

    /**
     * Sends the rob for one packet with the current uid and ticket and a pageSize of 10.
     */
    private fun requestRob(packetId: Int) {
        val params = RequestParams.getDefaultParams()
        params.put(
            "uid",
            (CoreManager.getCore(IAuthCore::class.java) as IAuthCore).currentUid.toString() + ""
        )
        params.put(
            "ticket",
            (CoreManager.getCore(IAuthCore::class.java) as IAuthCore).getTicket()
        )
        params.put("pageSize", 10.toString())
        params.put("packetId", packetId.toString())
        HttpManager.getInstance().request(UriProvider.RedPacket.robPacket(), params, object:
            HttpManager.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>?>() {
            override fun onResponse(response: ServiceResult<RedEnvelopeRecordBean>?) {
                // Like the fetch, results are ignored once the dialog is no longer showing.
                if (dialog?.isShowing != true) {
                    return
                }
                if (response == null) {
                    ToastHelper.showShort("数据异常")
                    return
                }
                // Success with data is passed to the listener, and success without data is treated
                // as a data error. Codes 200157 and 200159 both open the result dialog. Any other
                // code shows its message and closes this list.
                if (response.isSuccess()) {
                    if (response.data == null) {
                        ToastHelper.showShort("数据异常")
                        return
                    }
                    listener3?.onRobbed(response.data!!)
                } else if (response.code == 200157) {
                    showRobResultDialog()
                } else if (response.code == 200159) {
                    showRobResultDialog()
                } else {
                    ToastHelper.showShort(response.errorMessage)
                    dismiss()
                }
            }

            // A network error only shows a toast; the dialog stays open.
            override fun onError(e: java.lang.Exception?) {
                ToastHelper.showShort(e?.message)
            }
        })
    }

    /**
     * The result dialog is shown through childFragmentManager, so it belongs to this fragment.
     * When it is dismissed, this list is dismissed too; its success callback is left empty.
     */
    fun showRobResultDialog() {
        val dialog = RobRedEnvelopeDialog.newInstance(
            true,
            null
        )
        dialog.setRobResultListener(object : RobRedEnvelopeDialog.RobResultListener {
            override fun onDismissed() {
                dismiss()
            }

            override fun onRobSucceeded(redEnvelopeRecordBean: RedEnvelopeRecordBean) {}
        })
        dialog.show2(childFragmentManager)
    }

    fun setOnRobListListener(onRobListListener: OnRobListListener) {
        this.listener3 = onRobListListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onRobbed receives the record from a successful rob, and getEnvelopeList is called from
     * onDismiss.
     */
    interface OnRobListListener {
        fun onRobbed(record: RedEnvelopeRecordBean)
        fun getEnvelopeList()
    }
}
