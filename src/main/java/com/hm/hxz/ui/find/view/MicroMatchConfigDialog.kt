/*
 * Shows a gender filter for matching and reports the chosen value through OnGenderSelectedListener
 * when the OK button is tapped. The layout is bound in convertView, which reads the filter last
 * stored in preferences, checks the matching radio button and then keeps selectedGender in step
 * with the radio group. The value only reaches the listener when OK is tapped; tapping outside the
 * content area closes the dialog without reporting. onStart sizes the window on every start.
 */
package com.hm.hxz.ui.find.view

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.SpUtils

/**
 * 匹配配置弹窗
 * 用于配置匹配的性别筛选条件
 */
class MicroMatchConfigDialog : BaseDialog() {

    // 回调接口
    interface OnGenderSelectedListener {
        fun onGenderSelected(gender: Int) // 0:全部 1:女 2:男
    }

    private var listener: OnGenderSelectedListener? = null
    /**
     * Starts at 0 (all). convertView replaces it with the stored preference, so a value set
     * through setSelectedGender before the views are bound does not survive.
     */
    private var selectedGender = 0 // 0:全部 1:女 2:男
    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * 设置当前选中的性别
     */
    fun setSelectedGender(gender: Int) {
        selectedGender = gender
    }

    /**
     * 获取当前选中的性别
     */
    fun getSelectedGender(): Int = selectedGender

    override fun onStart() {
        super.onStart()
        // Returns early when no dialog or window exists yet, leaving the default window size and
        // background.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        context?.let {
            val color = ContextCompat.getColor(it, android.R.color.transparent)
            window.setBackgroundDrawable(ColorDrawable(color))
            // The 323dp width becomes pixels for the current density, for example 969px at density
            // 3. The height follows the content.
            window.setLayout(DensityUtils.dip2px(window.context, 323F), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_hxz_micro_match_config

    fun getListener(): OnGenderSelectedListener? = listener

    fun setListener(listener: OnGenderSelectedListener) {
        this.listener = listener
    }

    override fun convertView(holder: ViewHolder?) {
        val vm = holder ?: return
        // Each lookup assumes the dialog layout contains this id.
        val llMain = vm.getView<LinearLayout>(R.id.ll_main)
        val llContent = vm.getView<LinearLayout>(R.id.ll_content)
        val tvOk = vm.getView<TextView>(R.id.tv_ok)
        val rbMan = vm.getView<RadioButton>(R.id.rb_man)
        val rbFemale = vm.getView<RadioButton>(R.id.rb_female)
        val rbAll = vm.getView<RadioButton>(R.id.rb_all)
        val radioGroup = vm.getView<RadioGroup>(R.id.radioGroup)

        // 点击外部关闭
        llMain.setOnClickListener { this.dismiss() }
        // 点击内容区域 -> 避免传递到外层
        llContent.setOnClickListener(NoOpClickListener)

        // 确定按钮
        tvOk.setOnClickListener {
            // Sends the gender selected at the moment of the tap. With no listener set, the dialog
            // just closes.
            listener?.onGenderSelected(getSelectedGender())
            this.dismiss()
        }

        // 尝试从 SharedPreferences 恢复上次的筛选
        val saved = SpUtils.getPref(BasicConfig.INSTANCE.appContext, "micro_match_filter_gender", 0) as Int
        selectedGender = saved
        // This runs before the change listener is attached. A stored value other than 0, 1 or 2
        // leaves every button unchecked, but selectedGender keeps that value.
        when (selectedGender) {
            0 -> rbAll.isChecked = true
            1 -> rbFemale.isChecked = true
            2 -> rbMan.isChecked = true
        }

        // 性别单选组监听
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Uses the same codes as the restore step: man 2, female 1, all 0. Any other id
                // leaves the value unchanged.
                R.id.rb_man -> setSelectedGender(2)
                R.id.rb_female -> setSelectedGender(1)
                R.id.rb_all -> setSelectedGender(0)
            }
        }
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        // The cache is cleared only after the base class has torn down the view.
        super.onDestroyView()
        clearViewCache()
    }
}
