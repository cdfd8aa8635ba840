/*
 * Presents a centred, full-width share panel with four ShareSDK platforms, an invite-friends
 * screen and a picture-share dialog. Platform taps look up the Platform object through ShareSDK
 * and hand it to the ShareClickListener registered with setListener, which does the sharing. The
 * other two entries open their screens directly from this fragment's context. Every tap handled in
 * onClick ends by dismissing the panel, whether or not a listener is set.
 */
package com.hm.hxz.room.avroom.widget.dialog

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.avroom.activity.ShareFansActivity
import com.hm.hxz.ui.widget.dialog.RoomPictureShareDialog
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds

/**
 * 分享窗口
 */
class RoomShareDialog : BaseDialogFragment(), View.OnClickListener {
    private var shareListener: ShareClickListener? = null

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "RoomMoreDialog")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val contentView = inflater.inflate(R.layout.dialog_hxz_room_share, window!!.findViewById(android.R.id.content), false)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyleTop)
        window.setBackgroundDrawable(ColorDrawable(0x000000))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        isCancelable = true
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_weixin).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_weixinpy).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_qq).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_qq_zone).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_invite_friend).setOnClickListener(this)
        // All six entries share this fragment as their listener, and onClick tells them apart by
        // view id.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_picture_share).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_weixin -> {
                shareListener?.onShareToPlatform(ShareSDK.getPlatform(Wechat.NAME))
            }
            R.id.tv_weixinpy -> {
                // WechatMoments is the moments feed, a separate ShareSDK platform from the Wechat
                // friends platform in the branch above.
                shareListener?.onShareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME))
            }
            R.id.tv_qq -> {
                shareListener?.onShareToPlatform(ShareSDK.getPlatform(QQ.NAME))

            }
            R.id.tv_qq_zone -> {
                shareListener?.onShareToPlatform(ShareSDK.getPlatform(QZone.NAME))
            }
            R.id.tv_invite_friend -> {
                // Needs the fragment attached: context is null after detach, and the !! would then
                // throw before the dismiss below runs.
                context!!.startActivity(Intent(context, ShareFansActivity::class.java))
            }
            R.id.tv_picture_share -> {
                // Shown on its own from the fragment's context rather than through a
                // FragmentManager, just before dismiss closes this panel.
                RoomPictureShareDialog(context).show()
            }
        }
        // Runs after every branch, so the panel closes even when shareListener is null and the
        // chosen platform goes nowhere.
        dismiss()
    }


    fun setListener(onFunctionClickListener: ShareClickListener) {
        this.shareListener = onFunctionClickListener
    }

    /**
     * The host implements this to perform the share; the dialog only picks which ShareSDK Platform
     * to pass.
     */
    interface ShareClickListener {
        fun onShareToPlatform(platform: Platform)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
