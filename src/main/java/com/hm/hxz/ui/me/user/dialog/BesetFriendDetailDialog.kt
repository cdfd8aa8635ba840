/*
 * Shows one close-friend relationship as a centred dialog: level-based background, tag, progress
 * bar and icons, plus nickname, avatar and day counts. newInstance puts the BestFriendBean and
 * list position into the arguments, and onCreate reads them back. onViewCreated fills the views
 * from the bean and then wires the buttons. Ending the relationship goes through
 * BestFriendConfirmDialog and editing the title goes through TitleInputDialog. Both paths close
 * this dialog and report the card id and position to the OnRelieveListener, which must be set with
 * setOnRelieveClickListener.
 */
package com.hm.hxz.ui.me.user.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.azhon.appupdate.utils.DensityUtil
import com.bumptech.glide.Glide
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.BestFriendResources
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.makeramen.roundedimageview.RoundedImageView
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.MmkvCache
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.util.util.ToastHelper

/**
 * 亲密关系详情展示
 */
class BesetFriendDetailDialog() : BaseDialogFragment() {

    /**
     * This is filled only from the arguments in onCreate, so the dialog must be built with
     * newInstance. onViewCreated and the click handlers all assume it is non-null.
     */
    var friendBean: BestFriendBean? = null
        private set
    /**
     * The value stays -1 until onCreate reads the position argument. It is passed back unchanged
     * so the caller can find the item it came from.
     */
    var position: Int = -1
        private set
    /**
     * This is set only through setOnRelieveClickListener and is not kept in the arguments. A
     * re-created dialog therefore has no listener until one is set again.
     */
    var relieveListener: OnRelieveListener? = null
        private set

    companion object {
        fun newInstance(position: Int, bestFriendBean: BestFriendBean): BesetFriendDetailDialog {
            val fragment = BesetFriendDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable("bestFriendBean", bestFriendBean)
            // The position is stored as a Serializable Integer, and onCreate can still read it
            // back with getInt.
            bundle.putSerializable("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            friendBean = it.getSerializable("bestFriendBean") as BestFriendBean?
            position = it.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 设置Dialog的布局
        val window = dialog!!.window!!
        // Inflating against the window's content view with attachToRoot false gives the root its
        // layout params without attaching it yet.
        val view = inflater.inflate(R.layout.item_hxz_best_friend_detail, window.findViewById(android.R.id.content), false)
        isCancelable = true
        // 设置Dialog背景透明及window属性等
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // The window takes the full screen width, with its height taken from the content. The
        // transparent background set above lets the layout's own background show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every level-dependent image and colour comes from BestFriendResources, keyed by
        // friendLevel. Progress is an integer percent: currentExp 30 of maxExp 120 gives 3000 /
        // 120 = 25, and a maxExp of 0 throws ArithmeticException. The day counts come from
        // DateUtils.daysSince on companyTime and createTime.
        friendBean!!.let { bean ->
            if (!TextUtils.isEmpty(bean.avatar)) {
                // The avatar loads only when a URL is present, so an empty one leaves the view as
                // inflated.
                Glide.with(context!!)
                    .load(bean.avatar)
                    .into(view.findViewById<RoundedImageView>(ResourceIds.ViewIds.iv_avatar))
            }
            // 亲密等级 - 背景
            view.findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_root).setBackgroundResource(
                BestFriendResources.getDetailBackground(false, bean.friendLevel)
            )
            // 昵称
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_nick).text = bean.name
            // 亲密关系标题
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_best_friend_title).text = bean.friendTitle
            // 亲密关系标签背景色
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_best_friend_title).background = context!!.getDrawable(
                BestFriendResources.getTagBackground(false, bean.friendLevel)
            )
            // 亲密商城
            view.findViewById<ImageView>(ResourceIds.ViewIds.tv_private_mall).setImageResource(
                BestFriendResources.getMallIcon(bean.friendLevel))
            // 经验值进度调整
            view.findViewById<ProgressBar>(ResourceIds.ViewIds.pb_level).progress = bean.currentExp * 100 / bean.maxExp
            // 经验值字体颜色
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_experience).setTextColor(BestFriendResources.getLevelColor(bean.friendLevel))
            // 经验值
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_experience).text = bean.currentExp.toString() + " / " + bean.maxExp.toString()
            // 经验值进度
            view.findViewById<ProgressBar>(ResourceIds.ViewIds.pb_level).progressDrawable = context!!.getDrawable(
                BestFriendResources.getDetailImage(false, bean.friendLevel))
            // 陪伴等级
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_level).text = Html.fromHtml("陪伴等级：<font color=\"#ffffff\">LV" + bean.companyLevel + "</font>")
            // 陪伴时间
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_time).text = Html.fromHtml("陪伴时间：<font color=\"#ffffff\">" + DateUtils.daysSince(bean.companyTime) + "</font>")
            // 成为挚友
            view.findViewById<TextView>(ResourceIds.ViewIds.tv_date).text = Html.fromHtml("成为挚友：<font color=\"#ffffff\">" + DateUtils.daysSince(bean.createTime).toString() + "</font>天了")
            // 解除关系
            view.findViewById<ImageView>(ResourceIds.ViewIds.iv_relieve).setImageResource(
                BestFriendResources.getReliefIcon(bean.friendLevel)
            )
        }
        // Listeners are attached after the views are filled. setClickListeners uses requireView,
        // so it must run once the view exists.
        setClickListeners()
    }

    private fun setClickListeners() {
        // 解除亲密关系按钮
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_relieve).setOnClickListener {
            // Empty content and button text keep the confirm layout's own strings, and the centred
            // gravity matches this dialog.
            val dialog = BestFriendConfirmDialog.newInstance(
                "",
                "",
                Gravity.CENTER,
                DensityUtil.dip2px(context, 0f))
            dialog.setOnConfirmListener(object : BestFriendConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // This dialog closes first, and then the listener gets the card id and
                    // position. If no listener was set, the call throws here.
                    this@BesetFriendDetailDialog.dismiss()
                    relieveListener!!.onRelieve(friendBean!!.cardId, position)
                }
            })
            // The host context must be an AppCompatActivity for this cast to succeed.
            dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
        }
        // 亲密商城
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.tv_private_mall).setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The card id is cached before the mall page opens, so it is already stored when that
            // page loads.
            MmkvCache.setBestFriendCardId(friendBean!!.cardId)
            CommonWebViewActivity.start(context, WebUrl.getBestFriendMall())
        }
        // 编辑标签
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_best_friend_tag_edit).setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Editing needs companyLevel 2 or more. At level 1, only a toast is shown and no input
            // dialog opens.
            if (friendBean!!.companyLevel < 2) {
                ToastHelper.showShort("亲密等级达到两级才可以编辑哦~")
            } else {
                val dialog = TitleInputDialog()
                dialog.setListener(object: TitleInputDialog.OnSendClickListener {
                    override fun onSendClick(title: String) {
                        this@BesetFriendDetailDialog.dismiss()
                        // The new title goes back through onRelieveWithTitle, with the same card
                        // id and position as the relieve path.
                        relieveListener!!.onRelieveWithTitle(friendBean!!.cardId, position, title)
                    }
                })
                dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
            }
        }
    }

    fun setOnRelieveClickListener(onRelieveClickListener: OnRelieveListener) {
        relieveListener = onRelieveClickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * This is the callback to the host. onRelieve runs after the user confirms ending the
     * relationship, and onRelieveWithTitle runs after a new title is entered.
     */
    interface OnRelieveListener {
        fun onRelieve(cardId: Long, position: Int)
        fun onRelieveWithTitle(cardId: Long, position: Int, title: String)
    }
}
