/*
 * Shows a web page for a given URL in a full-height dialog. The URL comes in through the
 * constructor, is read back from the arguments in onCreate, and is loaded by onViewCreated into a
 * child CommonWebViewFragment inside fl_main. Tapping sc_view dismisses the dialog. A
 * WindowAdjustPanHelper over sc_view and fl_main is registered when the view is created and
 * unregistered in onDestroyView.
 */
package com.hm.hxz.room.game.carrot

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.web.CommonWebViewFragment
import com.hm.hxz.utils.WindowAdjustPanHelper
import com.hm.yuanwei.R
import kotlinx.android.synthetic.main.dialog_hxz_last_second.*

class LastSecondDialog() : BaseDialogFragment(), View.OnClickListener {

    // Set through the h5Url constructor, which keeps it in the arguments so that a dialog the
    // system recreates reads it back in onCreate.
    private var url: String? = null //正在跳转h5的Url
    private var animator: WindowAdjustPanHelper? = null
    // Callers need this constructor: the no-argument one leaves the arguments without a url, and
    // the url!! in onViewCreated does not accept null.
    constructor(h5Url:String) : this(){
        url = h5Url
        arguments = Bundle().apply { putString("url", h5Url) }
    }

    // Uses a fixed tag, so the shown instance can be looked up in the manager by that name.
    fun showIn(manager: FragmentManager){
        show(manager, "LastSecondDialog")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.e("zlll","ondissmiss")
        dialog.dismiss()
        dismiss()
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url")
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.dialog_hxz_last_second,
            dialog!!.window!!.findViewById(Window.ID_ANDROID_CONTENT),
            false
        )

        isCancelable = true
        with(dialog!!.window!!) {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // Unlike the other carrot dialogs, the height is MATCH_PARENT, so the window fills the
            // screen instead of wrapping its content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
        }
        return view
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.sc_view->{
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sc_view.setOnClickListener(this)
        childFragmentManager.beginTransaction().run {
            add(
                R.id.fl_main,
                CommonWebViewFragment.newInstance(url!!),
                "CommonWebViewFragment"
            ).commitAllowingStateLoss()
        }
        animator = WindowAdjustPanHelper(sc_view, fl_main)
        animator?.addLayoutListener()

    }

    // This removal pairs with the addLayoutListener call in onViewCreated, so each created view
    // registers the listener once and unregisters it when the view is destroyed.
    override fun onDestroyView() {
        super.onDestroyView()
        animator?.removeLayoutListener()
    }

    override fun dismiss() {
        super.dismiss()
        childFragmentManager.beginTransaction().run {
            remove(CommonWebViewFragment.newInstance(url!!)).commitAllowingStateLoss()
        }
    }
}
