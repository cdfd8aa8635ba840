/*
 * Runs a screen for withdrawing diamonds to a bank card. onResume asks the presenter for withdraw
 * info, and showWithdrawInfo stores it in withdrawInfo and fills in the balance and bank card
 * views. A text watcher checks each edit and sets amount and amountError. The withdraw button
 * reads those, plus phone, real-name and bank-card state, before it opens a verification dialog.
 * The code entered there goes to the presenter's requestExchange, and showExchangerInfo then shows
 * the new balance and closes the dialog.
 */
package com.hm.hxz.ui.me.withdraw

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.me.wallet.activity.BinderPhoneActivity
import com.hm.hxz.ui.me.withdraw.presenter.WithdrawPresenter
import com.hm.hxz.ui.me.withdraw.view.WithdrawView
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.dialog.ExchangeVerificationDialog
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import kotlinx.android.synthetic.main.hxz_activity_withdraw.*
import java.util.Locale

@CreatePresenter(presenterClass = WithdrawPresenter::class)
class WithdrawActivity : BaseMvpActivity<WithdrawView, WithdrawPresenter>(), View.OnClickListener, WithdrawView {

    /**
     * Null until the first showWithdrawInfo with a non-null result; the click paths call
     * checkWithdrawable before using it with !!.
     */
    private var withdrawInfo: WithdrawInfo? = null
    private var verificationDialog: ExchangeVerificationDialog? = null
    private var verifyCode: String = ""
    /**
     * Starts at the 1000 minimum and changes only when an entry of 1000 or more is typed, so a
     * later smaller entry leaves the old value here, with amountError set.
     */
    private var amount = 1000
    /**
     * Starts true, so pressing withdraw before typing any valid entry is refused.
     */
    private var amountError = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_withdraw)
        initViews()
        initAmountWatcher()
    }

    private fun initAmountWatcher() {
        et_value.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit first marks the amount as wrong. It then returns early on an empty entry,
            // a leading zero, a value under 1000 or a value that is not a multiple of 100. Values
            // over 200000 are cut down to 200000 instead of being rejected.
            override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
                var value = et_value.text.toString().trim();
                amountError = true
                if (TextUtils.isEmpty(value)) {
                    tv_real_money_value.text = "提现紫晶钻数必须是100整数倍"
                    return
                }
                if (value.startsWith("0")) {
                    toast("首位不能为0")
                    // Clearing the field calls this watcher again with empty text, which shows the
                    // hint and leaves amountError true.
                    et_value.setText("")
                    et_value.setSelection(0)
                    return
                }
                // Only digits are expected here. A value too large for an Int counts as the
                // largest one.
                var nubValue = value.toIntOrNull() ?: Int.MAX_VALUE
                // For example, "999" returns here with amountError true and amount left at its
                // last accepted value.
                if (nubValue < 1000) {
                    tv_real_money_value.text = "提现紫晶钻数 ‘1000’ 起"
                    return
                }
                amount = nubValue

                // For example, 250000 is set back to 200000; setText calls this watcher again,
                // which accepts 200000, and then the outer call goes on with amount = 200000.
                // Overflowing input mapped to Int.MAX_VALUE ends up here too.
                if (amount > 200000) {
                    toast("单次提现钻石数不能超过20万")
                    et_value.setText("200000")
                    // Index 6 is the end of the six-character "200000".
                    et_value.setSelection(6)
                    amount = 200000
                } else if (nubValue % 100 != 0) {
                    tv_real_money_value.text = " 提现紫晶钻数必须是100整数倍"
                    return
                }

                amountError = false
                // Integer division comes first: amount / 10 drops the last digit before the rate
                // is applied, so 1000 becomes 100.0 × withdrawRate. Only multiples of 100 reach
                // this line, so no digit is lost. The text is left as it is until the info has
                // loaded.
                val info = withdrawInfo ?: return
                tv_real_money_value.text = "实际到账：${amount}(${String.format("%.2f", (amount / 10).toDouble() * info.withdrawRate)}元)"

            }

        })
    }

    private fun initViews() {
        toolbar.setOnBackBtnListener {
            finish()
        }
        // Opens the withdraw rules page in a web view.
        toolbar.setOnRightBtnClickListener {
            CommonWebViewActivity.start(this@WithdrawActivity, WebUrl.getWithdrawRules())
        }
        fl_binder.setOnClickListener(this)
        btn_withdraw.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, so the views show current phone, real-name and bank-card
        // state after the user comes back from the binding screens.
        mvpPresenter.getWithdrawInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_binder -> {
                // Opening the bank card dialog needs the same loaded info, phone and real-name
                // checks as withdrawing.
                if (!checkWithdrawable())
                    return

                BindBankCardDialog.newInstance(withdrawInfo).show(
                        supportFragmentManager, "BindBankCardDialog")
            }
            R.id.btn_withdraw -> {
                if (!checkWithdrawable())
                    return
                if (!withdrawInfo!!.isBoundBankCard) {
                    toast("请先绑定银行卡")
                    return
                }
                // This runs before the amountError check and compares the last accepted amount, so
                // an invalid entry can still get the balance message first.
                if (withdrawInfo!!.diamondNum < amount) {
                    toast("可提现余额不足")
                    return
                }
                if (amountError) {
                    toast("提现数额错误")
                    return
                }

                verificationDialog = ExchangeVerificationDialog.newInstance(4)
                // Each click makes a new dialog and replaces the reference. The listener sends the
                // amount and entered code to requestExchange, and the dialog stays open until
                // showExchangerInfo dismisses it.
                verificationDialog?.verifyCodeListener = ExchangeVerificationDialog.VerifyCodeListener {
                    verifyCode = it.toString()
                    mvpPresenter.requestExchange(3, amount, verifyCode)

                }
                verificationDialog?.show(supportFragmentManager, null)
            }
        }
    }

    private fun checkWithdrawable(): Boolean {
        // If the info is missing, the code requests it again and returns false, so the caller
        // stops.
        if (withdrawInfo == null) {
            toast("正在获取提现信息，请稍后重试")
            mvpPresenter.getWithdrawInfo()
            return false
        }
        // Each failed check shows a confirm dialog that leads to the matching screen, and returns
        // false.
        if (TextUtils.isEmpty(withdrawInfo!!.phoneInfo)) {
            dialogManager.show(
                    "请先绑定手机号", "去绑定", "放弃", true,
                    object : DialogManager.ConfirmListener {
                        override fun onOk() {
                            BinderPhoneActivity.start(this@WithdrawActivity, false)
                        }
                    }, Gravity.CENTER
            )
            return false
        }
        if (!withdrawInfo!!.isRealName) {
            dialogManager.show(
                    "请先实名认证", "去认证", "放弃", true,
                    object : DialogManager.ConfirmListener {
                        override fun onOk() {
                            CommonWebViewActivity.start(this@WithdrawActivity, WebUrl.getVerifiedRealName())
                        }
                    }, Gravity.CENTER
            )
            return false
        }
        return true
    }

    override fun showWithdrawInfo(info: WithdrawInfo?) {
        if (info != null) {
            withdrawInfo = info
            tv_diamondNums.text =
                    String.format(Locale.getDefault(), "%.2f", info.diamondNum)
            if (info.isBoundBankCard) {
                tv_add_bank.visibility = View.GONE
                ll_bank_info.visibility = View.VISIBLE
                var ids = resources.getStringArray(R.array.bank_id);
                var names = resources.getStringArray(R.array.bank_name);
                // bank_id and bank_name are read as parallel arrays and matched by index against
                // openBankCode; if no id matches, tv_bank keeps whatever text it had.
                for ((i, _) in ids.withIndex()) {
                    if (info.bankCard.openBankCode == ids[i]) {
                        tv_bank.text = names[i]
                    }
                }
                tv_real_name.text = "${info.bankCard.bankCardName}"
                // Masks the card number to its first and last four digits, e.g. 6222020200001234
                // shows as "6222 **** **** 1234"; a number shorter than 10 characters leaves the
                // field unchanged.
                if (!TextUtils.isEmpty(info.bankCard.bankCard) && info.bankCard.bankCard.length >= 10) {
                    var length = info.bankCard.bankCard.length
                    tv_bank_code.text = "${info.bankCard.bankCard.substring(0, 4)} **** **** ${info.bankCard.bankCard.substring(length - 4)}"
                }
            } else {
                tv_add_bank.visibility = View.VISIBLE
                ll_bank_info.visibility = View.GONE
            }
        }
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    /**
     * Only the balance text is updated; withdrawInfo.diamondNum keeps the old value until the next
     * getWithdrawInfo, which the balance check on the button relies on.
     */
    override fun showExchangerInfo(info: ExchangerInfo?) {
        if (info != null) {
            tv_diamondNums.text =
                    String.format(Locale.getDefault(), "%.2f", info.diamondNum)
            toast("提现成功")
            verificationDialog?.dismiss()
        }
    }

    override fun showExchangeError(msg: String?) {
        toast(msg)
    }

    /**
     * Called through the core event system when a bank card is bound, so the bank section reloads
     * and switches from the add view to the card details.
     */
    @CoreEvent(coreClientClass = IWithdrawCoreClient::class)
    fun onBoundBankCardSuccess() {
        mvpPresenter?.getWithdrawInfo()
    }
}
