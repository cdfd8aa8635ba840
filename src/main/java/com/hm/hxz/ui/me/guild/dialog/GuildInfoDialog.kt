/*
 * Shows a centered dialog with a guild's name, a list of GuildInfoBean rows and actions to leave
 * the guild, open the agreement page and rename the guild. newInstance packs role, unionId and
 * guildName into the arguments, and onCreate reads them back. onViewCreated then sets up the
 * header, the list and the click handlers before asking GuildPresenter to load rows for unionId.
 * Results come back through the GuildDataView overrides: showGuildInfos refills the shared
 * guildInfoList, onNameChanged updates the title and posts the new name, and onReset shows a toast
 * and closes the dialog.
 */
package com.hm.hxz.ui.me.guild.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpDialogFragment
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.me.guild.GuildDataView
import com.hm.hxz.ui.me.guild.GuildPresenter
import com.hm.hxz.ui.me.guild.adapter.GuildInfoAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.dialog.FamilyInfoEditDialog
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.bean.guild.GuildInfoBean
import com.pelridor.xchat_core.utils.LiveEventBusUtils
import com.pelridor.xchat_framework.util.util.ToastHelper

@CreatePresenter(presenterClass = GuildPresenter::class)
class GuildInfoDialog : BaseMvpDialogFragment<GuildDataView, GuildPresenter>(), GuildDataView {

    /**
     * Created in initRecyclerView and dereferenced with !! in showGuildInfos, so list results are
     * expected only after the view has been set up.
     */
    private var adapter: GuildInfoAdapter? = null

    /**
     * 当前用户在公会中的角色
     */
    private var role: Int = 0
    /**
     * 工会ID
     */
    var unionId: Int = 0
        private set
    /**
     * The single backing list, handed to the adapter in initRecyclerView and again in
     * showGuildInfos; it is cleared and refilled in place, never replaced.
     */
    private val guildInfoList: MutableList<GuildInfoBean> = ArrayList()
    /**
     * Taken from the arguments and used both as the title text and as the starting text of the
     * rename dialog.
     */
    var guildName: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null arguments bundle leaves the defaults (0, 0 and the empty string); a missing key
        // also gives 0 from getInt and the empty default from getString.
        arguments?.let {
            role = it.getInt("role")
            unionId = it.getInt("unionId")
            guildName = it.getString("guildName", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated against the window's content view only for its layout params
        // (attach is false). The window is then made transparent, full width, content height and
        // centered, and isCancelable lets back press and outside taps close it.
        val window = dialog!!.window!!
        val view = inflater.inflate(R.layout.dialog_hxz_guild_data, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initRecyclerView()
        bindClickListeners()
        // The load starts last because showGuildInfos writes into the adapter that
        // initRecyclerView creates.
        mvpPresenter.loadUnionInfo(unionId)
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_logout_guild)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Leaving goes through a confirmation: SureDialog is shown as a child
                        // fragment, and only its sure button calls quitUnion. The position 0
                        // passed here comes back to onSure and is ignored.
                        val dialog = SureDialog.newInstance(0, "退出公会后，本周的成长任务将清空，确定退出吗？", "我要退出")
                        dialog.setOnSureClick(object : SureDialog.OnSureClickListener {
                            override fun onSure(position: Int) {
                                mvpPresenter.quitUnion(unionId)
                            }
                        })
                        dialog.show(childFragmentManager, "GuildInfoDialog")
                    }
                })

        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_guild_agreement)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Opens the page from WebUrl.sociatyAgreement in the shared web view
                        // screen.
                        CommonWebViewActivity.start(context, WebUrl.sociatyAgreement())
                    }
                })

        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_edit_guild_name)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Mode 1 and the current guildName go to the edit dialog; the confirmed
                        // text is passed straight to editUnionName with no local check.
                        FamilyInfoEditDialog.newInstance(1, guildName)
                                .setListener(object : FamilyInfoEditDialog.OnContentConfirmListener {
                                    override fun onConfirm(content: String) {
                                        mvpPresenter.editUnionName(unionId, content)
                                    }
                                }).show(childFragmentManager, "GuildInfoDialog")
                    }
                })
    }

    /**
     * Visibility depends only on role as read in onCreate, so it is set once each time the view is
     * created.
     */
    private fun initHeader() {
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_logout_guild)
                .visibility = if (role == 1) View.VISIBLE else View.GONE

        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_edit_guild_name)
                .visibility = if (FamilyRoles.isRoleGroupC(role)) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_guild_name)
                .text = guildName
    }

    private fun initRecyclerView() {

        val rv = requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_guild_info)

        rv.layoutManager = LinearLayoutManager(com.pelridor.xchat_framework.util.config.BasicConfig.INSTANCE.appContext)
        adapter = GuildInfoAdapter().apply {
            // The adapter gets guildInfoList itself, which stays empty until showGuildInfos fills
            // it.
            setData(guildInfoList)
        }
        rv.adapter = adapter
    }

    override fun showError(errorMsg: String) {
        ToastHelper.showShort(errorMsg)
    }

    override fun showGuildInfos(guildInfoBeanList: List<GuildInfoBean>) {
        // Clearing first means a null or empty result, as judged by ListUtils.isEmpty, leaves an
        // empty list rather than the previous rows; the whole list is then redrawn by
        // notifyDataSetChanged.
        guildInfoList.clear()
        if (!ListUtils.isEmpty(guildInfoBeanList)) {
            guildInfoList.addAll(guildInfoBeanList)
        }
        adapter!!.setData(guildInfoList)
        adapter!!.notifyDataSetChanged()
    }

    override fun onReset() {
        // Shows a review-pending toast, then closes this dialog.
        ToastHelper.showShort("申请成功，正在审核中...")
        dismiss()
    }

    override fun onNameChanged(newName: String) {
        // Updates only the shown title, then broadcasts the new name through
        // LiveEventBusUtils.postUpdateGuildName.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_guild_name).text = newName
        LiveEventBusUtils.postUpdateGuildName(newName)
    }

    companion object {

        /**
         * The values travel in the arguments Bundle, so onCreate can read them again when the
         * fragment is recreated.
         */
        fun newInstance(role: Int, unionId: Int, guildName: String): GuildInfoDialog {
            val guildInfoDialog = GuildInfoDialog()
            val bundle = Bundle()
            bundle.putInt("role", role)
            bundle.putInt("unionId", unionId)
            bundle.putString("guildName", guildName)
            guildInfoDialog.arguments = bundle
            return guildInfoDialog
        }
    }
}
