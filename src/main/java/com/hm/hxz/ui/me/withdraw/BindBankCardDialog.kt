/*
 * Shows a full-screen dialog where the user picks a bank, enters card number and real name,
 * requests an SMS code and submits the binding. A WithdrawInfo passed to newInstance comes back in
 * onCreate under the "data" key. It supplies the phone for the SMS request and, for an already
 * bound card, pre-fills the fields. Both network actions run checkInput first and turn a null or
 * failed ServiceResult into a toast. A successful binding notifies IWithdrawCoreClient listeners
 * and closes the dialog; the CoreManager registration made in onCreateView is undone in
 * onDestroyView.
 */
package com.hm.hxz.ui.me.withdraw

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.me.withdraw.model.WithdrawModel
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.CodeCountdownHelper
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds.ViewIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.BankInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 绑定银行卡弹窗
 */
class BindBankCardDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Stays null when newInstance got null, which makes requestSmsCode return without sending
     * anything.
     */
    private var withdrawInfo: WithdrawInfo? = null
    /**
     * Filled in onViewCreated from two parallel string arrays; the picker's row index maps
     * straight into it.
     */
    private var bankList: ArrayList<BankInfo> = ArrayList()
    /**
     * Set by the picker or by matching the bound card's openBankCode; checkInput rejects null,
     * which is why submitBinding can use it with !!.
     */
    private var selectedBank: BankInfo? = null

    private var presenter: WithdrawModel? = null
    /**
     * Started before the SMS request, reset in that request's onError and cancelled in
     * onDestroyView.
     */
    private var loadingDialog: CodeCountdownHelper? = null

    companion object {
        /**
         * Without info no arguments Bundle is set, so onCreate leaves withdrawInfo null.
         */
        fun newInstance(info: WithdrawInfo?): BindBankCardDialog {
            val dialog = BindBankCardDialog()
            if (info != null) {
                val bundle = Bundle()
                bundle.putSerializable("data", info)
                dialog.arguments = bundle
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            withdrawInfo = arguments!!.get("data") as WithdrawInfo?
        }
        presenter = WithdrawModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        CoreManager.addClient(this)
        // Inflates against the window's content view for layout params without attaching. Zero
        // decor padding, a transparent background and MATCH_PARENT size let the layout cover the
        // whole screen, so rl_main acts as the tap-outside area.
        val window = dialog!!.window
        val view =
            inflater.inflate(R.layout.dialog_bind_bank_card_hxz, window!!.findViewById<ViewGroup>(android.R.id.content), false)

        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER

        window.attributes = lp

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = CodeCountdownHelper.Builder(context)
            .setEnabledTextColor(R.color.color_8B3DFF)
            .setCodeButton(view.findViewById<TextView>(ViewIds.tv_get_code))
            .build()
        view.findViewById<TextView>(ViewIds.tv_bank_name).setOnClickListener(this)
        view.findViewById<TextView>(ViewIds.tv_get_code).setOnClickListener(this)
        view.findViewById<DrawableTextView>(ViewIds.tv_confirm).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.rl_main).setOnClickListener(this)
        // ll_content has a listener but no branch in onClick, so a tap inside the content is
        // consumed there and does not reach rl_main, which would dismiss.
        view.findViewById<LinearLayout>(ViewIds.ll_content).setOnClickListener(this)

        val nameArray = resources.getStringArray(R.array.bank_name)
        val idArray = resources.getStringArray(R.array.bank_id)
        // Names and ids pair by index, so bank_id needs at least as many entries as bank_name.
        for (i in nameArray.indices) {
            bankList.add(BankInfo(nameArray[i], idArray[i]))
        }
        withdrawInfo?.let {
            // Only an already bound card is pre-filled, and the first bank whose bankId equals
            // openBankCode is selected. With no match selectedBank stays null and the label is
            // unchanged, yet account and name are still filled.
            if (it.isBoundBankCard && it.bankCard != null) {
                for (bankInfo in bankList) {
                    if (bankInfo.bankId == it.bankCard.openBankCode) {
                        selectedBank = bankInfo
                        view.findViewById<TextView>(ViewIds.tv_bank_name).text = bankInfo.bankName
                        break
                    }
                }
                view.findViewById<EditText>(ViewIds.et_bank_account).setText(it.bankCard.bankCard)
                view.findViewById<EditText>(ViewIds.et_name).setText(it.bankCard.bankCardName)
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks that ClickDebounce reports as too fast are dropped before any action runs.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.rl_main -> dismiss()
            R.id.tv_bank_name -> showBankPicker()
            R.id.tv_get_code -> requestSmsCode()
            R.id.tv_confirm -> submitBinding()
            else -> {
            }
        }
    }

    private fun showBankPicker() {
        // options1 is the row index into bankList; the other levels stay unused because only one
        // list is set.
        val selectedBankDialog = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
            selectedBank = bankList[options1]
            requireView().findViewById<TextView>(ViewIds.tv_bank_name).text = selectedBank!!.bankName
        })
            .setLabels(null, null, null)
            .setSelectOptions(0)
            .setDecorView(dialog!!.window!!.decorView.findViewById<ViewGroup>(android.R.id.content))
            .build<BankInfo>()
        selectedBankDialog.apply {
            setPicker(bankList)
            show()
        }
    }

    /**
     * Checks bank, card number and name in that order and toasts only the first missing one.
     * Whitespace-only text passes, since isEmpty checks length only.
     */
    private fun checkInput(): Boolean {
        if (selectedBank == null) {
            ToastHelper.showLong("请选择银行类型")
            return false
        }
        val bankAccount = requireView().findViewById<EditText>(ViewIds.et_bank_account)
        if (TextUtils.isEmpty(bankAccount.text.toString())) {
            ToastHelper.showLong("请输入银行卡号")
            return false
        }
        val name = requireView().findViewById<EditText>(ViewIds.et_name)
        if (TextUtils.isEmpty(name.text.toString())) {
            ToastHelper.showLong("请输入真实姓名")
            return false
        }
        return true
    }

    private fun requestSmsCode() {
        if (!checkInput()) {
            return
        }
        // This runs after validation, so with no withdrawInfo the request is skipped silently and
        // no countdown starts.
        val info = withdrawInfo ?: return
        loadingDialog!!.startCountdown()
        presenter!!.getSmsCodeForBank(
            info.phoneInfo,
            object : HttpCallbacks.ResponseCallback<ServiceResult<*>>() {
                override fun onResponse(o: ServiceResult<*>?) {
                    handleResult(o)
                }

                override fun onError(e: Exception) {
                    ToastHelper.showLong(e.message)
                    loadingDialog?.resetButton()
                }

                // A successful result does nothing more. A failed one shows its message and a null
                // one shows a generic network message; both go through onError, so the countdown
                // button is reset too.
                fun handleResult(result: ServiceResult<*>?) {
                    if (result != null) {
                        if (!result.isSuccess) {
                            onError(Exception(result.message))
                        }
                    } else {
                        onError(Exception("网络异常，请稍后重试"))
                    }
                }
            })
    }

    private fun submitBinding() {
        if (!checkInput()) {
            return
        }
        // The code is checked only here, so requesting a code does not need one, while submitting
        // needs all four fields.
        val code = requireView().findViewById<EditText>(ViewIds.et_code).text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showLong("请输入验证码")
            return
        }
        val bankAccount = requireView().findViewById<EditText>(ViewIds.et_bank_account).text.toString()
        val name = requireView().findViewById<EditText>(ViewIds.et_name).text.toString()
        presenter!!.bindBankCard(
            selectedBank!!.bankId,
            bankAccount,
            name,
            code,
            object : HttpCallbacks.ResponseCallback<ServiceResult<*>>() {
                override fun onResponse(o: ServiceResult<*>?) {
                    handleResult(o)
                }

                override fun onError(e: Exception) {
                    ToastHelper.showLong(e.message)
                }

                fun handleResult(result: ServiceResult<*>?) {
                    if (result != null) {
                        if (result.isSuccess) {
                            ToastHelper.showShort("银行卡绑定成功")
                            // Listeners registered with CoreManager for IWithdrawCoreClient
                            // receive onBoundBankCardSuccess before the dialog closes.
                            CoreManager.notifyClients(IWithdrawCoreClient::class.java, "onBoundBankCardSuccess")
                            dismiss()
                        } else {
                            onError(Exception(result.message))
                        }
                    } else {
                        onError(Exception("网络异常，请稍后重试"))
                    }
                }
            })
    }

    override fun onDestroyView() {
        // Cancels the countdown and unregisters from CoreManager before the view goes away,
        // pairing with addClient in onCreateView.
        loadingDialog?.cancelCountdown()
        CoreManager.removeClient(this)
        super.onDestroyView()
    }
}
