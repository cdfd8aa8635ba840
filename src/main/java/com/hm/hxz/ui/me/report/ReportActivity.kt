/*
 * Collects a report against a user or room target (a category, a required description and up to
 * five photos) and sends it through ReportPresenter. Launch extras are read in onCreate and passed
 * to the presenter before any input. The photo grid is backed by photoPaths, whose last entry is
 * an add marker while fewer than five photos are chosen. The gallery and the camera both come back
 * through onActivityResult into that list. On submit, photos are uploaded first and the report is
 * sent from the upload observer. Without photos it is sent at once, and the presenter answers
 * through onReportSuccess or onReportError.
 */
package com.hm.hxz.ui.me.report

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.model.ReportModel
import com.hm.hxz.report.user.ReportPresenter
import com.hm.hxz.report.user.ReportView
import com.hm.hxz.ui.common.permission.PermissionActivity
import com.hm.hxz.ui.dynamic.PicassoImageLoader
import com.hm.hxz.ui.dynamic.upload.QiniuUploader
import com.hm.hxz.utils.ClickDebounce
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.pelridor.erban.libcommon.permission.PermissionHelper
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.bean.UploadImageResult

@CreatePresenter(presenterClass = ReportPresenter::class)
class ReportActivity : BaseMvpActivity<ReportView, ReportPresenter>(), View.OnClickListener, ReportView {

    companion object Launcher {
        /**
         * 举报
         */
        fun start(context: Context, type: Int, targetUid: Long, relationId: Int) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("targetUid", targetUid)
            intent.putExtra("relationId", relationId)
            context.startActivity(intent)
        }

        /**
         * 举报 大头贴 or 背景图
         */
        fun startForUser(context: Context, targetUid: Long, avatarUrl: String?, userPhotoUrls: String?) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("type", ReportModel.reportTypeUser)
            intent.putExtra("targetUid", targetUid)
            if (!TextUtils.isEmpty(avatarUrl)) {
                intent.putExtra("avatarUrl", avatarUrl)
            }
            if (!TextUtils.isEmpty(userPhotoUrls)) {
                intent.putExtra("userPhotoUrls", userPhotoUrls)
            }
            context.startActivity(intent)
        }
    }

    private var photoAdapter: ReportPhotoAdapter? = null //图片适配器
    private var reportTypes: MutableList<ActionSheetItem>? = null //举报类型集合

    private var avatarUrl: String? = null // 大头贴
    private var userPhotoUrls: String? = null // 背景墙

    private val maxPhotos = 5 // 照片最多选5张
    /**
     * Number of non-marker photos handed to the uploader in one submit; compared with
     * uploadedCount to decide when to send the report.
     */
    private var pendingUploadCount = 0 //待上传图片张数
    /**
     * Counts only successful uploads; reset to 0 at the start of every submit.
     */
    private var uploadedCount = 0 //已上传片图张数

    private var reportType = ReportModel.reportTypeUser // 举报类型 （用户、房间）

    /**
     * Chooses the presenter call in submitByMode: 0 sends the chosen category, 1 the avatar URL,
     * any other value the photo-wall URLs. selectReportType sets it to 0.
     */
    private var reportMode = 0 //举报模式
    private var targetUid = -1L //会被举报的人
    private var relationId = -1 //关联id

    /**
     * -1 means no category has been chosen yet, which submitReport rejects.
     */
    private var reportTypeId = -1 //被举报的类型
    private var description = "" // 描述
    /**
     * Gathers remote URLs as "url," entries during one upload batch; the trailing comma is
     * stripped when it is copied into photoUrls.
     */
    private val reportPhotos: StringBuilder = StringBuilder() //举报图片
    /**
     * Stays empty when no photos are attached, so the presenter then receives an empty string.
     */
    private var photoUrls = "" // 图片地址

    //照片缓存路径
    private val photoPaths: ArrayList<String> = ArrayList(5)

    //图片选择器
    private val imagePicker = ImagePicker.getInstance()
    /**
     * Handed to checkPermission when the direct camera permission request fails; its
     * superPermission callback opens the camera.
     */
    private val cameraPermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            openCamera()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_report)
        // Views and the upload observer are set up before the extras are read, so initViews cannot
        // rely on reportType or targetUid.
        initViews()

        //初始化参数
        reportType = intent.getIntExtra("type", -1)
        targetUid = intent.getLongExtra("targetUid", -1)
        relationId = intent.getIntExtra("relationId", -1)

        // Avatar and photo-wall URLs are only read for user reports; for rooms they stay null.
        if (reportType == ReportModel.reportTypeUser) {
            avatarUrl = intent.getStringExtra("avatarUrl")
            userPhotoUrls = intent.getStringExtra("userPhotoUrls")
        }

        // The presenter receives its target here, before any submit can reach it.
        mvpPresenter.setTarget(reportType, relationId, targetUid)
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        //配置图片选择器
        configImagePicker()

        //观察图片上传结果
        observeUploadResults()


        //toolbar标题栏
        findViewById<AppToolBar>(R.id.toolbar).setOnBackBtnListener(View.OnClickListener {
            finish()
        })

        //提交按钮
        findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this)

        //选择举报类型
        findViewById<TextView>(R.id.tv_report_type).setOnClickListener(this)

        //照片列表
        photoAdapter = ReportPhotoAdapter(this@ReportActivity)
        // Child taps come from the ids registered in ReportPhotoAdapter. Handlers change
        // photoPaths and then call notifyDataSetChanged so the grid shows the list given to the
        // adapter at setNewInstance.
        photoAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.iv_add_photo -> {
                        //需要获取权限，才能操作
                        showPhotoSourceDialog()
                    }

                    R.id.iv_delete -> {
                        // The delete button only shows on photo tiles, so position points at a
                        // real path. The marker is then appended if it is absent. Example: with
                        // five photos and no marker, deleting one leaves four and adds the marker
                        // back.
                        photoPaths.removeAt(position)

                        //添加 addPhoto 标记
                        if (photoPaths.size < maxPhotos && !photoPaths.contains(ReportPhotoAdapter.getAddPhotoMarker())) {
                            photoPaths.add(ReportPhotoAdapter.getAddPhotoMarker())
                        }
                        photoAdapter!!.notifyDataSetChanged()
                    }

                    else -> {
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).run {
            // Three tiles per row, matching the tile width ReportPhotoAdapter computes.
            layoutManager = GridLayoutManager(this@ReportActivity, 3) //每行3张
            adapter = photoAdapter
        }

        //默认添加 + 号
        photoPaths.add(ReportPhotoAdapter.getAddPhotoMarker())
        // The list starts with just the marker, so a size of 1 means no photos;
        // uploadSelectedPhotos relies on this.
        photoAdapter!!.setNewInstance(photoPaths)
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped, so a double tap on submit does not start two uploads or
        // two reports.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }

        when (v?.id) {
            R.id.tv_report_type -> {
                //选择举报类型
                showReportTypeDialog()
            }

            R.id.tv_confirm -> {
                //提交举报
                submitReport()
            }

            else -> {
            }
        }
    }

    /**
     * 配置图片选择器
     */
    private fun configImagePicker() {
        //配置选择器
        imagePicker.setImageLoader(PicassoImageLoader())
        imagePicker.setShowCamera(false)
        imagePicker.setCrop(false)
        imagePicker.setSaveRectangle(true)
        // openImageGrid replaces this limit with the number of free slots before each gallery
        // launch.
        imagePicker.setSelectLimit(9)

        imagePicker.setStyle(CropImageView.Style.RECTANGLE) // 裁剪框的形状
        imagePicker.setFocusWidth(800)
        imagePicker.setFocusHeight(800)
        imagePicker.setOutPutX(1000)
        imagePicker.setOutPutY(1000)
    }

    /**
     * 图片来源选择对话框
     */
    private fun showPhotoSourceDialog() {
        val items: MutableList<ActionSheetItem> = mutableListOf()
        items.add(ActionSheetItem("拍照上传", object : ActionSheetItem.ActionClickListener {
            override fun onClick() {
                // The camera opens directly when permission is granted. On failure the request
                // goes through checkPermission with an explanation string, whose callback also
                // opens the camera.
                PermissionHelper.requestPermissions(this@ReportActivity, object : PermissionHelper.PermissionCallback {
                    override fun PermissionSuccess() {
                        openCamera()
                    }

                    override fun PermissionFail() {
                        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA)
                    }
                }, Manifest.permission.CAMERA)
            }
        }))

        items.add(ActionSheetItem("本地相册", object : ActionSheetItem.ActionClickListener {
            override fun onClick() {
                openImageGrid()
            }
        }))

        dialogManager.showActionSheet(items, "取消", false)
    }

    /**
     * 打开图片选择网格
     */
    private fun openImageGrid() {
        // Treats the marker as the one extra entry, so size - 1 is the number of chosen photos and
        // the limit becomes the free slots. Example: two photos give size 3, selectedCount 2 and a
        // limit of 3.
        var selectedCount = photoPaths.size - 1
        if (selectedCount != maxPhotos) {
            selectedCount = maxPhotos - selectedCount
        } else {
            selectedCount = 1
        }
        imagePicker.setSelectLimit(selectedCount)

        //打开选择
        val intent = Intent(this, ImageGridActivity::class.java)
        // Request code 102 is the one onActivityResult checks; openCamera uses it too, so both
        // sources share one result path.
        startActivityForResult(intent, 102)
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        val imagePicker = ImagePicker.getInstance()
        // The shared picker instance is switched to single mode with no crop for the capture.
        imagePicker.setMultiMode(false)

        val imagePicker1 = ImagePicker.getInstance()
        imagePicker1.setCrop(false)

        //打开选择
        val intent = Intent(this, ImageGridActivity::class.java)
        // The "TAKE" extra asks ImageGridActivity to start with the camera instead of the grid.
        intent.putExtra("TAKE", true)

        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //图片结果
        if (resultCode == 1004) {
            if (data != null && requestCode == 102) {
                // The selected items arrive as a serializable list under "extra_result_items".
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                onImagesSelected(images)
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 添加选择照片
     */
    private fun onImagesSelected(images: List<ImageItem>) {
        if (ListUtils.isEmpty(images)) {
            return
        }

        // The marker is removed first so new paths follow the existing photos, and it is added
        // back at the end only while fewer than five remain. Example: three photos plus two picked
        // give five entries and no add tile.
        photoPaths.remove(ReportPhotoAdapter.getAddPhotoMarker())

        for (imageItem in images) {
            photoPaths.add(imageItem.path)
        }

        //添加 addPhoto 标记
        if (photoPaths.size < maxPhotos) {
            photoPaths.add(ReportPhotoAdapter.getAddPhotoMarker())
        }

        photoAdapter!!.notifyDataSetChanged()
    }

    /**
     * 批量上传图片
     */
    private fun observeUploadResults() {
        // 批量上传
        QiniuUploader.initExecutor(10)
        // Observes upload results on the "uploadImage" channel for this activity's lifetime. A
        // failure closes the progress dialog and is not counted, while each success adds its
        // remote URL.
        LiveEventBus.get("uploadImage", UploadImageResult::class.java).observe(this, object : Observer<UploadImageResult> {
            override fun onChanged(result: UploadImageResult) {

                if (!result!!.isSuccess) {
                    // 批量上传 中断
                    dialogManager.dismissDialog()
                    toast("举报失败，图片上传出错")

                } else {
                    uploadedCount++
                    reportPhotos.append(result.remoteUrl).append(",")
                }

                // Sends the report once the count of successes equals the pending count. Example:
                // with three photos, the third success makes uploadedCount 3, photoUrls becomes
                // "u1,u2,u3" and submitByMode runs.
                if (pendingUploadCount == uploadedCount) {
                    //循环结束
                    photoUrls = reportPhotos.removeSuffix(",").toString()
                    submitByMode()
                }
            }
        })
    }


    /**
     * [举报] 选择举报类型
     */
    private fun showReportTypeDialog() {
        // Built once per activity and reused, since reportType does not change after onCreate.
        if (this.reportTypes == null) {
            reportTypes = ArrayList(7)

            // Room reports add a room-name option with id 7 and user reports a nickname option
            // with id 6; ids 1 to 4 are common to both, and any other type gets only those four.
            if (reportType == ReportModel.reportTypeRoom) {
                reportTypes!!.add(ActionSheetItem("举报房名", object : ActionSheetItem.ActionClickListener {
                    override fun onClick() {
                        selectReportType(7, "举报房名")
                    }
                }))
            } else if (reportType == ReportModel.reportTypeUser) {
                reportTypes!!.add(ActionSheetItem("举报昵称", object : ActionSheetItem.ActionClickListener {
                    override fun onClick() {
                        selectReportType(6, "举报昵称")
                    }
                }))
            }

            reportTypes!!.add(ActionSheetItem("政治敏感", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    selectReportType(1, "政治敏感")
                }
            }))
            reportTypes!!.add(ActionSheetItem("色情低俗", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    selectReportType(2, "色情低俗")
                }
            }))
            reportTypes!!.add(ActionSheetItem("广告骚扰", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    selectReportType(3, "广告骚扰")
                }
            }))
            reportTypes!!.add(ActionSheetItem("人身攻击", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    selectReportType(4, "人身攻击")
                }
            }))
        }

        if (dialogManager != null) {
            dialogManager.showActionSheetDialog(reportTypes, "取消")
        }
    }

    /**
     * [举报]  选择举报类型
     */
    private fun selectReportType(reporType: Int, reportName: String?) {
        // Picking any category sets the mode to 0, so the report goes through submitReport with
        // this id.
        reportMode = 0
        reportTypeId = reporType

        findViewById<TextView>(R.id.tv_report_type).text = reportName
    }

    /**
     * [举报] 提交举报
     */
    private fun submitReport() {
        //判断必要参数
        if (reportTypeId == -1) {
            // The category is checked first, then the description; either failing stops before any
            // upload starts.
            toast("请选择举报类型")
            return
        }

        //描述
        val text = findViewById<EditText>(R.id.et_desc).text
        // Trimmed so a description made only of spaces counts as empty.
        description = text.trim().toString()

        if (TextUtils.isEmpty(description)) {
            toast("请描述您的问题，感谢您的宝贵意见")
            return
        }

        //上传图片
        if (!uploadSelectedPhotos()) {
            // uploadSelectedPhotos returns true after starting uploads and showing its own dialog,
            // and the report then waits for the observer. With no photos the plain progress dialog
            // is shown and the report is sent now.
            dialogManager.showProgressDialog(this)

            //无图片，直接提交举报
            submitByMode()
        }
    }

    /**
     * 按举报模式 提交
     */
    private fun submitByMode() {
        if (reportMode == 0) {
            mvpPresenter.submitReport(reportTypeId, description, photoUrls)
        } else if (reportMode == 1) {
            // Modes 1 and 2 dereference URLs that are only read for user reports, so they need
            // startForUser to have passed the matching extra.
            mvpPresenter.reportAvatar(avatarUrl!!, description, photoUrls)
        } else {
            mvpPresenter.reportUserPhotos(userPhotoUrls!!, description, photoUrls)
        }
    }

    /**
     * [举报] 上传图片
     */
    private fun uploadSelectedPhotos(): Boolean {
        // Counters and the URL buffer are reset on every submit so a new attempt after a failed
        // batch starts from zero.
        uploadedCount = 0
        pendingUploadCount = 0
        reportPhotos.setLength(0)

        //循环上传图片, 至少大于1 看是否有选择图片
        if (photoPaths.size > 1) {
            dialogManager.showProgressDialogWithText(this, "正在上传...")

            //获取上传张数
            pendingUploadCount = if (photoPaths.contains(ReportPhotoAdapter.getAddPhotoMarker())) {
                photoPaths.size - 1
            } else {
                photoPaths.size
            }

            // All uploads start here before any result is handled; URLs are appended in the order
            // their results arrive.
            for (i in 0 until photoPaths.size) {
                if (photoPaths[i] != ReportPhotoAdapter.getAddPhotoMarker()) {
                    QiniuUploader.startUpload(false, photoPaths[i])
                }
            }
            return true
        }
        return false
    }

    /**
     * Closes whichever progress dialog is open and leaves the screen.
     */
    override fun onReportSuccess() {
        dialogManager.dismissDialog()

        toast("举报成功，我们会尽快为您处理")
        finish()
    }

    /**
     * Keeps the screen and its input so the user can submit again.
     */
    override fun onReportError(error: String?) {
        dialogManager.dismissDialog()

        toast(error)
    }

}
