/*
 * Shows a dismissible, centred popup with the game rules, filled from a cost and a count passed in
 * through the fragment arguments. create() stores both numbers in a Bundle. onCreateView makes the
 * dialog window full width with a transparent background. onViewCreated reads the numbers back,
 * using 120 and 5 when they are missing, and formats them into the rule text.
 */
package com.hm.hxz.room.game.fiveLuckyStars

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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

class FiveLuckyRuleDialog:BaseDialogFragment() {
    /**
     * These are kept as strings because they are only used as format arguments, and onViewCreated
     * replaces them whenever arguments are present.
     */
    private var goldCostText = "120"
    private var numText = "5"



    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "FiveLuckyStarsBuyDialog")
    }
    companion object{
        fun create(goldCost:Int =120,num:Int = 5):FiveLuckyRuleDialog{
            val dialog = FiveLuckyRuleDialog()
            val bundle = Bundle()
            bundle.putInt("num",num)
            bundle.putInt("goldCost",goldCost)
            dialog.setArguments(bundle)
            return dialog
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // This only works while the fragment is shown as a dialog: getDialog() is null otherwise,
        // and the !! then throws.
        val window: Window? = getDialog()!!.getWindow()
        val baseView: View = inflater.inflate(R.layout.dialog_hxz_five_lucky_stars_rule, window?.findViewById(R.id.content), false)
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

        val arguments = arguments
        arguments?.let {
            // Each key falls back on its own, so a Bundle holding only "num" still gives a cost of
            // "120".
            goldCostText = it.getInt("goldCost",120).toString()
            numText = it.getInt("num",5).toString()

        }


        // The string takes six positional arguments in the order cost, cost, cost, count, cost,
        // count; with the defaults that is "120", "120", "120", "5", "120", "5".
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_rule)
                .text = getString(R.string.five_lucky_stars_rule,
                goldCostText, goldCostText, goldCostText,numText,goldCostText,numText)
        requireView().findViewById<ImageView>(com.pelridor.erban.R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }
}
