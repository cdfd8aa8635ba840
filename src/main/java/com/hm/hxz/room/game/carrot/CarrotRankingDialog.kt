/*
 * Shows the carrot game ranking as a bottom sheet whose list is a CarrotRankFragment placed in the
 * fl_container frame. Tapping the outer fl_main frame dismisses the sheet, while the content area
 * and title are given do-nothing listeners.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.carrot.fragment.CarrotRankFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

class CarrotRankingDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val contentView = inflater.inflate(R.layout.dialog_hxz_protect_carrot_ranking, window!!.findViewById(android.R.id.content), false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(0x000000))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<FrameLayout>(ResourceIds.ViewIds.fl_main).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Dismissing also removes the child ranking fragment, because it lives in this
                // dialog's childFragmentManager.
                dismiss()
            }
        })
        // 拦截内容区域的点击，避免关闭窗口
        requireView().findViewById<FrameLayout>(ResourceIds.ViewIds.fl_container).setOnClickListener { }
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_title).setOnClickListener { }
        val carrotRankFragment = CarrotRankFragment.newInstance(1)
        // Added with childFragmentManager, so the ranking list lives and dies with this dialog's
        // view. commitAllowingStateLoss lets the add go through even if the host's state was
        // already saved, at the risk of the transaction not being restored.
        childFragmentManager.beginTransaction().add(R.id.fl_container, carrotRankFragment, "CarrotRankFragment").commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
