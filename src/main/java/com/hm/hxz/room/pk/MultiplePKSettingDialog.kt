/*
 * Shows a bottom dialog where the user picks mic seats, a PK type and a PK duration, then submits
 * a mic PK request. Clicks are routed through onClick. The type row opens
 * MultiplePKSettingTypeDialog, which reports the chosen type through a listener. The time row
 * opens an action sheet built from a label-to-seconds map. Submit reads the selected accounts from
 * PkMicAdapter and calls IPkCore.saveMicPk. pkType and pkTime hold the current choices, which the
 * pickers write and submit reads. The result arrives later through the CoreEvent callbacks, which
 * reach this fragment only while it is registered with CoreManager between onAttach and onDetach.
 */
package com.hm.hxz.room.pk

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.avroom.other.ActionItemFactory
import com.hm.hxz.room.pk.adapter.PkMicAdapter
import com.hm.hxz.room.widget.dialog.NewListDataDialog
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

class MultiplePKSettingDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated and null before that, so submitPk's safe call gives null and falls
     * to the toast branch.
     */
    private var micAdapter: PkMicAdapter? = null
    private var loadingDialog: DialogManager? = null
    private val tag = "PKSettingDialog"
    /**
     * PK duration in seconds; the default 60 matches the "60秒" entry, so that entry is highlighted
     * the first time the time sheet opens.
     */
    private var pkTime = 60
    /**
     * Sent unchanged to saveMicPk and handed to the type picker as its starting selection;
     * replaced whenever the picker is confirmed.
     */
    private var pkType = 2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration lets CoreManager deliver onMicPkSaveSuccess and onMicPkSaveFail here;
        // onDetach undoes it so a detached fragment gets no callbacks.
        CoreManager.addClient(this)
    }

    override fun onDetach() {
        super.onDetach()
        CoreManager.removeClient(this)
    }


    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
        // The observer is bound to this fragment's lifecycle, so it stops with the fragment; any
        // posted createPKDialogHide value, true or false, closes the dialog.
        observeDialogHide()
    }

    // 收到 createPKDialogHide 事件时关闭弹窗
    private fun observeDialogHide() {
        LiveEventBus.get("createPKDialogHide", Boolean::class.java).observe(this, Observer {
            dismiss()
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissing the underlying dialog, for example by back press or an outside touch since it
        // is cancelable, also removes the fragment.
        this.dismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        val v = inflater.inflate(
            R.layout.dialog_hxz_multiple_pk_setting,
            window?.findViewById<ViewGroup>(R.id.content),
            false
        )
        // A transparent background, full width and bottom gravity make the layout sit as a sheet
        // along the bottom edge; attachToRoot is false, so the content parent only supplies layout
        // params.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0x00000000))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_record).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_select_pk_type).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_select_pk_time).setOnClickListener(this)
        requireView().findViewById<DrawableTextView>(R.id.iv_pk_submit).setOnClickListener(this)

        // 初始化麦位列表
        requireView().findViewById<RecyclerView>(R.id.rv_mic).layoutManager = GridLayoutManager(context, 4)
        micAdapter = PkMicAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_mic).adapter = micAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_record -> {
                val dialog = NewListDataDialog.createPkHistory()
                dialog.showIn(childFragmentManager)
            }
            R.id.ll_select_pk_type -> {
                val dialog = MultiplePKSettingTypeDialog.createWithPkType(pkType)
                dialog.setOnTypeSelectListener(object : MultiplePKSettingTypeDialog.OnTypeSelectListener {
                    override fun onTypeSelected(type: Int) {
                        pkType = type
                        // Only PK_TYPE_PERSON_NUM gets the headcount label; every other type value
                        // shows the value label.
                        if (type == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
                            requireView().findViewById<TextView>(R.id.tv_pk_type).text = "按人数PK "
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_pk_type).text = "按价值PK "
                        }
                    }
                })
                dialog.showDialog(childFragmentManager)
            }
            R.id.ll_select_pk_time -> {
                // 选择 PK 时长
                val timeMap = linkedMapOf(
                    "30秒" to 30,
                    "60秒" to 60,
                    "90秒" to 90,
                    "180秒" to 180,
                    "5分钟" to 300,
                    "10分钟" to 600,
                    "20分钟" to 1200
                )
                // linkedMapOf keeps insertion order, so the sheet lists durations from shortest to
                // longest; the current pkTime is passed so its entry can be highlighted.
                showTimeSelectDialog(timeMap, pkTime)
            }
            R.id.iv_pk_submit -> {
                // 提交 PK
                submitPk()
            }
        }
    }

    /**
     * Builds one sheet item per map entry, in iteration order, and each click callback captures
     * its own seconds and label; with pkTime 300, only "5分钟" gets the highlight color.
     */
    fun showTimeSelectDialog(jsons: Map<String, Int>, selectedTime: Int) {
        // 使用 getLoadingDialog 获取 dialog
        val dialog = getLoadingDialog()
        val actionList = mutableListOf<ActionSheetItem>()
        jsons.forEach { (key, value) ->
            val i = ActionItemFactory.createItem(key, object : ActionItemFactory.ActionCallback {
                override fun onClick() {
                    setPkTime(value, key)
                }
            })
            if (value == selectedTime) {
                i.textColor = "#09CAA2"
            }
            actionList.add(i)
        }
        dialog.showActionSheet(actionList, getString(R.string.cancel))
    }

    /**
     * The label is updated through view?. so a callback arriving after the view is gone still sets
     * pkTime but skips the text.
     */
    private fun setPkTime(time: Int, label: String?) {
        pkTime = time
        // 更新界面显示
        view?.findViewById<TextView>(R.id.tv_pk_time)?.text = "$label "
    }

    private fun submitPk() {
        // 获取选中的麦位
        val selectedAccounts = micAdapter?.getSelectedAccounts()
        // The selection is a comma-joined account string, so a string with no comma means one
        // seat: "a" is rejected and "a,b" passes.
        if (selectedAccounts.isNullOrEmpty() || !selectedAccounts.contains(",")) {
            ToastHelper.showLong("请至少选择两人PK")
            return
        }

        // 显示加载中
        getLoadingDialog().showProgressDialog(context, "请稍后...")
        // Submit stays disabled until one of the save callbacks re-enables it, which blocks
        // repeated requests while one is pending.
        requireView().findViewById<DrawableTextView>(R.id.iv_pk_submit).isEnabled = false

        // 调用创建 PK 接口
        val roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        val uid = authCore.currentUid
        // The call returns no result here; success or failure comes back through the CoreEvent
        // methods below.
        CoreManager.getCore(IPkCore::class.java).saveMicPk(roomId, uid, pkType, selectedAccounts, pkTime)
    }

    // PK 创建成功
    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkSaveSuccess() {
        // On success the progress dialog is closed and the whole settings dialog is dismissed.
        requireView().findViewById<DrawableTextView>(R.id.iv_pk_submit).isEnabled = true
        getLoadingDialog().dismissDialog()
        dismiss()
    }

    // PK 创建失败
    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkSaveFail(msg: String) {
        // On failure the dialog stays open with submit re-enabled, so the user can change settings
        // and retry after seeing the returned message.
        requireView().findViewById<DrawableTextView>(R.id.iv_pk_submit).isEnabled = true
        getLoadingDialog().dismissDialog()
        ToastHelper.showShort(msg)
    }

    /**
     * Created on first use with the current activity and then reused for both the progress dialog
     * and the time action sheet; outside touches do not close it.
     */
    fun getLoadingDialog(): DialogManager {
        if (loadingDialog == null) {
            loadingDialog = DialogManager(activity)
            loadingDialog!!.setCanceledOnClickOutside(false)
        }
        return loadingDialog!!
    }
}
