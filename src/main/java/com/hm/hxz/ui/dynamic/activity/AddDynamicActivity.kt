/*
 * Lets the user compose and publish a post made of trimmed text, up to nine photos, an optional
 * recorded audio clip and an optional topic. Photo paths are kept in photoPaths, where a "0" entry
 * stands for the add tile; picker results and deletions rebuild that list and push it into
 * AddPhotoAdapter. Recording goes through RecordAudioDialog, which reports back through
 * onAudioSelected, and playback of that file goes through AudioPlayManager. On send, each local
 * file is passed to QiniuUploader, and results are read from the "uploadImage" LiveEventBus
 * channel observed in initUpload. Once the result count matches uploadCount, the presenter's
 * publishDynamic runs, and onPublishSuccess or onPublishError ends the flow.
 */
package com.hm.hxz.ui.dynamic.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.utils.ImageSelector
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.mvp.dynamic.DynamicPresenter
import com.hm.hxz.mvp.dynamic.DynamicView
import com.hm.hxz.ui.common.permission.PermissionActivity
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.dynamic.upload.QiniuUploader
import com.hm.hxz.ui.dynamic.adapter.AddPhotoAdapter
import com.hm.hxz.ui.dynamic.dialog.RecordAudioDialog
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.pelridor.erban.libcommon.permission.PermissionHelper
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_core.bean.UploadImageResult
import com.pelridor.xchat_core.user.bean.TopicBean
import java.io.File

/**
 * 发布动态
 */
@CreatePresenter(presenterClass = DynamicPresenter::class)
class AddDynamicActivity : BaseMvpActivity<DynamicView, DynamicPresenter>(), View.OnClickListener, DynamicView, AddPhotoAdapter.OnPhotoActionListener, RecordAudioDialog.RecordAudioListener {
    //发布图片适配器
    private lateinit var photoAdapter: AddPhotoAdapter
    //需要上传图片的个数
    private var uploadCount: Int = 0
    //当前已经上传的个数
    private var uploadedCount: Int = 0
    /**
     * Created once in initAudioPlay during onCreate and released in onDestroy; the non-null
     * assertions in onClick rely on onCreate having already run.
     */
    private var audioPlayManager: AudioPlayManager? = null
    /**
     * Duration from onAudioSelected, sent with publishDynamic from the upload observer;
     * resetRecording sets it back to 0.
     */
    private var recordDuration: Int = 0
    private var topicBean: TopicBean? = null
    /**
     * Drives the audio bar's visibility in updateRecordTime and decides whether tapping record
     * must first confirm discarding the existing clip.
     */
    private var hasAudio: Boolean = false
    /**
     * Chosen just before showDiscardDialog: 0 picks the leave-screen prompt and finish, 1 deletes
     * the recording, any other value deletes it and reopens the recorder.
     */
    private var actionType: Int = 0
    /**
     * Local photo paths plus at most one "0" placeholder, which is kept last and dropped once nine
     * real photos are present.
     */
    private val photoPaths = mutableListOf<String>()
    //上传成功的url
    private val remotePaths = mutableListOf<String>()
    /**
     * Captured in submitDynamic and reused by the upload observer, so the text sent is what was in
     * the field when send was tapped.
     */
    private var content: String = ""
    /**
     * Request code given to ImageSelector and matched first in onActivityResult.
     */
    private var pickRequestCode = 17
    /**
     * An empty value means no recording, and submitDynamic uses that to decide whether audio is
     * uploaded.
     */
    private var audioPath: String = ""
    /**
     * Filled by an audio upload result and passed to publishDynamic; an empty string is sent when
     * no audio was uploaded.
     */
    private var remoteAudioUrl = ""

    /**
     * The order here matters: the placeholder is added before the grid is built so the grid opens
     * with the add tile, and updateRecordTime(0) hides the audio bar because hasAudio is still
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_add_dynamic)
        initClickListener()
        updateRecordTime(0)
        addAddButton()
        initPhotoGrid()
        initUpload()
        initAudioPlay()
        initTopic()
        remotePaths.clear()
    }

    private fun initTopic() {
        // Launcher.start always attaches this bundle, but it holds "topicData" only when a topic
        // was passed.
        val bundle = intent.getBundleExtra("bundle")
        val data = bundle?.getSerializable("topicData")
        if (data != null) {
            this.topicBean = data as TopicBean
            showTopic()
        }
    }

    private fun initAudioPlay() {
        if (null == audioPlayManager) {
            // mAudioPlayListener is a property set at construction, so it is already assigned when
            // onCreate reaches this point.
            audioPlayManager = AudioPlayManager(this, null, mAudioPlayListener)
        }
    }

    private fun initPhotoGrid() {
        findViewById<RecyclerView>(R.id.rlv_add_dynamic_image).apply {
            layoutManager = GridLayoutManager(this@AddDynamicActivity, 3)
        }
        // The adapter receives the photoPaths list itself, and later calls to setPhotos pass the
        // same list again.
        photoAdapter = AddPhotoAdapter(this).apply {
            setPhotos(photoPaths)
            listener = this@AddDynamicActivity
        }
        findViewById<RecyclerView>(R.id.rlv_add_dynamic_image).adapter = photoAdapter
        photoAdapter.notifyDataSetChanged()
    }

    private fun addAddButton() {
        // With nine real photos no placeholder is added, so the grid never goes beyond nine items.
        if (photoPaths.size < 9) {
            photoPaths.add("0") // 占位，作为“添加”按钮
        }
    }

    /**
     * Opens the camera or gallery for a single compressed image; the result comes back under 909
     * for camera or 188 for gallery, and onActivityResult reads its paths from PictureSelector.
     */
    private fun openImagePicker(isCamera: Boolean, requestCode: Int) {
        val picSelector = PictureSelector.create(this)
        val selectMode = if (isCamera) picSelector.openCamera(PictureMimeType.ofImage()) else picSelector.openGallery(PictureMimeType.ofImage())
        selectMode.imageEngine(PictureImageEngine.getInstance())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(true)
                .isUseCustomCamera(true)
                .setLanguage(requestCode)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .isAndroidQTransform(false)
                .setRequestedOrientation(-1)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .isPreviewImage(false)
                .isPreviewVideo(false)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .isCompress(true)
                .compressQuality(90)
                .minimumCompressSize(100)
                .forResult(if (isCamera) 909 else 188)
    }

    private fun initClickListener() {
        findViewById<ImageView>(R.id.iv_add_dynamic_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_dynamic_delete_record).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_dynamic_sel_tag).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_add_dynamic_sel_tag).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_dynamic_send).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_dynamic_recording).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_record_audio).setOnClickListener(this)
        // The counter only displays length and enforces no limit here: typing 12 characters shows
        // "12/300".
        findViewById<EditText>(R.id.et_add_dynamic_content).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(R.id.tv_content_hint).text = "0/300"
                } else {
                    findViewById<TextView>(R.id.tv_content_hint).text = "${s.length}/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

    }

    /**
     * Visibility follows hasAudio rather than recordTime, so callers set hasAudio before calling
     * this.
     */
    private fun updateRecordTime(recordTime: Int) {
        findViewById<RelativeLayout>(R.id.rl_record_audio_bar).visibility = if (hasAudio) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_record_audio_time).text = "$recordTime"
    }

    private fun showTopic() {
        // When a topic is set, this icon switches to the delete graphic, and onClick treats a tap
        // on it as clearing the topic.
        findViewById<ImageView>(R.id.iv_add_dynamic_sel_tag).setImageResource(if (null != topicBean) R.drawable.ic_hxz_add_dynamic_photo_delete else R.drawable.ic_dynamic_hxz_add_right_arrow)

        findViewById<TextView>(R.id.tv_add_dynamic_tag).text = if (null != topicBean) topicBean!!.topicTitle else "添加话题"
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Back asks for confirmation only when hasUnsavedContent finds text, audio, a topic or
            // a photo; otherwise the screen closes at once.
            R.id.iv_add_dynamic_back -> if (hasUnsavedContent()) {
                actionType = 0
                showDiscardDialog()
            } else finish()
            R.id.tv_add_dynamic_send -> submitDynamic()
            R.id.rl_add_dynamic_sel_tag -> TopicActivity.start(1, this)
            // The tag icon clears a chosen topic, otherwise it opens topic selection like the row;
            // a picked topic returns as "selTopic" in onActivityResult.
            R.id.iv_add_dynamic_sel_tag -> if (null != topicBean) {
                topicBean = null
                showTopic()
            } else TopicActivity.start(1, this)
            R.id.iv_add_dynamic_delete_record -> {
                actionType = 1
                showDiscardDialog()
            }
            // Toggles playback of the local recording; the animated icon is shown before the file
            // check, and mAudioPlayListener restores the static icon when playback ends.
            R.id.rl_record_audio -> {
                val file = File(audioPath)
                if (!audioPlayManager!!.isPlaying) {
                    ImageLoader2.loadGif(this, R.drawable.anim_hxz_play_audio, findViewById(R.id.iv_audio))
                    if (file.exists()) {
                        audioPlayManager!!.setDataSource(file.path)
                        audioPlayManager!!.play()
                    }

                } else {
                    findViewById<ImageView>(R.id.iv_audio).setImageResource(R.drawable.ic_hxz_record_audio_tag)
                    audioPlayManager!!.stopPlay()
                }
            }
            // Storage and microphone permissions are required before recording; with a clip
            // already present, actionType 2 makes the confirm dialog discard it and then reopen
            // the recorder.
            R.id.tv_add_dynamic_recording -> checkPermission(object : PermissionActivity.PermissionCallback {
                override fun superPermission() {
                    if (hasAudio) {
                        actionType = 2
                        showDiscardDialog()
                    } else showRecordDialog()
                }


            }, R.string.ask_again, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun showRecordDialog() {
        // Not cancelable, so the dialog closes only through its own controls; a finished recording
        // arrives in onAudioSelected.
        RecordAudioDialog().apply {
            setCancelable(false)
            setListener(this@AddDynamicActivity)
        }.show(supportFragmentManager, "AddDynamicActivity")
    }

    override fun onDestroy() {
        super.onDestroy()
        audioPlayManager?.release()
    }

    /**
     * Example: two photos plus audio remove the placeholder, set uploadCount to 3, queue the audio
     * and then both photos; with neither photos nor audio, publishDynamic is called directly with
     * empty URLs and duration 0.
     */
    private fun submitDynamic() {
        content = findViewById<EditText>(R.id.et_add_dynamic_content).text.toString().trim()


        if (TextUtils.isEmpty(content)) {
            toast("请输入动态内容")
            return
        }


        dialogManager.showLoadingDialog(this, "正在上传...")
        // Counters and collected URLs are reset so results from an earlier attempt cannot count
        // toward this one.
        uploadedCount = 0
        uploadCount = 0
        remotePaths.clear()
        remoteAudioUrl = ""
        // The placeholder is removed so it is neither uploaded nor counted; the grid is not
        // refreshed here.
        photoPaths.remove("0")
        if (!ListUtils.isEmpty(photoPaths)) {
            uploadCount = photoPaths.size
            if (!TextUtils.isEmpty(audioPath)) {
                uploadCount++
                QiniuUploader.startUpload(true, audioPath)
            }
            showLoading()
            photoPaths.forEach {
                QiniuUploader.startUpload(false, it)
            }
        } else {
            if (!TextUtils.isEmpty(audioPath)) {
                uploadCount++
                QiniuUploader.startUpload(true, audioPath)
            } else
                mvpPresenter.publishDynamic(content, "", "", 0, topicBean?.topicId ?: 0)
        }
    }

    /**
     * The ImageSelector branch reads "select_result" paths; the when below handles the
     * PictureSelector codes and the topic result, and is skipped when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == pickRequestCode) {
            val list: ArrayList<String>? = data!!.getStringArrayListExtra("select_result")
            PictureSelector.obtainMultipleResult(data)
            if (!ListUtils.isEmpty(list)) {
                list?.let {
                    addSelectedPhotos(it)
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }

        if (data == null) return

        when (requestCode) {
            // Paths from PictureSelector go through the same addSelectedPhotos path as
            // ImageSelector results.
            909, 188 -> addSelectedPhotos(PictureSelector.obtainMultipleResult(data).map { it.path })
            101 -> {
                val topicInfo = data.getSerializableExtra("selTopic")
                if (topicInfo != null) {
                    topicBean = topicInfo as TopicBean
                    showTopic()
                }
            }
        }
    }

    /**
     * Example: [p1, p2, "0"] plus [a, b, c] becomes [p1, p2, "0", a, b, c]; removing "0" and
     * calling addAddButton moves the placeholder back to the end, and it is left out once nine
     * photos are present.
     */
    private fun addSelectedPhotos(paths: List<String>) {
        if (ListUtils.isEmpty(paths)) return
        paths.forEach { photoPaths.add(it) }
        photoPaths.remove("0")
        addAddButton()
        photoAdapter.setPhotos(photoPaths)
        photoAdapter.notifyDataSetChanged()
    }

    override fun onPhotoClick(position: Int, isAddButton: Boolean) {
        if (isAddButton) {
            openGalleryPicker()
        }
    }

    private fun openCameraPicker() {
        openImagePicker(true, 1)
    }


    /**
     * The selectable count subtracts the placeholder-inclusive size from 10: three photos plus
     * placeholder give size 4, so six more can be chosen, for nine in total; refused storage
     * permission falls back to the camera permission request.
     */
    private fun openGalleryPicker() {
        PermissionHelper.requestPermissions(this, object : PermissionHelper.PermissionCallback {
            override fun PermissionSuccess() {
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        //设置最大选中图片数
                        .setMaxSelectCount(10 - photoPaths.size)
                        .start(this@AddDynamicActivity, pickRequestCode)
            }

            override fun PermissionFail() {
                requestCameraPermission()
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /**
     * Removing and re-adding the placeholder keeps it last; when nine photos drop to eight, the
     * count stays nine, so the extra insert notification covers the returning tile.
     */
    override fun onDeleteClick(position: Int) {
        // The count the grid shows; photoPaths may have lost its placeholder to a failed submit.
        val oldCount = photoAdapter.itemCount
        photoPaths.removeAt(position)
        photoPaths.remove("0")
        addAddButton()
        photoAdapter.setPhotos(photoPaths)
        photoAdapter.notifyItemRemoved(position)
        // A reappearing placeholder keeps the count unchanged, so it is announced as inserted.
        if (photoAdapter.itemCount == oldCount) photoAdapter.notifyItemInserted(oldCount - 1)
        // Rebinds everything from the removed position onward so items that shifted up show their
        // new positions.
        photoAdapter.notifyItemRangeChanged(position, photoPaths.size)
    }

    /**
     * Reached only from requestCameraPermission, which runs when the gallery's storage permission
     * request fails.
     */
    private val cameraPermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() = openCameraPicker()
    }

    private fun requestCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA)
    }


    /**
     * Called both by the presenter and by the upload observer when a file upload fails.
     */
    override fun onPublishError(error: String) {
        hideStatus()
        dialogManager.dismissDialog()
        toast(error)
    }

    /**
     * 发布成功
     */
    override fun onPublishSuccess() {
        dialogManager.dismissDialog()
        hideStatus()
        toast("发布成功正在审核，请耐心等待~")
        finish()
    }


    /*
     * 上传文件队列监听
     * */
    private fun initUpload() {
        // Runs on every onCreate, before the observer that collects upload results is registered.
        QiniuUploader.initExecutor(10)
        // Observed with this activity as the lifecycle owner, so results are delivered only while
        // the screen is alive.
        LiveEventBus.get("uploadImage", UploadImageResult::class.java).observe(this, Observer { result ->
            if (!result.isSuccess) {
                // A failed result lowers uploadedCount and reports the error immediately.
                --uploadedCount
                onPublishError("发布失败")
            } else {
                ++uploadedCount
                // The audio URL and photo URLs are kept apart so publishDynamic gets them as
                // separate arguments.
                if (result.isAudio) remoteAudioUrl = result.remoteUrl
                else remotePaths.add(result.remoteUrl)
            }
            // Example: uploadCount 3 (two photos and audio) publishes after the third successful
            // result, with the joined photo URLs and the stored audio URL.
            if (uploadCount == uploadedCount) {
                mvpPresenter.publishDynamic(content, joinRemotePaths(), remoteAudioUrl, recordDuration, topicBean?.topicId
                        ?: 0)
            }
        })
    }


    /**
     * Records the path and duration that submitDynamic and playback later read, then shows the
     * audio bar with the duration.
     */
    override fun onAudioSelected(audioDuration: Int, rUrl: String) {
        audioPath = rUrl
        recordDuration = audioDuration
        hasAudio = true
        updateRecordTime(audioDuration)
    }


    /**
     * Example: ["a", "b"] first builds "a,b,", and the last character is cut to give "a,b"; a
     * single URL is returned as is, an empty list gives "", and "0" entries are skipped when there
     * are several.
     */
    private fun joinRemotePaths(): String {
        var joinedPaths = ""

        if (!ListUtils.isEmpty(remotePaths)) {
            if (remotePaths.size == 1) {
                joinedPaths = remotePaths[0]
            } else {
                remotePaths.forEach { s: String? ->
                    if ("0" == s) return@forEach
                    joinedPaths += "$s,"
                }
                joinedPaths = joinedPaths.substring(0, joinedPaths.length - 1)
            }

        }
        return joinedPaths
    }


    /**
     * Every end state (completion, interruption, error) puts back the static icon that onClick
     * replaced with the animation.
     */
    private val mAudioPlayListener = object : OnPlayListener {

        override fun onPrepared() {
        }

        override fun onCompletion() {
            findViewById<ImageView>(R.id.iv_audio).setImageResource(R.drawable.ic_hxz_record_audio_tag)
        }

        override fun onInterrupt() {
            findViewById<ImageView>(R.id.iv_audio).setImageResource(R.drawable.ic_hxz_record_audio_tag)
        }

        override fun onError(s: String) {
            findViewById<ImageView>(R.id.iv_audio).setImageResource(R.drawable.ic_hxz_record_audio_tag)
        }

        override fun onPlaying(l: Long) {

        }
    }

    /**
     * The photo check uses size > 1 because the placeholder alone makes the size 1.
     */
    private fun hasUnsavedContent(): Boolean {

        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_add_dynamic_content).text.toString().trim())) return true
        if (hasAudio) return true
        if (null != topicBean) return true
        return (!ListUtils.isEmpty(photoPaths)) && photoPaths.size > 1
    }

    private fun showDiscardDialog() {
        // The first message is used only for actionType 0; every other value shows the
        // audio-discard prompt, and onCancel leaves everything as it was.
        dialogManager.showConfirmDialog(if (actionType == 0) "确认放弃发布动态吗？" else "是否放弃当前录制音频？", true, object : DialogManager.ConfirmListener {
            override fun onCancel() {}

            override fun onOk() {
                when (actionType) {
                    0 -> finish()
                    1 -> resetRecording()
                    else -> {
                        resetRecording()
                        showRecordDialog()
                    }
                }
            }
        })
    }

    /**
     * hasAudio is cleared before updateRecordTime so the audio bar is hidden again.
     */
    private fun resetRecording() {
        hasAudio = false
        audioPath = ""
        recordDuration = 0
        updateRecordTime(0)
    }

    companion object Launcher {

        /**
         * Any non-null topic is put into the bundle as "topicData", which initTopic reads back to
         * preselect it.
         */
        fun start(context: Context, topic: TopicBean?) {
            val starter = Intent(context, AddDynamicActivity::class.java)
            val bundle = Bundle()
            if (topic != null)
                bundle.putSerializable("topicData", topic)
            starter.putExtra("bundle", bundle)
            context.startActivity(starter)
        }
    }
}
