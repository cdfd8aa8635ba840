/*
 * Shows a rule dialog anchored to the bottom of the screen, with a number inserted into its
 * description text. newInstance stores that number in the arguments under "time". onCreateView
 * styles the window, and onViewCreated reads the number back into the text. Create it through
 * newInstance, because onViewCreated needs arguments to be set.
 */
package com.hm.hxz.room.game.starwish

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.R as ErbanR

class StarWishRuleDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window!!
        // The content container is passed only so the root layout params resolve; attachToRoot is
        // false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_hxz_star_wish_rule, window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // Full screen width and content height, so together with the bottom gravity it sits as a
        // sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(ErbanR.id.iv_back).setOnClickListener { dismiss() }
        // A bundle without the key falls back to 1; a fragment built without arguments throws
        // here.
        val time = arguments!!.getInt("time", 1).toString()
        view.findViewById<TextView>(ErbanR.id.tv_desc).text = getString(R.string.game_star_wish_rule2, time)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * For example, newInstance(3) leads onViewCreated to format the rule string with "3".
         */
        fun newInstance(time: Int): StarWishRuleDialog {
            val fragment = StarWishRuleDialog()
            val bundle = Bundle()
            bundle.putInt("time", time)
            fragment.arguments = bundle
            return fragment
        }
    }

}
