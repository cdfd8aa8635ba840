/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title, a back button and
 * a child fragment chosen by a type string. newInstance stores title and type in arguments.
 * onCreate reads them back, onViewCreated sets the title and the back button, and onResume puts
 * the matching child fragment into fl_container. Only "ROOM_PK_HISTORY", which createPkHistory
 * supplies, is handled; other types leave the container empty. The dialog registers itself as the
 * child's listener, so the child's onClose dismisses it.
 */
package com.hm.hxz.room.widget.dialog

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
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.avroom.fragment.OnlineUserFragment
import com.hm.hxz.room.pk.MultiplePKHistoryFragment
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

/**
 * onClose is the only listener method overridden here, and it serves both listener interfaces.
 */
class NewListDataDialog : BaseDialogFragment(), OnlineUserFragment.OnlineUserListener, MultiplePKHistoryFragment.HistoryListener {
    private var title: String? = null
    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key becomes "" only when arguments exist; with no arguments, title and
            // type stay null.
            title = it.getString("KEY_TITLE") ?: ""
            type = it.getString("KEY_TYPE") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogWindow = dialog!!.window
        val view = inflater.inflate(R.layout.dialog_hxz_new_list_data, dialogWindow!!.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup, false)
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogWindow.setGravity(Gravity.BOTTOM)
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_back).apply {
            setOnClickListener {
                onClose()
            }
        }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_title).apply {
            text = title
        }
    }

    override fun onResume() {
        super.onResume()

        // Skips attaching the child while the host activity is finishing; activity!! throws if the
        // dialog is detached.
        if (activity!!.isFinishing) {
            return
        }
        // Runs on every resume, so replace keeps a single child under the tag but rebuilds it each
        // time. commitAllowingStateLoss lets the commit go through even after state is saved.
        when (type) {
            "ROOM_PK_HISTORY" -> {
                val historyFragment = MultiplePKHistoryFragment().apply {
                    setListener(this@NewListDataDialog)
                }
                childFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, historyFragment, "ROOM_PK_HISTORY")
                        .commitAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The type string doubles as the fragment tag.
     */
    fun showIn(fragmentManager: FragmentManager) {
        show(fragmentManager, type)
    }

    /**
     * Adds the open transition and puts the dialog on the back stack, so back press pops it
     * through the host's stack. commitAllowingStateLoss avoids a throw once state is saved and
     * returns the commit id.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.add(this, tag).addToBackStack(null)
        return transaction.commitAllowingStateLoss()
    }

    override fun onClose() {
        dismiss()
    }

    companion object {
        fun createPkHistory(): NewListDataDialog {
            return newInstance("记录", "ROOM_PK_HISTORY")
        }

        /**
         * Values are stored as given; a null title or type becomes "" in onCreate.
         */
        fun newInstance(title: String?, type: String?): NewListDataDialog {
            val fragment = NewListDataDialog()
            val args = Bundle().apply {
                putString("KEY_TITLE", title)
                putString("KEY_TYPE", type)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
