/*
 * Shows a bottom sheet where the user picks a countdown length of 1, 3, 5 or 10 minutes on a
 * non-cyclic wheel. The wheel listener keeps selectedMinutes in step with the label on show. The
 * confirm button hands that value to the listener given through setListener and then dismisses,
 * while the close button dismisses without reporting anything.
 */
package com.hm.hxz.room.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.widget.DrawableTextView

class CountDownSelectDialog : BaseDialogFragment(), View.OnClickListener {

    private val fragmentTag = "CountDownSelectDialog"
    /**
     * Starts at 1 to match the wheel's first entry, so confirming without scrolling reports 1.
     */
    private var selectedMinutes = 1
    /**
     * The labels and minuteValues are paired by index and must keep the same length and order,
     * because one wheel index picks from both.
     */
    private val minuteLabels = arrayListOf("1分钟", "3分钟", "5分钟", "10分钟")
    private val minuteValues = arrayOf(1, 3, 5, 10)

    interface OnMinuteSelectListener {
        fun onMinuteSelected(minutes: Int)
    }

    private var selectListener: OnMinuteSelectListener? = null

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, fragmentTag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismiss()
    }

    /**
     * Makes the window full width, as tall as its content and anchored to the bottom of the
     * screen, with a transparent background so the layout's own shape shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dw: Window = dialog!!.window!!
        val rootView = inflater.inflate(R.layout.dialog_count_down_setting_hxz, dw.findViewById(R.id.content), false)
        dw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dw.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dw.setGravity(Gravity.BOTTOM)
        isCancelable = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 关闭按钮
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        // 确定按钮
        view.findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this)

        // 初始化滚轮
        val wheelView = view.findViewById<WheelView>(R.id.wheelview)
        wheelView.setCyclic(false)
        wheelView.setAdapter(ArrayWheelAdapter(minuteLabels))
        wheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // For example, index 2 shows "5分钟" and sets 5.
                selectedMinutes = minuteValues[index]
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> dismiss()
            R.id.tv_confirm -> {
                // If no listener was set, confirm only closes the dialog.
                selectListener?.onMinuteSelected(selectedMinutes)
                dismiss()
            }
        }
    }

    fun setListener(listener: OnMinuteSelectListener) {
        this.selectListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
