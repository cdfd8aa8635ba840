/*
 * Shows a centred, non-cancelable prompt asking whether to accept a best-friend request that came
 * with a gift, and sends the answer through the room core. The request travels as a Serializable
 * argument under the key "data": create puts it there and onCreate reads it back. onCreate also
 * registers the dialog with CoreManager so the two CoreEvent methods receive the reply. The
 * buttons only send the answer; the dialog closes when the success or failure event arrives, and
 * onDismiss unregisters it and notifies the optional dismiss listener.
 */
package com.hm.hxz.room.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.xchat_core.im.avroom.IAVRoomCore
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient
import com.pelridor.xchat_core.room.bean.FriendApplyBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_best_friend_confirm_hxz.*

/**
 * 挚友申请确认弹窗
 */
class BestFriendApplyDialog : BaseDialogFragment() {

    private val logTag = "BestFriendApplyDialog"

    // The request read from the arguments; it is null when none was passed, and in that case the
    // dialog closes itself.
    private var friendApply: FriendApplyBean? = null
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            friendApply = it.getSerializable("data") as FriendApplyBean?
        }
        // Registration lets the CoreEvent methods below receive room-core replies; onDismiss
        // undoes it.
        CoreManager.addClient(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        val v = inflater.inflate(R.layout.dialog_best_friend_confirm_hxz, window!!.findViewById(android.R.id.content), false)
        // Back presses and outside taps do not close the dialog, so the user must pick an answer.
        setCancelable(false)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val applyInfo = friendApply
        if (applyInfo == null) {
            // With no request there is nothing to show or answer, so the dialog closes before any
            // view is filled.
            dismiss()
            return
        }

        // 赠送者昵称单独着色
        val spannableStringBuilder = SpannableStringBuilder("")
        val colorStateList = context!!.resources.getColor(R.color.color_9450F1)
        val spanColor = ForegroundColorSpan(colorStateList)
        spannableStringBuilder.append(applyInfo.sendNick)
        // The span covers only the nickname, because it is set before the rest of the text is
        // appended and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing over text added at its end.
        spannableStringBuilder.setSpan(spanColor, 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableStringBuilder.append("赠送你").append(applyInfo.giftName).append("，你要和他成为挚友吗？")

        tv_content.text = spannableStringBuilder
        tv_cancel.text = "拒绝"
        tv_submit.text = "接收"

        tv_cancel.setOnClickListener {
            respond(0)
        }
        tv_submit.setOnClickListener {
            respond(1)
        }
    }

    // reply is 0 to refuse and 1 to accept. The dialog stays open until the core reports success
    // or failure.
    private fun respond(reply: Int) {
        val applyInfo = friendApply
        if (applyInfo == null) {
            dismiss()
        } else {
            val roomCore = CoreManager.getCore(IAVRoomCore::class.java)
            roomCore.respondFriendApply(applyInfo.giftId, applyInfo.roomId, applyInfo.sendUid, reply)
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Unregisters before notifying the listener, so no further core events reach this dialog.
        CoreManager.removeClient(this)
        dismissListener?.onDialogDismiss()
        super.onDismiss(dialog)
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient::class)
    fun onRespondFriendApplySuccess() {
        ChunkedLog.debugChunked(logTag, "挚友申请，响应成功")
        dismiss()
    }

    @CoreEvent(coreClientClass = IAVRoomCoreClient::class)
    fun onRespondFriendApplyFail(e: Exception?) {
        ChunkedLog.debugChunked(logTag, "挚友申请，响应失败")
        // Shows the exception's message as a toast, then closes just as on success.
        ToastHelper.showLong(e?.message)
        dismiss()
    }

    fun setDismissListener(onDialogListener: DismissListener) {
        this.dismissListener = onDialogListener
    }

    interface DismissListener {
        fun onDialogDismiss()
    }

    companion object DialogFactory {

        /**
         * Called as BestFriendApplyDialog.create(info); the argument key must match the one read
         * in onCreate.
         */
        fun create(applyInfo: FriendApplyBean): BestFriendApplyDialog {
            val fragment = BestFriendApplyDialog()
            val args = Bundle()
            args.putSerializable("data", applyInfo)
            fragment.arguments = args
            return fragment
        }

    }


}
