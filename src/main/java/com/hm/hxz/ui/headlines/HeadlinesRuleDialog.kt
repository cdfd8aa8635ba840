/*
 * Shows the headline rules as text built from two configured numbers: the opening price and the
 * amount it rises by. onCreateView makes the window transparent, centred and sized to its content.
 * onViewCreated reads the config and formats both numbers into the rule string. Views are reached
 * through a lazily built cache that is emptied in onDestroyView.
 */
package com.hm.hxz.ui.headlines

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.xchat_core.user.VersionsCore
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * 头条规则dialog
 */
class HeadlinesRuleDialog : BaseDialogFragment() {
    
    // View引用缓存
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun newInstance(): HeadlinesRuleDialog = HeadlinesRuleDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both `!!` operators throw if the fragment has no dialog or window when the view is
        // created.
        val window = dialog!!.window!!

        val view = inflater.inflate(R.layout.dialog_hxz_healines_rule_rule, window.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true

        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val configData = CoreManager.getCore(VersionsCore::class.java).configData
        // The defaults 100 and 50 are used only when no config data is loaded.
        var headlineInitial = 100
        var headlineIncrement = 50
        if (configData != null) {
            // With config present, both numbers come from intOrMinusOne and replace the defaults.
            headlineInitial = configData.intOrMinusOne("headlineInitial")
            headlineIncrement = configData.intOrMinusOne("headlineIncrement")
        }

        val tvRuleContent = getCachedView(ResourceIds.ViewIds.tv_headlines_rule_content) as TextView
        // The string resource gets the opening price first and the increase second.
        tvRuleContent.text = getString(R.string.headlines_rule, headlineInitial, headlineIncrement)
    }
    
    /**
     * 获取View并缓存，避免重复findViewById
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        
        var view = viewCache!![viewId]
        // A lookup that returns null is stored, but it is tried again on the next call.
        if (view == null) {
            view = getView()?.findViewById(viewId)
            viewCache!![viewId] = view
        }
        
        return view
    }
    
    /**
     * 清理View缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views here keeps the next view instance from receiving stale
        // references.
        clearViewCache()
    }
}
