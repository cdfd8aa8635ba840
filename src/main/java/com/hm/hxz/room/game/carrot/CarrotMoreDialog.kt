/*
 * Shows a bottom sheet for the carrot game with a close icon, links to the rule and reward-pool
 * dialogs, and a switch for animation effects. The switch state is kept in preferences under the
 * key isOpenAnimationEffect. It is read once when the view is created and written on every toggle,
 * so any code reading that key picks up the choice. The rule and reward-pool dialogs open as
 * children of this one, which stays open beneath them.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.kyleduo.switchbutton.SwitchButton
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_framework.util.util.SpUtils

class CarrotMoreDialog : BaseDialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val contentView = inflater.inflate(R.layout.dialog_hxz_protect_carrot_more, window!!.findViewById(android.R.id.content), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(0x000000))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_close).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.ll_rule).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ResourceIds.ViewIds.ll_reward_pool).setOnClickListener(this)
        // Defaults to true when the key has never been written, so animations start enabled.
        val onOff = SpUtils.getPref(activity, "isOpenAnimationEffect", true) as Boolean
        requireView().findViewById<SwitchButton>(ResourceIds.ViewIds.sbn_anim_effect).isChecked = onOff

        // Stores the new value on every change; both branches simply write isChecked.
        requireView().findViewById<SwitchButton>(ResourceIds.ViewIds.sbn_anim_effect).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SpUtils.putPref(activity, "isOpenAnimationEffect", true)
            } else {
                SpUtils.putPref(activity, "isOpenAnimationEffect", false)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close -> dismiss()
            R.id.ll_rule -> { //规则
                val carrotRuleDialog = CarrotRuleDialog()
                // Shown through childFragmentManager, so it belongs to this dialog. No tag is
                // given, so each tap adds a new instance.
                carrotRuleDialog.show(childFragmentManager, null)
            }
            R.id.ll_reward_pool -> { // 奖池设置
                val carrotRewardPoolDialog = CarrotRewardPoolDialog()
                // Opens the same way as the rule dialog: a new child instance on each tap, with
                // this sheet left open underneath.
                carrotRewardPoolDialog.show(childFragmentManager, null)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
