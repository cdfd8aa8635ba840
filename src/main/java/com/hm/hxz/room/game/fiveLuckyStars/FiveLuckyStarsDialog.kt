/*
 * Shows the current round of a room game in a dialog, loading round data from RoomGameModel and
 * showing one of two panels. When remainingTime is positive, the result panel lists the last
 * round's prize rows and counts down, reloading once the count reaches zero. Otherwise the join
 * panel shows the round number, player count and cost, and offers a buy dialog to users not yet in
 * participateUsers. Reloads also follow a successful join and each IM event delivered through
 * CoreManager, and every reload rebuilds the view from the fresh gameInfo.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.im.custom.bean.FiveLuckyStarsAttachment
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.bean.FiveLuckyStarsGameInfo
import com.pelridor.xchat_core.room.game.IRoomGameClient
import com.pelridor.xchat_core.room.model.RoomGameModel
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastHelper
import java.lang.ref.WeakReference

class FiveLuckyStarsDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {

        private const val TAG = "FiveLuckyStarsDialog"

        fun create() = FiveLuckyStarsDialog()
    }

    /**
     * Latest round data from the server, replaced on every load; refreshView and the click
     * handlers read it.
     */
    private var gameInfo: FiveLuckyStarsGameInfo? = null
    private var gameModel: RoomGameModel? = null
    private var loadingDialog: DialogManager? = null
    /**
     * Recomputed in refreshView's join branch; onClick reads it so a user who has already joined
     * gets no buy dialog.
     */
    private var hasAttended = false

    private var prizeAdapter: FiveLuckyStarsPrizeAdapter? = null

    /**
     * Seconds left in the result panel's countdown, decremented once per tick by startCountdown.
     */
    private var countdown = 0

    /**
     * Delivers message 1 once a second to drive startCountdown, and stops delivering when
     * onDismiss clears its queue.
     */
    private val handler: Handler = DialogHandler(this)

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent, full width, content height and centred, so the
        // layout's own shape is what shows.
        val window = dialog!!.window
        val view = inflater.inflate(
                R.layout.dialog_hxz_five_lucky_stars,
                window?.findViewById(R.id.content),
                false
        )
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }

        this.isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for CoreManager events so onGetLuckyStarsInfoByIm is called; onDismiss removes
        // the registration.
        CoreManager.addClient(this)

        requireView().apply {
            findViewById<ImageView>(R.id.iv_close).setOnClickListener(this@FiveLuckyStarsDialog)
            findViewById<ImageView>(R.id.iv_rule).setOnClickListener(this@FiveLuckyStarsDialog)
            findViewById<ImageView>(R.id.iv_record).setOnClickListener(this@FiveLuckyStarsDialog)
            findViewById<ImageView>(R.id.iv_action).setOnClickListener(this@FiveLuckyStarsDialog)
        }

        prizeAdapter = FiveLuckyStarsPrizeAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FiveLuckyStarsDialog.context)
            adapter = prizeAdapter
        }

        gameModel = RoomGameModel()
        loadingDialog = DialogManager(this@FiveLuckyStarsDialog.context)

        // Runs last, after gameModel and prizeAdapter exist, because the response path uses both.
        loadGameInfo()
    }

    override fun onDismiss(dialog: DialogInterface) {
        CoreManager.removeClient(this)
        // Drops any pending countdown tick so startCountdown does not run after the dialog is
        // gone.
        handler.removeCallbacksAndMessages(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = null
        }
        super.onDismiss(dialog)
    }

    private fun refreshView() {
        // Returns early if no data has loaded yet or the view holds no content layout.
        if (gameInfo == null || view?.findViewById<LinearLayout>(R.id.ll_content1) == null) {
            return
        }
        gameInfo?.apply {
            // A positive remainingTime chooses the result panel for the round just drawn; zero or
            // less chooses the join panel.
            if (remainingTime > 0) {
                requireView().apply {
                    findViewById<LinearLayout>(R.id.ll_content1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_action).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_my_prize_stars).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_periods2).text = "【第 ${gameInfo!!.lastPhaseId} 期】"

                    // Stops at the first prize row whose uid passes isOwner and shows that row's
                    // gold as the user's own prize. If no row matches, the panel stays hidden.
                    for (index in 0 until gameInfo!!.luckyStarsList.size) {
                        // 这边是得到奖品的用户
                        if (AvRoomDataManager.get().isOwner(gameInfo!!.luckyStarsList[index].uid)) {
                            findViewById<LinearLayout>(R.id.ll_my_prize_stars).visibility =
                                    View.VISIBLE
                            findViewById<TextView>(R.id.tv_star).text = "x${gameInfo!!.luckyStarsList[index].gold}"
                            break
                        }
                    }
                }

                prizeAdapter?.setList(gameInfo!!.luckyStarsList)

                // Cancels any tick that is already queued. Without this, each reload would start a
                // second chain of ticks and the count would drop twice per second.
                handler.removeMessages(1)
                countdown = gameInfo!!.remainingTime
                startCountdown()

            } else {
                requireView().apply {
                    findViewById<LinearLayout>(R.id.ll_content1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_content2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_action).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_periods1).text = "【第 ${gameInfo!!.phaseId} 期】"
                    findViewById<TextView>(R.id.tv_person_num).text = "${gameInfo!!.currentNum}/${gameInfo!!.userNum}"
                    findViewById<TextView>(R.id.tv_lucky_star_num).text = "${gameInfo!!.goldCost}"
                }

                // Reset before the scan, so a user missing from a later round's list is shown the
                // rob button again.
                hasAttended = false
                if (gameInfo!!.participateUsers != null) {
                    for (index in gameInfo!!.participateUsers.indices) {
                        if (AvRoomDataManager.get().isOwner(gameInfo!!.participateUsers[index])
                        ) {
                            // 哦也，参加了
                            hasAttended = true
                            break
                        }
                    }
                }

                requireView().apply {
                    if (hasAttended) {
                        findViewById<TextView>(R.id.tv_status_wait_draw).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_action).setImageResource(R.drawable.five_hxz_lucky_stars_ic_attended)
                    } else {
                        findViewById<TextView>(R.id.tv_status_wait_draw).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_action).setImageResource(R.drawable.five_hxz_lucky_stars_ic_rob)
                    }
                }
            }

        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.iv_rule -> {
                // Sends the loaded cost and player count to the rule dialog; before the first
                // load, the rule dialog is created without them.
                if (gameInfo != null) {
                    FiveLuckyRuleDialog.create(
                            gameInfo!!.goldCost, gameInfo!!.userNum
                    ).showDialog(childFragmentManager)
                } else {
                    FiveLuckyRuleDialog.create().showDialog(childFragmentManager)
                }

            }
            R.id.iv_record -> {
                val dialog = FiveLuckyStarsRecordDialog.newInstance()
                dialog.showRecordDialog(childFragmentManager)
            }
            R.id.iv_action -> {
                if (!hasAttended) {
                    showBuyDialog()
                }
            }
        }
    }

    private fun showBuyDialog() {
        // The buy dialog returns the phaseId through onConfirm, and attendGame then sends it to
        // the server.
        val dialog = FiveLuckyStarsBuyDialog.create(
                gameInfo!!.phaseId, gameInfo!!.goldCost)
        dialog.setOnConfirmListener(object : FiveLuckyStarsBuyDialog.OnConfirmListener {
            override fun onConfirm(phaseId: String?) {
                attendGame(phaseId)
            }
        })
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Shows the value and then decrements it, so remainingTime 3 shows 3, 2 and 1 one second
     * apart. One second after 1, the count is 0 and the data reloads.
     */
    private fun startCountdown() {
        if (countdown > 0) {
            requireView().findViewById<TextView>(R.id.tv_seconds).text = countdown.toString()
            countdown--
            handler.sendEmptyMessageDelayed(1, 1000)
        } else {
            loadGameInfo()
        }
    }

    private fun loadGameInfo() {
        // A null or failed result shows a toast and closes the dialog, and so does an error. Only
        // a success refreshes the view.
        gameModel?.queryLuckyStars(object : HttpCallbacks.ResponseCallback<ServiceResult<FiveLuckyStarsGameInfo>>() {
            override fun onResponse(result: ServiceResult<FiveLuckyStarsGameInfo>?) {
                // The response can arrive after the fragment has detached, and it is ignored in
                // that case.
                if (this@FiveLuckyStarsDialog.context == null) {
                    return
                }

                // Set before success is checked, so any later refresh only sees the data from this
                // response.
                gameInfo = result?.data

                if (result != null) {
                    if (result.isSuccess) {
                        refreshView()
                    } else {
                        ToastHelper.showLong(result.message)
                        dismiss()
                    }
                } else {
                    ToastHelper.showLong("网络异常")
                    dismiss()
                }
            }

            override fun onError(e: java.lang.Exception?) {
                if (this@FiveLuckyStarsDialog.context == null) {
                    return
                }
                ToastHelper.showLong(e?.message)
                dismiss()
            }
        })
    }

    private fun attendGame(phaseId: String?) {
        // An empty or null phaseId sends no request and shows no progress dialog.
        if (TextUtils.isEmpty(phaseId)) {
            return
        }
        loadingDialog?.showProgressDialog(context, "")
        gameModel?.attendLuckyStars(phaseId,
                object : HttpCallbacks.ResponseCallback<ServiceResult<String>>() {
                    override fun onResponse(result: ServiceResult<String>?) {
                        if (this@FiveLuckyStarsDialog.context == null) {
                            return
                        }
                        loadingDialog?.dismissDialog()
                        if (result != null) {
                            // A successful join reloads the round so the view shows the user as
                            // joined. A failure only shows a toast and leaves the dialog open.
                            if (result.isSuccess) {
                                loadGameInfo()
                            } else {
                                ToastHelper.showLong(result.message)
                            }
                        } else {
                            ToastHelper.showLong("网络异常")
                        }
                    }

                    override fun onError(e: java.lang.Exception?) {
                        if (this@FiveLuckyStarsDialog.context == null) {
                            return
                        }
                        loadingDialog?.dismissDialog()
                        ToastHelper.showLong(e?.message)
                    }
                })
    }

    /**
     * Called through CoreManager for each IRoomGameClient event of this type, and each call
     * reloads from the server.
     */
    @CoreEvent(coreClientClass = IRoomGameClient::class)
    fun onGetLuckyStarsInfoByIm(attachment: FiveLuckyStarsAttachment) {
        loadGameInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the dialog only weakly, so a queued tick does not keep a closed dialog in memory. Once
     * the dialog is collected, the tick does nothing.
     */
    private class DialogHandler(fiveLuckyStarsDialog: FiveLuckyStarsDialog) : Handler() {

        private val dialogRef = WeakReference(fiveLuckyStarsDialog)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    dialogRef.get()?.startCountdown()
                }
            }
        }
    }
}
