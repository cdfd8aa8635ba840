/*
 * Asks the user to confirm a purchase and passes the confirmation to a registered callback.
 * create() packs a phase id and a gold cost into the arguments. onViewCreated reads them back,
 * shows the cost followed by 金币, and replaces the rule text only when a phase id is present. Both
 * buttons go to onClick: cancel only dismisses, while confirm first hands the stored phaseId to
 * the listener and then dismisses. If setOnConfirmListener has not been called before confirm is
 * tapped, the tap only closes the dialog.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R

class FiveLuckyStarsBuyDialog: BaseDialogFragment(), View.OnClickListener {
    /**
     * There is one callback slot, so a later setOnConfirmListener call replaces the earlier
     * listener.
     */
    private var listener2: OnConfirmListener? = null
    /**
     * This is set in onViewCreated and read again in onClick, so confirm reports the same id that
     * the rule text showed; it stays empty when no id was passed.
     */
    private var phaseId:String = ""
    interface OnConfirmListener {
        fun onConfirm(phaseId: String?)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "FiveLuckyStarsBuyDialog")
    }

    companion object{
        fun create(phaseId:String,goldCost:Int):FiveLuckyStarsBuyDialog{
            val dialog = FiveLuckyStarsBuyDialog()
            val bundle = Bundle()
            bundle.putString("phaseId",phaseId)
            bundle.putInt("goldCost",goldCost)
            dialog.setArguments(bundle)
            return dialog
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val window: Window? = getDialog()!!.getWindow()
        val baseView: View = inflater.inflate(R.layout.dialog_hxz_five_lucky_stars_buy, window?.findViewById(R.id.content), false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        setCancelable(true)
        return baseView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This default is used only when there are no arguments at all; a Bundle without
        // "goldCost" also gives 120, through getInt's fallback.
        var goldCostText = "120"

        val arguments = arguments
        arguments?.let {
            goldCostText = it.getInt("goldCost",120).toString()
            phaseId = it.getString("phaseId","")
        }


        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_num)
                .text = "${goldCostText}金币"
        // When the id is empty, the rule text from the layout is left unchanged.
        if(!TextUtils.isEmpty(phaseId)) {
            requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_rule)
                    .text = Html.fromHtml(getString(R.string.five_lucky_stars_rule_with_phaseId, phaseId))
        }

        requireView().findViewById<ImageView>(com.pelridor.erban.R.id.iv_cancel).setOnClickListener(this)
        requireView().findViewById<ImageView>(com.pelridor.erban.R.id.iv_confirm).setOnClickListener(this)

    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener2 = listener
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // These ids are from com.hm.yuanwei.R while the listeners were attached through
            // com.pelridor.erban.R; matching depends on both naming the same ids.
            R.id.iv_cancel -> dismiss()
            R.id.iv_confirm -> {
                // The listener is called before dismiss(), so it still runs while the dialog is
                // attached and gets the phaseId read from the arguments.
                listener2?.onConfirm(phaseId)
                dismiss()
            }
        }
    }


}
