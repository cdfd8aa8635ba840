/*
 * Shows a centred dialog where the user picks how many of one gift to confirm, then reports the
 * gift id, the gift's userGiftPurseNum and the chosen amount to a registered listener. The amount
 * lives in `count` and is capped at the smaller of userGiftPurseNum and maxCount. It is changed by
 * typing in the number field, by the +/-/max buttons, and by a long-press coroutine; the button
 * and coroutine paths write the new value back into the EditText, which re-runs its text watcher.
 * From onViewCreated until onDestroyView the dialog listens on the "wishMsg" event bus channel and
 * closes itself on certain messages. newInstance must be used so the GiftInfo argument exists
 * before onViewCreated.
 */
package com.hm.hxz.room.game.starwish

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.im.custom.bean.WishMsgAttachment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements both the click and Observer interfaces so the same instance can be handed to the
 * views and to the event bus.
 */
class StarWishConfirmDialog : BaseDialogFragment(), View.OnClickListener,
    Observer<WishMsgAttachment> {

    /**
     * 1 is the starting amount; the watcher sets 0 while the field is empty, and confirm ignores
     * taps while it is 0.
     */
    private var count: Int = 1
    private var maxCount: Int = 999
    private var giftInfo: GiftInfo? = null
    private var listener: OnGiftConfirmListener? = null
    /**
     * Kept so both stopQuickAdd and onDestroyView can cancel the running auto-increment.
     */
    private var quickAddJob: Job? = null // 添加一个成员变量来持有协程
    interface OnGiftConfirmListener {
        fun onGiftConfirm(giftId: Int, purseNum: Int, count: Int)
    }

    /**
     * Called by the event bus for each "wishMsg" event while registered.
     */
    override fun onChanged(value: WishMsgAttachment) {
        handleWishMsg(value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Relies on the dialog already existing when the view is created; the window is styled
        // here, before the view is shown.
        val dialog = getDialog()!!
        val window = dialog.window!!
        // attachToRoot is false because the returned view is attached by the fragment itself; the
        // parent only supplies layout params.
        val view = inflater.inflate(
            R.layout.dialog_hxz_star_wish_confirm,
            window.findViewById<ViewGroup>(android.R.id.content),
            false
        )
        setCancelable(true)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // -2 is WRAP_CONTENT for both sizes, and 17 is Gravity.CENTER.
        window.setLayout(-2, -2)
        window.setGravity(17)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the GiftInfo that newInstance stored under "data"; every later use of giftInfo
        // assumes this succeeded.
        giftInfo = arguments!!.getSerializable("data") as GiftInfo

        val viewById = this.getView()!!.findViewById<TextView?>(ResourceIds.ViewIds.tv_name)
        viewById!!.text = this.giftInfo!!.giftName

        val priceTextView =
            this.getView()!!.findViewById<TextView?>(ResourceIds.ViewIds.tv_price)
        priceTextView!!.text =
            (this.giftInfo!!.goldPrice.toString() + "/个")
        ImageLoader2.loadImage(
            this.getContext(),
            this.giftInfo!!.giftUrl,
            this.getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_gift)
        )
        val ivConfirm = this.getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_confirm)
        ivConfirm!!.setOnClickListener(this)

        this.getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_dec)!!
            .setOnClickListener(this)
        this.getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_inc)!!
            .setOnClickListener(this)
        this.getView()!!.findViewById<DrawableTextView?>(ResourceIds.ViewIds.tv_inc_max)!!
            .setOnClickListener(this)
        bindIncrementListeners()
        this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)!!
            .addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    length: Int
                ) {
                    // Example with userGiftPurseNum 5 and maxCount 999: typing "12" clamps count
                    // to 5 and rewrites the text, and that rewrite re-enters this watcher, which
                    // takes the plain branch and keeps 5. Typing "0" resets to 1, and clearing the
                    // field sets count to 0.
                    if (!TextUtils.isEmpty(charSequence)) {
                        val viewById = getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)
                        if ("0" == viewById!!.text.toString()) {
                            count = 1
                            viewById.setText(count.toString())
                            // Puts the caret after the rewritten digits so typing continues at the
                            // end.
                            viewById.setSelection(viewById.length())
                        } else {
                            val parseInt = viewById.text.toString().toInt()
                            if (parseInt > this@StarWishConfirmDialog.giftInfo!!.userGiftPurseNum || viewById.text.toString()
                                    .toInt() > this@StarWishConfirmDialog.maxCount
                            ) {
                                count =
                                    Math.min(
                                        this@StarWishConfirmDialog.giftInfo!!.userGiftPurseNum,
                                        this@StarWishConfirmDialog.maxCount
                                    )
                                viewById.setText(count.toString())
                                viewById.setSelection(viewById.length())
                            } else {
                                count = viewById.text.toString().toInt()
                            }
                        }
                    } else {
                        count = 0
                    }
                }
            })
        this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)!!
            .setSelection(this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)!!.length())
        registerWishObserver()
    }

    private fun bindIncrementListeners() {
        // Long press starts auto-increment; returning true keeps the click from also firing when
        // the press ends.
        getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_inc)!!.setOnLongClickListener {
            launchQuickAdd()
            true // 返回true消费事件
        }

        // ACTION_DOWN cancels any job left from an earlier press, and ACTION_UP ends the current
        // one; returning false lets click and long-click detection still run.
        getView()!!.findViewById<ImageView?>(ResourceIds.ViewIds.iv_inc)!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
                stopQuickAdd()
            }
            false // 返回false，允许OnClickListener正常工作
        }
    }

    /**
     * Launches only when count is below both limits. The loop raises count by one every 50 ms and
     * re-checks both limits each pass, so from 1 with limits 999 it reaches 999 after about 50
     * seconds unless the press ends first.
     */
    private fun launchQuickAdd() {
        // 在这里可以启动一个协程
        if (count < giftInfo!!.userGiftPurseNum && count < maxCount) {
            // GlobalScope is not tied to the fragment, so the job runs until stopQuickAdd or
            // onDestroyView cancels it or its limits are reached.
            quickAddJob = GlobalScope.launch {
                while ( count < giftInfo!!.userGiftPurseNum && count < maxCount) {
                    delay(50)
                    count++ // 长按事件，增加计数
                    withContext(Dispatchers.Main) {
                        val editText =
                            getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)
                        editText!!.setText(count.toString())
                        editText.setSelection(editText.length())
                    }

                }
            }
        }
    }

    private fun stopQuickAdd() {
        if (quickAddJob?.isActive == true) {
            quickAddJob?.cancel() // 如果协程还在运行，取消它
        }
    }
    /**
     * observeForever is not bound to a lifecycle, so the matching removal in onDestroyView is what
     * stops delivery.
     */
    private fun registerWishObserver() {
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).observeForever(this)
    }

    private fun unregisterWishObserver() {
        LiveEventBus.get("wishMsg", WishMsgAttachment::class.java).removeObserver(this)
    }

    /**
     * Values 2 and 3 of `second` both close the dialog; any other value or a null message is
     * ignored.
     */
    fun handleWishMsg(wishMsg: WishMsgAttachment?) {
        if (wishMsg?.second == 2) {
            dismiss()
        } else if (wishMsg?.second == 3) {
            dismiss()
        }
   }

    override fun onDestroyView() {
        super.onDestroyView()
        // 取消长按加数的协程
        quickAddJob?.cancel()
        unregisterWishObserver()
    }

    public override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.iv_inc -> {
                // The + button adds one only while count is below both userGiftPurseNum and
                // maxCount; otherwise nothing changes.
                if (count < giftInfo!!.userGiftPurseNum) {
                    if (this.count < this.maxCount) {
                        count = count + 1
                        val editText =
                            this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)
                        editText!!.setText(count.toString())
                        editText.setSelection(editText.length())
                    }
                } else return
            }

            R.id.iv_dec -> {
                // The - button never takes count below 1.
                if (count > 1) {
                    this.count = count - 1
                    val editText =
                        this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)
                    editText!!.setText(count.toString())
                    editText.setSelection(editText.length())
                }
            }

            R.id.iv_confirm -> {
                // The dialog is dismissed before the listener call. The second argument is the
                // gift's userGiftPurseNum, not the chosen amount, which is the third.
                if (count > 0) {
                    dismiss()
                    if (listener != null) {
                        listener!!.onGiftConfirm(giftInfo!!.giftId, giftInfo!!.userGiftPurseNum, this.count)
                    }
                }
            }

            // Max jumps straight to the cap; for example userGiftPurseNum 20 gives 20, and 5000
            // gives 999.
            R.id.tv_inc_max -> {
                this.count =
                    Math.min(
                        this.giftInfo!!.userGiftPurseNum,
                        this.maxCount
                    )
                val editText = this.getView()!!.findViewById<EditText?>(ResourceIds.ViewIds.et_num)
                editText!!.setText(count.toString())
                editText.setSelection(editText.length())
            }
        }
    }

    /**
     * Optional; without a listener, confirm only closes the dialog.
     */
    fun setListener(listener: OnGiftConfirmListener) {
        this.listener = listener
    }

    companion object {
        /**
         * Stores the GiftInfo under the "data" key that onViewCreated reads back.
         */
        fun newInstance(giftInfo: GiftInfo): StarWishConfirmDialog {
            val starWishConfirmDialog = StarWishConfirmDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", giftInfo)
            starWishConfirmDialog.setArguments(bundle)
            return starWishConfirmDialog
        }
    }
}
