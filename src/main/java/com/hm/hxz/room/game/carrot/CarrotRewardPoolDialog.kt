/*
 * Shows the carrot game's prize pool in a dialog anchored to the bottom of the screen.
 * onCreateView inflates the layout and styles the dialog window. onViewCreated then wires a
 * three-column grid to a ProtectCarrotPoolAdapter and sends one request, and a successful result
 * replaces the adapter's list. The adapter field is shared between setup and the network callback,
 * so the request is started only after the adapter has been assigned.
 */
package com.hm.hxz.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.game.carrot.adapter.ProtectCarrotPoolAdapter
import com.hm.yuanwei.R
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import kotlinx.android.synthetic.main.dialog_hxz_protect_carrot_reward_pool.*

class CarrotRewardPoolDialog : BaseDialogFragment() {

    private var adapter: ProtectCarrotPoolAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window's content view is passed as parent only so the root's layout params resolve;
        // attachToRoot is false because the dialog attaches the returned view itself. The dialog
        // must already exist at this point, as the !! requires.
        val view = inflater.inflate(
            R.layout.dialog_hxz_protect_carrot_reward_pool,
            dialog!!.window!!.findViewById(Window.ID_ANDROID_CONTENT),
            false
        )

        isCancelable = true
        // A transparent background and zero decor padding let the layout's own shape show edge to
        // edge; full width, content height and bottom gravity make the dialog sit at the bottom of
        // the screen.
        with(dialog!!.window!!) {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            dismiss()
        }
        adapter = ProtectCarrotPoolAdapter()
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@CarrotRewardPoolDialog.context, 3)
            adapter = this@CarrotRewardPoolDialog.adapter
        }

        loadRewardPool()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadRewardPool() {
        val params = RequestParams.getDefaultParams()
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        HttpCallbacks.getInstance().request(
            UriProvider.getPoundEggPrizePool(),
            params,
            object : HttpCallbacks.ResponseCallback<ServiceResult<List<GiftInfo>>>() {
                override fun onResponse(response: ServiceResult<List<GiftInfo>>) {
                    // A failed result or an onError call leaves the grid as it was, which is empty
                    // on the first load, and shows no message.
                    if (response.isSuccess) {
                        adapter?.setList(response.data)
                    }
                }

                override fun onError(e: Exception) {}
            })
    }

}
