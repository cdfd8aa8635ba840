/*
 * Shows a full-screen, bottom-gravity dialog where the user spends an energy balance
 * (fairyStickCount) on 1, 10, 100 or a custom number of protect attempts and sees the gifts won.
 * onViewCreated wires the clicks, prepares the SVGA views and the gift grid, and loads the wallet;
 * wallet data then flows through updateWalletInfo into fairyStickCount and the balance label. A
 * count button calls protect, which checks the requesting flag and the balance and then calls
 * ILotteryBoxCore.onProtectCarrot with responseCallback. The result goes through handleAwards,
 * which deducts the won amount and either plays the SVGA and shows the gifts 3050 ms later or
 * shows them at once. The requesting flag is set only in protect and cleared on error, on an empty
 * result, or once the awards are shown.
 */
package com.hm.hxz.room.game.carrot

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.azhon.appupdate.utils.ScreenUtil
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.carrot.adapter.ProtectCarrotAwardAdapter
import com.hm.hxz.ui.widget.dialog.EditTextInputDialog
import com.hm.yuanwei.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGACallback
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_core.pay.IPayCoreClient
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.SvgaUtils
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.SpUtils
import com.pelridor.xchat_framework.util.util.ToastHelper
import java.lang.ref.WeakReference

/** 守护萝卜弹窗 */
class ProtectCarrotDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Local copy of the wallet's fairyStickNum; protect checks against it and handleAwards
     * decrements it, and any later wallet update overwrites it.
     */
    private var fairyStickCount = 0
    private var animationDelay = 0L
    private var lotteryBoxCore: ILotteryBoxCore? = null
    /**
     * Set while a protect request is in flight so repeated taps are ignored; it must be cleared on
     * every outcome, or the buttons stay dead until the dialog is reopened.
     */
    private var requesting = false
    private var awardAdapter: ProtectCarrotAwardAdapter? = null              // 奖励礼物列表
    private var extraDelay: Long = 50
    private var protectType = 1                                                     // （1：1次，2：10次，6：100次或自定义）
    private var protectCount = 1                                        // 护宝次数
    // 用于延迟展示奖励，关闭弹窗时清空消息
    private val handler: Handler = DialogWeakHandler(this)
    /**
     * Unregisters from CoreManager so wallet events stop arriving, and drops any pending delayed
     * showAwards so it cannot call requireView after the view is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        CoreManager.removeClient(this)
        handler.removeCallbacksAndMessages(null)
        view?.findViewById<SVGAImageView>(ResourceIds.ViewIds.svga_carrot)?.stopAnimation()
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lotteryBoxCore = CoreManager.getCore(ILotteryBoxCore::class.java)
        val window = dialog!!.window!!
        // The content view is passed as parent only so the root's layout params resolve;
        // attachToRoot is false because the dialog attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_hxz_protect_carrot, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registering here lets the @CoreEvent wallet methods below receive IPayCoreClient events;
        // onDismiss undoes it.
        CoreManager.addClient(this)
        requireView().findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_main)
                .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_dialog)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_close)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_ranking)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_record)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_buy)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_accept)
                .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.ll_award_result)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_num_1)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_num_2)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_num_3)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_num_4)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_rule)
                .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        setupAwardViews()
        loadWalletInfo()
        // The listener is never removed, so it logs rl_main and screen height on every global
        // layout pass.
        requireView().findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_main).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rlMainHeight = requireView().findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_main).height
                ChunkedLog.debugChunked("DZHTEST", "rl_main Height = $rlMainHeight")
                val phoneHeight = ScreenUtil.getHeight(context)
                ChunkedLog.debugChunked("DZHTEST", "屏幕高度：$phoneHeight")
            }
        })
    }

    /**
     * Two SVGA views are stacked: svga_carrot_default loops the idle animation, and svga_carrot
     * plays the reward animation once, then brings the idle one back.
     */
    private fun setupAwardViews() {
        //默认的
        SvgaUtils.playAsset(requireView().findViewById(ResourceIds.ViewIds.svga_carrot_default), "exploring_the_moon_default.svga", 0)
        val svgaCarrot = requireView().findViewById<SVGAImageView>(ResourceIds.ViewIds.svga_carrot)
        // With one loop and clear-after-stop, the reward animation vanishes when done, and
        // onFinished makes the default view visible again after loadSvga hid it.
        svgaCarrot.clearsAfterStop = true
        svgaCarrot.loops = 1
        svgaCarrot.setCallback(object : SVGACallback {
            override fun onFinished() {
                ChunkedLog.debugChunked("ProtectCarrotDialog", "SVGACallback onFinished()")
                requireView().findViewById<SVGAImageView>(ResourceIds.ViewIds.svga_carrot_default).visibility = View.VISIBLE
            }

            override fun onRepeat() {
                ChunkedLog.debugChunked("ProtectCarrotDialog", "SVGACallback onRepeat()")
            }

            override fun onStep(frame: Int, percentage: Double) {
                ChunkedLog.debugChunked("TAG", "SVGACallback onStep()")
            }
        })


        awardAdapter = ProtectCarrotAwardAdapter()
        //奖励礼物显示列表
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_gift).setHasFixedSize(true)
        // Four gift cells per row.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_gift).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_gift).adapter = awardAdapter
    }

    /**
     * Asks the pay core for the current user's wallet and coin info, then shows the cached
     * currentWalletInfo at once; a null cache is ignored and leaves the balance at 0 until a
     * wallet event arrives.
     */
    private fun loadWalletInfo() {
        CoreManager.getCore(IPayCore::class.java).getWalletInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
        CoreManager.getCore(IPayCore::class.java).loadDianDianCoinInfos()
        updateWalletInfo(CoreManager.getCore(IPayCore::class.java).currentWalletInfo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the backdrop closes the dialog; rl_dialog and ll_award_result get empty
            // handlers below so taps inside the panel are consumed and do not count as backdrop
            // taps.
            R.id.rl_main, R.id.iv_close -> {
                try {
                    dismiss()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            R.id.iv_ranking -> CarrotRankingDialog().show(childFragmentManager, null)    // 前往排行榜
            R.id.iv_record -> CarrotRewardRecordDialog().show(childFragmentManager, null)        //前往领奖记录
            R.id.iv_buy -> MagicWandExchageDialog().show(childFragmentManager, null)      // 兑换魔法棒
            R.id.iv_rule -> CarrotRuleDialog().show(childFragmentManager, null)      // 玩法说明
            R.id.iv_more -> CarrotMoreDialog().show(childFragmentManager, null)      // 奖池、规则、动画开关
            // Hides the result panel; the adapter keeps the last list until the next showAwards
            // replaces it.
            R.id.iv_accept -> {
                // 知道了(收下奖励)
                val llawardResult: LinearLayout = requireView().findViewById(ResourceIds.ViewIds.ll_award_result)
                llawardResult.visibility = View.GONE
            }
            R.id.ll_award_result, R.id.rl_dialog -> {
                //空的点击事件
            }
            // Arguments are (protect type, count): type 1 for 1 time, 2 for 10, 6 for 100 or a
            // custom count.
            R.id.iv_num_1 -> protect(1, 1)
            R.id.iv_num_2 -> protect(2, 10)
            R.id.iv_num_3 -> protect(6, 100)
            R.id.iv_num_4 -> showInputDialog()
        }
    }

    // 按类型和次数护宝
    private fun protect(gameType: Int, giftType: Int) {
        // Both fields are overwritten before the requesting check, so a tap during an in-flight
        // request changes them even though it then returns.
        protectType = gameType
        protectCount = giftType
        if (requesting) {
            return
        }
        //判断余额是否足够
        if (protectCount > fairyStickCount) {
            ToastHelper.showShort("能量不足，请获取")
            return
        }
        if (protectType == 6 && protectCount == 0) {       //自定义的次数不能为0
            ToastHelper.showShort("请输入自定义次数")
            return
        }
        // Set just before the call; responseCallback, via handleAwards, showAwards or showError,
        // is what clears it.
        requesting = true
        lotteryBoxCore!!.onProtectCarrot(protectType, protectCount, responseCallback)
    }

    /**
     * 弹出输入框，由用户输入自定义次数。
     */
    private fun showInputDialog() {
        // Opens on the host activity's fragment manager, so the context must be a BaseMvpActivity
        // or the cast throws.
        val eggInputDialog = EditTextInputDialog()
        eggInputDialog.setListener(inputListener)                //给EditTextInputDialog设置监听
        eggInputDialog.show((context as BaseMvpActivity<*, *>).supportFragmentManager, "GiftInputDialog")
    }

    private val inputListener: EditTextInputDialog.InputListener = object : EditTextInputDialog.InputListener {
        // Every custom count goes through protect as type 6, so it gets the same in-flight,
        // balance and zero checks.
        override fun onNumberInput(count: Int) {
            protect(6, count)
        }
    }
    private val responseCallback = object : HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {
        override fun onResponse(response: ServiceResult<List<EggGiftInfo>>?) {
            handleResult(response)
        }

        override fun onError(e: Exception) {
            showError("网络异常")
        }

        // Three outcomes: a success goes to handleAwards with data that may be null, a failure
        // shows the server message, and a null response shows a generic data error.
        fun handleResult(response: ServiceResult<List<EggGiftInfo>>?) {
            if (response != null) {
                if (response.isSuccess) {
                    handleAwards(response.data)
                } else {
                    showError(response.message)
                }
            } else {
                showError("数据异常")
            }
        }
    }

    /**
     * Clears requesting first so the user can retry after the toast.
     */
    fun showError(msg: String?) {
        resetRequesting()
        ToastHelper.showShort(msg)
    }

    private fun resetRequesting() {
        requesting = false
    }

    /**
     * Gives up early when the fragment has no context or its view lacks the balance label.
     */
    fun handleAwards(list: List<EggGiftInfo>?) {
        if (context == null || view?.findViewById<TextView>(ResourceIds.ViewIds.tv_magic_wand_num) == null) return
        // A null or empty list ends the request with no deduction and no result panel.
        if (list == null || list.isEmpty()) {
            resetRequesting()
        } else {
            // The deduction is the sum of giftNum over the returned gifts, not protectCount.
            // Example: gifts with giftNum 2 and 3 and a balance of 20 give sum 5, so the balance
            // becomes 15, and the same 5 is sent to minusFairyStick.
            var sum = 0
            for (i in list.indices) {
                sum += list[i].giftNum
            }
            fairyStickCount -= sum
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_magic_wand_num).text = String.format("当前能量: %s", fairyStickCount)
            CoreManager.getCore(IPayCore::class.java).minusFairyStick(sum)
            // 是否开启动画效果
            val isOpen = SpUtils.getPref(activity, "isOpenAnimationEffect", true) as Boolean
            if (isOpen) {
                playAwardAnimation(list)
            } else {
                showAwards(list)
            }
        }
    }

    // 播放动画后延迟展示奖励
    private fun playAwardAnimation(list: List<EggGiftInfo>) {
        ChunkedLog.errorChunked("ProtectCarrotDialog", "执行动画")
        loadSvga(requireView().findViewById(ResourceIds.ViewIds.svga_carrot), "exploring_the_moon.svga")
        // 3 × 1000 + 50 = 3050 ms between starting the SVGA parse and showing the awards, whether
        // or not parsing has finished by then.
        animationDelay = 1L * 3 * 1000 + extraDelay
        handler.postDelayed(object : Runnable {
            override fun run() {
                showAwards(list)
            }
        }, animationDelay)
    }

    /**
     * Parsing is asynchronous. On success the target plays once and the idle view is hidden; on a
     * parse error nothing is shown, but the delayed showAwards still runs.
     */
    private fun loadSvga(target: SVGAImageView?, name: String?) {
        val parser = SVGAParser.shareParser()
        parser.decodeFromAssets(name!!, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                ChunkedLog.errorChunked("ProtectCarrotDialog", "parse onComplete()")
                if (target != null) {
                    val cel = SVGADrawable(videoItem)
                    target.setImageDrawable(cel)
                    target.visibility = View.VISIBLE
                    target.startAnimation()
                }
                // Looked up through the nullable view so a parse that completes after the view is
                // destroyed does nothing here.
                view?.findViewById<SVGAImageView>(ResourceIds.ViewIds.svga_carrot_default)?.visibility = View.INVISIBLE
            }

            override fun onError() {
                ChunkedLog.errorChunked("ProtectCarrotDialog", "parse onError()")
            }
        })
    }

    private fun showAwards(list: List<EggGiftInfo>) {
        // notifyDataSetChanged is called after setList so the grid redraws with the new gifts.
        awardAdapter!!.setList(list)
        awardAdapter!!.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.ll_award_result).visibility = View.VISIBLE
        // Cleared before the pop-in animation, so a new protect can start while the panel is still
        // scaling in.
        resetRequesting()
        //中间展示获得的奖励列表 (缩放渐显的效果)
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f)
        // Scales the panel from 0 to 1 on both axes and fades it from transparent to opaque over
        // 300 ms.
        val showRewardItem = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.ll_award_result), scaleX, scaleY, alpha)
        showRewardItem.duration = 300
        showRewardItem.start()
    }
    // 获取钱包信息
    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onGetWalletInfo(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    // 钱包信息更新
    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onWalletInfoUpdate(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    /**
     * A null wallet is ignored; otherwise the server's fairyStickNum replaces the local count,
     * including any deductions made locally.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo?) {
        if (walletInfo == null) return
        fairyStickCount = walletInfo.fairyStickNum
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_magic_wand_num).text = String.format("当前能量: %s", fairyStickCount)
    }

    companion object {
        fun create(): ProtectCarrotDialog {
            return ProtectCarrotDialog()
        }
    }

    /**
     * Holds the dialog only through a WeakReference, so a pending message does not keep the dialog
     * alive.
     */
    private class DialogWeakHandler constructor(protectCarrotDialog: ProtectCarrotDialog) : Handler() {
        private val dialogRef: WeakReference<ProtectCarrotDialog> = WeakReference(protectCarrotDialog)

        override fun handleMessage(msg: Message) {
        }

    }
}
