/*
 * Shows a dialog anchored to the bottom of the screen that records a voice clip through
 * AudioPlayAndRecordManager, lets the user play it back, and passes its rounded length in seconds
 * and its file path to a RecordAudioListener. One integer, recordState, drives the screen: clicks
 * on the main button branch on it, recorder and player callbacks change it, and refreshViews
 * redraws the icon, hint and buttons from it. A Chronometer tick listener shows elapsed time
 * during a take, and the recorder's success callback decides whether the clip is kept. setListener
 * must be called before the complete button is used, and dismiss stops and releases both managers.
 */
package com.hm.hxz.ui.dynamic.dialog

import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.graphics.drawable.ColorDrawable
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.pelridor.xchat_core.audio.AudioPlayAndRecordManager
import com.pelridor.xchat_core.audio.AudioPlayManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_hxz_record_audio.*
import java.io.File

/**
 * 录制音频Dialog
 */
class RecordAudioDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * 状态0：初始状态
     * 状态1：正在录制
     * 状态2：录制完成
     * 状态3：播放中
     */
    private var recordState = 0  // idle, recording, done, playing
    private var audioManager: AudioPlayAndRecordManager? = null
    private var audioRecorder: AudioRecorder? = null
    private var audioFile: File? = null
    /**
     * Length in seconds of the last kept take, set only by onRecordSuccess. A value of 0 means
     * there is nothing usable, and the complete button then refuses.
     */
    private var recordSeconds: Int = 0
    /**
     * Decides what OK in the discard confirmation does: true resets to state 0 for a new take,
     * false closes the dialog. The restart and close handlers set it just before the confirmation
     * opens.
     */
    private var restarting: Boolean = false
    private var playManager: AudioPlayManager? = null

    /**
     * Seconds shown on the chronometer. A value of -1 marks that the next tick is the first of a
     * take, and that tick seeds the count from the chronometer base, which resetChronometer sets
     * to 0.
     */
    var elapsedSeconds = -1L

    private var recordListener: RecordAudioListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initManagers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 获取Dialog的窗口
        val window = dialog!!.window!!
        // 创建一个要显示的布局View
        val view = inflater.inflate(R.layout.dialog_hxz_record_audio, window.findViewById(android.R.id.content) as ViewGroup?
                , false)
        // 去掉Dialog默认外边框
        window.decorView.setPadding(0, 0, 0, 0)
        // 设置透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置窗口出现和关闭的动画样式
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        // 使窗口填充整个屏幕宽度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置窗口从底部弹出
        window.setGravity(Gravity.BOTTOM)

        return view

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImageLoader2.loadImage(context, R.drawable.anim_hxz_record_paly_audio, iv_anim_play_audio)
        bindClickListeners()
    }

    private fun initManagers() {
        audioManager = AudioPlayAndRecordManager.getInstance()
        // The guard keeps a repeated call from building a second player. playListener is a
        // property, so it already exists when this runs.
        if (playManager == null) {
            playManager = AudioPlayManager(this.context, null, playListener)
        }
    }

    private fun bindClickListeners() {
        iv_record_audio.setOnClickListener(this)
        tv_restart_record.setOnClickListener(this)
        tv_complete_record.setOnClickListener(this)
        iv_close_record.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (ClickDebounce.isFastDoubleClick()) return
        when (v!!.id) {
            R.id.iv_close_record -> {
                restarting = false
                // With nothing recorded yet the dialog closes at once. Any other state asks for
                // confirmation first, and restarting=false makes OK close the dialog.
                if (recordState == 0) {
                    dismiss()
                } else {
                    showDiscardDialog()
                }
            }
            R.id.iv_record_audio -> {
                // The animation is hidden before branching. togglePlayback shows it again only
                // when it starts playback.
                updatePlayAnim(true)
                when (recordState) {
                    // State 0 starts a take and state 1 stops it. States 2 and 3 both go to
                    // togglePlayback, which asks the player whether it is playing.
                    0 -> startRecording()
                    1 -> stopRecording()
                    else -> togglePlayback()
                }
            }
            R.id.tv_restart_record -> {
                restarting = true
                showDiscardDialog()
            }
            R.id.tv_complete_record -> {
                Log.d("onRecordCallback", "tv_complete_record : $recordSeconds ${audioFile?.path}")
                //完成前先判定是否有音频文件录制
                if (recordSeconds != 0 && audioFile != null && !TextUtils.isEmpty(audioFile!!.path)) {
                    dismiss()
                    recordListener!!.onAudioSelected(recordSeconds, audioFile!!.path)
                } else {
                    ToastHelper.showShort("\u8bf7\u5148\u5f55\u97f3")
                }
            }
            else -> {
            }
        }
    }

    private fun togglePlayback() {
        recordState = 3
        refreshViews()
        if (playManager == null || audioFile == null) {
            return
        }
        // Whether to start or stop depends on the player's isPlaying, not on recordState. A manual
        // stop returns to state 2 here; a natural end returns through playListener.onCompletion.
        if (!playManager!!.isPlaying()) {
            iv_anim_play_audio.visibility = View.VISIBLE
            updatePlayAnim(false)
            playManager!!.setDataSource(audioFile!!.path)
            playManager!!.play()
        } else {
            updatePlayAnim(true)
            playManager!!.stopPlay()
            recordState = 2
            refreshViews()
        }
    }

    private fun updatePlayAnim(isStop: Boolean) {
        iv_anim_play_audio.visibility = if (isStop) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The safe calls skip a widget whose synthetic lookup yields null.
     */
    fun refreshViews() {
        // 录制/播放图标
        iv_record_audio?.setImageResource(
            when (recordState) {
                // Recording and playing share one icon, and idle and done share the start icon.
                1, 3 -> R.drawable.ic_hxz_recording_audio
                else -> R.drawable.pig_ic_start_record_audio
            })

        // 重新录制按钮显隐
        tv_restart_record?.visibility = if (recordState == 2) View.VISIBLE else View.GONE

        // 完成录制按钮显隐
        tv_complete_record?.visibility = if (recordState == 2) View.VISIBLE else View.GONE

        // 录音提示
        tv_record_hint?.text = when (recordState) {
            2 -> "\u5f55\u5236\u5b8c\u6210"      // 完成
            1 -> "\u6b63\u5728\u5f55\u5236\u4e2d..." // 录音中
            3 -> "\u6b63\u5728\u64ad\u653e"      // 播放中
            else -> "\u70b9\u51fb\u5f55\u5236"  // 未开始
        }
    }

    private fun startRecording() {
        recordState = 1
        refreshViews()
        // The chronometer starts before the recorder. Its display comes from tickListener, not
        // from its own formatting.
        resetChronometer()
        // The recorder is obtained with recordCallback before startRecord, so the outcome of this
        // take reaches that callback.
        audioRecorder = audioManager!!.getAudioRecorder(BasicConfig.INSTANCE.appContext, recordCallback)
        audioManager!!.startRecord()
    }

    private fun resetChronometer() {
        tv_chronometer.format = ""
        tv_chronometer.base = 0
        elapsedSeconds = -1L
        tv_chronometer.onChronometerTickListener = tickListener
        tv_chronometer.start()
    }

    private fun stopRecording() {
        // State 2 is set at once, but the file and duration only arrive later in onRecordSuccess.
        // That callback may move the state back to 0 if the take is too short.
        audioManager!!.stopRecord(false)
        recordState = 2
        refreshViews()
    }

    fun isRecordAvailable(): Boolean {
        var audioRecord: AudioRecord? = null
        try {
            //参数对应：录音源、采样率、通道数、音频格式、缓冲区大小
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT
                    , AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT))
            //开始录音
            audioRecord.startRecording()
            return if (audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
                false
            } else {
                audioRecord.release()
                true
            }
        } catch (e: Exception) {
            return false
        }
    }

    fun setListener(recordAudioListener: RecordAudioListener) {
        recordListener = recordAudioListener
    }

    override fun dismiss() {
        // After the fragment dismisses, playback is stopped if running and recording is stopped
        // with true. Then both managers are released, and the recorder and callback references are
        // dropped.
        super.dismiss()
        audioManager?.let {
            if (it.isPlaying()) {
                it.stopPlay()
            }
            it.stopRecord(true)
            it.release()
        }
        if (audioRecorder != null) {
            audioRecorder = null
        }
        playManager?.release()
        if (recordCallback != null) {
            recordCallback = null
        }
        super.onDestroy()
    }

    private val tickListener = object : Chronometer.OnChronometerTickListener {
        override fun onChronometerTick(chronometer: Chronometer) {
            // Each tick after the first adds one. For example, tick 1 gives 0, shown as "00:00";
            // tick 6 gives 5, shown as "00:05"; tick 30 gives 29, shown as "00:29".
            if (elapsedSeconds == -1L) {
                elapsedSeconds = chronometer.base
            } else {
                elapsedSeconds++
            }
            // Once the count passes 60 (at tick 62), the recorder is told to stop and the text is
            // fixed. The recorder then reports through recordCallback.
            if (elapsedSeconds > 60) {  // 最大录制时间限制
                audioManager!!.stopRecord(false)
                chronometer.text = "00:60"
                return
            }
            // Values under 10 get a padded digit, values 10 to 58 print directly, and 59 and 60
            // both show "01:00".
            val text = if (elapsedSeconds < 10) {
                "00:0$elapsedSeconds"
            } else if (elapsedSeconds < 59) {
                "00:" + elapsedSeconds
            } else {
                "01:00"
            }
            chronometer.text = text
        }

    }

    private var recordCallback: IAudioRecordCallback? = object : IAudioRecordCallback {
        override fun onRecordReady() {
            Log.d("onRecordCallback", "onRecordReady")
        }

        override fun onRecordSuccess(file: File, l: Long, recordType: RecordType) {
            // The duration arrives in milliseconds and is rounded to seconds. For example, 1499 ms
            // gives 1, which is rejected below; 1500 ms gives 2, which is kept; 60600 ms gives 61,
            // which is clamped to 60.
            recordSeconds = Math.round(l.toDouble() / 1000).toInt()
            Log.d("onRecordCallback", "onRecordSuccess  ; $recordSeconds")
            // A too-short take resets the counter and returns to state 0 without storing the file,
            // so complete stays blocked.
            if (recordSeconds < 2) {
                recordSeconds = 0
                recordState = 0
                tv_chronometer.format = ""
                tv_chronometer.base = 0
                elapsedSeconds = -1L
                refreshViews()
                ToastHelper.showShort("\u5f55\u97f3\u65f6\u95f4\u592a\u77ed")
                tv_chronometer?.stop()
                return
            } else if (recordSeconds > 60) {
                recordSeconds = 60
            }
            // A take of exactly 60 seconds, clamped or not, gets a different toast from shorter
            // takes.
            ToastHelper.showShort(if (recordSeconds == 60) "\u5f55\u97f3\u65f6\u95f4\u8fc7\u957f" else "\u5f55\u5236\u5b8c\u6210")
            audioFile = file
            Log.d("onRecordCallback", "onRecordSuccess : $recordSeconds ${audioFile!!.path}")
            recordState = 2
            refreshViews()
            tv_chronometer?.stop()
        }

        override fun onRecordStart(file: File, recordType: RecordType) {
            Log.d("onRecordCallback", "onRecordStart : ${file.path}type: ${recordType.name}")
        }

        override fun onRecordFail() {
            Log.d("onRecordCallback", "onRecordFail")
            // Both branches show a long toast. The text depends on whether the microphone probe
            // succeeds.
            if (!isRecordAvailable()) {
                ToastHelper.showLong("\u5f55\u5236\u5931\u8d25,\u91cd\u65b0\u6253\u5f00\u5f55\u5236\u9875\u9762\u518d\u5c1d\u8bd5")
            } else {
                ToastHelper.showLong("\u5f55\u5236\u5931\u8d25,\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed")
            }
            recordState = 0
            refreshViews()
            tv_chronometer?.stop()
        }

        override fun onRecordCancel() {
            Log.d("onRecordCallback", "onRecordCancel")
            // A cancel moves to state 2 without touching audioFile or recordSeconds.
            recordState = 2
            refreshViews()
            tv_chronometer?.stop()
        }

        override fun onRecordReachedMaxTime(i: Int) {
            Log.d("onRecordCallback", "onRecordReachedMaxTime")
            tv_chronometer?.stop()
            // The chronometer is stopped first. stopRecording then sends the same stop request as
            // the button and moves to state 2.
            stopRecording()
        }
    }

    private val playListener = object : OnPlayListener {
        override fun onPrepared() {
        }

        override fun onCompletion() {
            // When playback ends naturally, the animation is hidden and the dialog returns to the
            // done state.
            updatePlayAnim(true)
            recordState = 2
            refreshViews()
        }

        override fun onInterrupt() {}

        override fun onError(s: String) {}

        override fun onPlaying(l: Long) {}
    }

    /**
     * 确认是否放弃当前录制音频对话框
     */
    private fun showDiscardDialog() {
        // A single confirmation serves both restart and close; the restarting flag chooses the
        // outcome in onOk.
        val dialogManager = DialogManager(context)
        dialogManager.showConfirm("\u662f\u5426\u653e\u5f03\u5f53\u524d\u5f55\u5236\u97f3\u9891\uff1f", true, object : DialogManager.ConfirmListener {

            override fun onCancel() {

            }

            override fun onOk() {
                // A restart only clears the stored duration and file reference, resets the counter
                // and returns to state 0. The chronometer was already stopped by the recorder
                // callbacks.
                if (restarting) {
                    recordSeconds = 0
                    audioFile = null  // 清除原始录制音频文件引用
                    tv_chronometer.format = ""
                    tv_chronometer.base = 0
                    elapsedSeconds = -1L
                    recordState = 0
                    refreshViews()
                } else {
                    dismiss()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the kept take's length in seconds (2 to 60) and its file path when the user
     * completes.
     */
    interface RecordAudioListener {
        fun onAudioSelected(audioDuration: Int, audioFile: String)
    }

}
