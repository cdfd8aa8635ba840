/*
 * Shows an app-update prompt from a CheckUpdataBean passed in through the fragment arguments, and
 * starts the APK download with the azhon DownloadManager when the update button is tapped. Create
 * it with newInstance, because onViewCreated reads the bean back from the "data" argument and
 * onStart then uses that lateinit field. Status 3 makes the update forced: the skip button and
 * divider are hidden, the dialog cannot be cancelled, and the dialog stays open to show download
 * progress.
 */
package com.hm.hxz.ui.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.azhon.appupdate.dialog.NumberProgressBar
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.widget.dialog.BaseDialog
import com.pelridor.erban.libcommon.widget.dialog.ViewHolder
import com.pelridor.xchat_core.user.bean.CheckUpdataBean
import com.pelridor.xchat_framework.util.util.SpUtils
import java.io.Serializable

class YYUpdateDialog : BaseDialog() {
    /**
     * Fallback download address, replaced in onViewCreated only when the bean supplies a non-empty
     * URL.
     */
    private var downloadUrl = "http://pic.download.example/update.apk"
    private var forceUpdate = false

    private lateinit var checkBean: CheckUpdataBean

    override fun getLayoutId() = R.layout.dialog_hxz_update

    override fun convertView(holder: ViewHolder?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is not nullable, so a dialog created without a "data" argument throws here.
        checkBean = arguments?.get("data") as CheckUpdataBean
        if (!TextUtils.isEmpty(checkBean.downloadUrl)) {
            downloadUrl = checkBean.downloadUrl
        }

        forceUpdate = checkBean.status == 3 //检查更新: 3强制升级，4可选升级

        //版本描述
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_version).text = "新版本 V" + checkBean.updateVersion
        view.findViewById<TextView>(ResourceIds.ViewIds.tv_desc).text = checkBean.updateVersionDesc
        //强制更新 隐藏取消按钮
        view.findViewById<ImageView>(ResourceIds.ViewIds.tv_next).visibility = if (forceUpdate) View.GONE else View.VISIBLE
        view.findViewById<View>(ResourceIds.ViewIds.vw_line).visibility = if (forceUpdate) View.GONE else View.VISIBLE

        //更新
        view.findViewById<ImageView>(ResourceIds.ViewIds.tv_update).setOnClickListener { startDownload() }

        //下次提醒
        view.findViewById<ImageView>(ResourceIds.ViewIds.tv_next).setOnClickListener {
            val start = System.currentTimeMillis()
            // Stores the skip time in milliseconds under "updataDialogDissTime"; nothing in this
            // class reads it back.
            SpUtils.putPref(context, "updataDialogDissTime", start)
            dismiss()
        }
    }

    companion object {
        fun newInstance(bean: CheckUpdataBean): YYUpdateDialog {
            val args = Bundle()
            args.putSerializable("data", bean as Serializable)
            val fragment = YYUpdateDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog!!.window != null && context != null) {
            // Only status 4 allows cancelling by back press or outside touch, so every other
            // status, not just 3, keeps the dialog modal.
            dialog!!.setCanceledOnTouchOutside(checkBean.status == 4)
            dialog!!.setCancelable(checkBean.status == 4)
        }
    }

    /**
     * 开始下载
     */
    private fun startDownload() {
        val updateManager = com.azhon.appupdate.manager.DownloadManager.getInstance(context)
        updateManager.setApkName("yueyuexingqiu.apk")
                .setApkUrl(downloadUrl)
                .setSmallIcon(R.mipmap.ic_launcher)
        if (forceUpdate) {
            val config = com.azhon.appupdate.config.UpdateConfiguration()
                    .setOnDownloadListener(object : com.azhon.appupdate.listener.OnDownloadListenerAdapter() {
                        override fun downloading(total: Int, current: Int) {
                            // Converts counts to a percentage, e.g. 512 of 2048 gives 0.25 * 100 =
                            // 25. The double keeps integer division from rounding every partial
                            // value down to 0.
                            requireView().findViewById<NumberProgressBar>(ResourceIds.ViewIds.progressBar).progress = (current.toDouble() / total * 100).toInt()
                        }
                    })
            updateManager.setConfiguration(config)
            requireView().findViewById<NumberProgressBar>(ResourceIds.ViewIds.progressBar).visibility = View.VISIBLE
        }
        updateManager.download()

        // An optional update closes the dialog at once and leaves the download running. A forced
        // one stays open to show progress.
        if (!forceUpdate) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
