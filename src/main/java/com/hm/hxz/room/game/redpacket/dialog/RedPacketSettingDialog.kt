/*
 * Shows a bottom-anchored dialog where the user picks a red packet type, enters a total amount, a
 * packet count and an optional message, and submits them for the current room. The radio group
 * copies the chosen type's limits into the shared minMoney/maxMoney/maxCount fields. The text
 * watchers, the tip labels and the confirm checks all read those shared fields.
 * updateConfirmButton and updateTips call requireView, so they only work once onViewCreated has
 * run. A valid confirm goes through sendRedPacket, which calls the data source; a successful reply
 * refreshes the wallet and closes the dialog.
 */
package com.hm.hxz.room.game.redpacket.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import androidx.core.content.ContextCompat

import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.wish.LimitedTimeDataSource
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 描述:设置红包
 */
class RedPacketSettingDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Only the radio listener changes this value, and sendRedPacket passes it unchanged as the
     * type argument of the request.
     */
    private var redPacketType: Int = 1// 1：房间红包，2：全服红包

    // 房间红包的总金额与个数限制
    private var roomMinMoney = 100
    private var roomMaxMoney = 10000
    private var roomMaxCount = 100

    // 全服红包的总金额与个数限制
    private var allRoomMinMoney = 200
    private var allRoomMaxMoney = 100000
    private var allRoomMaxCount = 200

    // 当前所选红包类型生效的限制
    private var minMoney = roomMinMoney
    private var maxMoney = roomMaxMoney
    private var maxCount = roomMaxCount
    /**
     * Created in onViewCreated; sendRedPacket calls it through a safe call, so no request is made
     * while it is null.
     */
    private var redPacketRepository: LimitedTimeDataSource? = null


    fun showDialog(fragmentManager: FragmentManager) {
        this.show(fragmentManager, "RedPacketSettingDialog")
    }

    /**
     * The root is inflated against the window's content view for layout params without being
     * attached. The window is then made full width, wrap height, bottom aligned and transparent,
     * so only the layout's own background shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window: Window? = dialog!!.window
        val root = inflater.inflate(R.layout.dialog_hxz_red_packet_setting, window?.findViewById(R.id.content), false)
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        redPacketRepository = LimitedTimeDataSource()
        // The listener runs only when the checked button changes, so the first layout relies on
        // the room defaults above and on the updateTips call at the end of this method.
        view.findViewById<RadioGroup>(ResourceIds.ViewIds.radioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_room -> {
                        redPacketType = 1
                        minMoney = roomMinMoney
                        maxMoney = roomMaxMoney
                        maxCount = roomMaxCount
                        view.findViewById<TextView>(ResourceIds.ViewIds.tv_rule).setText(getString(R.string.red_packet_rule_1))
                        // The selected button is set to 51 px converted to sp and bold, and the
                        // other to 39 px converted and normal, so the pair always looks opposite.
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_room).textSize = DensityUtils.px2sp(context, 51.toFloat())
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_room).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_all_room).textSize = DensityUtils.px2sp(context, 39.toFloat())
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_all_room).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    R.id.rb_all_room -> {
                        redPacketType = 2
                        minMoney = allRoomMinMoney
                        maxMoney = allRoomMaxMoney
                        maxCount = allRoomMaxCount
                        view.findViewById<TextView>(ResourceIds.ViewIds.tv_rule).setText(getString(R.string.red_packet_rule_2))
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_all_room).textSize = DensityUtils.px2sp(context, 51.toFloat())
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_all_room).typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_room).textSize = DensityUtils.px2sp(context, 39.toFloat())
                        view.findViewById<RadioButton>(ResourceIds.ViewIds.rb_room).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
                // Runs for either branch so the limit labels always match the new active limits.
                updateTips()
            }
        })
        view.findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_confirm).setOnClickListener(this)
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_back).setOnClickListener(this)
        view.findViewById<ImageView>(ResourceIds.ViewIds.iv_record).setOnClickListener(this)
        // Only the exact text "0" is cleared, so "05" stays and parses as 5. A value above
        // maxMoney is replaced with maxMoney and the cursor moves to the end; with maxMoney 10000,
        // typing 10001 becomes 10000. The setText call triggers this watcher again, but the
        // clamped value no longer exceeds the limit, so it stops there.
        view.findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString() == "0") {
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).setText("")
                    } else if (s.toString().toInt() > maxMoney) {
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).setText(maxMoney.toString())
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).setSelection(view.findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).length())
                    }
                }
                // Runs on every edit, including the clears and clamps above, so the button state
                // follows the final text.
                updateConfirmButton()
            }
        })
        // Same rules as the amount field but capped by maxCount; apart from clearing "0", there is
        // no lower bound here.
        view.findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString() == "0") {
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).setText("")
                    } else if (s.toString().toInt() > maxCount) {
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).setText(maxCount.toString())
                        view.findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).setSelection(view.findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).length())
                    }
                }
                updateConfirmButton()
            }
        })
        // Sets the starting disabled look while both fields are empty, before any watcher has
        // fired.
        updateConfirmButton()
        updateTips()
    }

    /**
     * The button is enabled only when both the amount and the count are non-empty, and its fill
     * colour is switched to match; the range checks are left to onClick.
     */
    private fun updateConfirmButton() {
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).text)
                || TextUtils.isEmpty(requireView().findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).text)) {
            requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_confirm).isEnabled = false
            requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_confirm).setSolidColor(
                    ContextCompat.getColor(requireContext(), R.color.color_DDDDDD))
        } else {
            requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_confirm).isEnabled = true
            requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_confirm).setSolidColor(
                    ContextCompat.getColor(requireContext(), R.color.color_FF5B5B))
        }
    }

    /**
     * Formats the active range into the two tip labels, for example 100 and 10000 for the amount
     * and 100 for the count with room limits.
     */
    private fun updateTips() {
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_tip1).text = getString(R.string.red_packet_money_limit, minMoney, maxMoney)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_tip2).text = getString(R.string.red_packet_count_limit, maxCount)
    }

    override fun onClick(view: View?) {
        // Clicks that arrive too soon after the last one are dropped, which keeps a double tap
        // from sending twice.
        if (!ClickDebounce.isFastDoubleClick()) {
            when (view?.id) {
                R.id.tv_confirm -> {
                    val carrotNum = requireView().findViewById<EditText>(ResourceIds.ViewIds.et_carrot_num).text.toString().trim()
                    val redPaperNum = requireView().findViewById<EditText>(ResourceIds.ViewIds.et_red_packet_num).text.toString().trim()
                    // The checks run in order and only the first failing one shows a toast. For
                    // example, with room limits, an amount of 50 reports the 100 minimum even if
                    // the count is also empty. Values stay clamped when the type changes only
                    // after a new edit, so these range checks are what enforce the current limits.
                    when {
                        TextUtils.isEmpty(carrotNum) -> ToastHelper.showLong("请输入总金额")
                        carrotNum.toInt() < minMoney -> ToastHelper.showLong("小可爱，红包${minMoney}金币起哦")
                        carrotNum.toInt() > maxMoney -> ToastHelper.showLong("红包金额太大啦~")
                        TextUtils.isEmpty(redPaperNum) -> ToastHelper.showLong("请输入红包个数")
                        redPaperNum.toInt() > maxCount -> ToastHelper.showLong("红包数量太多啦~")
                        else -> {
                            val desc = requireView().findViewById<EditText>(ResourceIds.ViewIds.et_desc).text.toString().trim()
                            // An empty or blank description is replaced by a fixed default text
                            // before sending.
                            sendRedPacket(carrotNum, redPaperNum, if (TextUtils.isEmpty(desc)) "土豪撒钱啦！" else desc)
                        }
                    }
                }
                R.id.iv_back -> dismiss()
                R.id.iv_record -> {
                    // Opens the record dialog on this fragment's manager without closing this one.
                    RedEnvelopeRecordDialog().showDialog(fragmentManager!!)
                }
            }
        }
    }

    /**
     * 发送红包
     */
    private fun sendRedPacket(money: String, count: String, desc: String) {
        // With no current room there is no room id to send to, so the dialog just closes.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            dismiss()
            return
        }
        // The room id is sent as a string, and the amount and count are sent as the trimmed text
        // the user typed.
        redPacketRepository?.sendRedPacket(AvRoomDataManager.get().mCurrentRoomInfo.roomId.toString(), redPacketType, money, count, desc, object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(result: ServiceResult<String>?) {
                if (result != null) {
                    if (result.isSuccess) {
                        // After a successful send, the wallet of the logged-in user is requested
                        // again so the balance reflects the spent coins.
                        CoreManager.getCore(IPayCore::class.java).getWalletInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
                        ToastHelper.showLong("发送红包成功")
                        dismiss()
                    } else {
                        // On a failed result the server's message is shown and the dialog stays
                        // open, so the user can change the input and try again.
                        ToastHelper.showLong(result.message)
                    }
                } else {
                    ToastHelper.showLong("数据异常")
                }
            }

            override fun onError(e: Exception?) {
                // A transport error is shown as the exception's string form, and the dialog stays
                // open.
                ToastHelper.showLong(e.toString())
            }
        })
    }

    /**
     * Only calls through to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
