/*
 * Lets a newly signed-in user build a profile (avatar, nickname, gender, birthday, height, weight,
 * hobbies and invite code) and sends it to the user core. The page is prefilled from the
 * third-party user info held by the auth core. After each edit the submit button's enabled state
 * is recomputed through canSubmit. An avatar is either a preset URL from the select dialog, sent
 * as is, or a local camera or album photo taken through TakePhoto, which is uploaded first; the
 * onUpload event then calls submitCompleteUserInfo. Results come back as CoreEvent callbacks, and
 * success closes the page.
 */
package com.hm.hxz.ui.login.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.fourmob.datetimepicker.date.DatePickerDialog
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.common.permission.PermissionActivity
import com.hm.hxz.ui.me.user.activity.HobbyLabelActivity
import com.hm.hxz.ui.me.user.adapter.HobbyLabelAdapter
import com.hm.hxz.ui.widget.SimpleTextWatcher
import com.hm.hxz.ui.widget.dialog.DefaultAvatarSelectDialog
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.netease.nim.uikit.common.util.string.StringUtil
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.file.IFileCore
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_core.linked.ILinkedCore
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.NumberUtils
import com.pelridor.xchat_framework.util.util.SpUtils
import com.pelridor.xchat_framework.util.util.StringUtils2
import com.pelridor.xchat_framework.util.util.TimeUtils
import com.pelridor.xchat_framework.util.util.file.FileUtil
import kotlinx.android.synthetic.main.hxz_activity_add_user_info.*
import java.io.File
import java.util.ArrayList

/**
 * 三方登录后进入的完善信息页面
 */
class AddUserInfoActivity : TakePhotoActivity(), View.OnClickListener {


    /**
     * Shows hobbyLabels in flowLayout. The adapter holds that same list, so clearing and refilling
     * the list and then calling notifyDataChanged redraws the labels.
     */
    private var hobbyAdapter: HobbyLabelAdapter? = null
    private var birthPicker: DatePickerDialog? = null
    /**
     * One of the three conditions in canSubmit. It is set by a non-empty third-party icon, a
     * confirmed preset, a taken photo or the two avatar-related activity results.
     */
    private var avatarReady: Boolean = false
    /**
     * A compressed local photo that still has to be uploaded. While it is non-null, the submit tap
     * uploads it instead of sending avatarUrl, so choosing a preset clears it.
     */
    private var avatarFile: File? = null
    private var avatarSelectDialog: DefaultAvatarSelectDialog? = null

    /**
     * The remote avatar URL that is sent. It comes from the third-party icon, a preset choice or
     * the upload result.
     */
    private var avatarUrl = ""
    /**
     * 1 when the man button is chosen and 2 for female, as set by the click handlers and the
     * prefill.
     */
    private var gender = 2

    /**
     * A "yyyy-MM-dd" string that stays empty until it is prefilled or picked. An empty value keeps
     * submit disabled.
     */
    private var birthday = ""
    /**
     * Height and weight keep only the number as a string, without the unit, and stay empty if
     * never picked.
     */
    private var height = ""
    private var weight = ""
    /**
     * The comma-separated label list returned by HobbyLabelActivity. It is passed back to that
     * activity so it can show the current selection.
     */
    private var hobby = ""

    /**
     * The preset index handed back to the avatar dialog. It is -1 until a preset is confirmed.
     */
    private var avatarIndex = -1
    private val hobbyRequestCode = 100


    private val hobbyLabels = ArrayList<HobbyLabelInfo>()
    /**
     * Epoch milliseconds used only to set the birth picker's starting date.
     */
    private val defaultBirthMillis = "757353600000"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_add_user_info)
        initViews()
        // Swipe-back is off, so the gesture cannot close the page. Together with onKeyDown, the
        // page is left through the toolbar or a completed submit.
        setSwipeBackEnable(false)
        // Runs after initViews because it writes into the views and then calls canSubmit.
        fillThirdUserInfo()
    }

    private fun initViews() {
        fl_change_avatar.setOnClickListener(this)
        rb_female.setOnClickListener(this)
        rb_man.setOnClickListener(this)
        tv_birth.setOnClickListener(this)
        tv_height.setOnClickListener(this)
        tv_weight.setOnClickListener(this)
        tv_hobby_more.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        // Leaving from the toolbar logs out and drops the third-party info, so a half-finished
        // sign-in is not kept.
        app_toolbar.setOnBackBtnListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CoreManager.getCore(IAuthCore::class.java).logout()
                CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
                finish()
            }
        })

        // The skip path: it sends only the uid and linked info, through submitJumpComplete.
        app_toolbar.setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                submitJumpComplete()
            }
        })

        // The nickname has no other hook, so each change recomputes the submit state. The other
        // inputs call canSubmit themselves.
        et_nick.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                tv_submit.isEnabled = canSubmit()
            }
        })



        hobbyAdapter = HobbyLabelAdapter(this, hobbyLabels, 1)
        flowLayout.setAdapter(hobbyAdapter)
        initBirthPicker()
    }

    private fun initBirthPicker() {
        // The picker takes a 0-based month, so the month read here is lowered by one, and
        // onDateSet adds one back.
        val yearNow = TimeUtils.getYear(defaultBirthMillis.toLong())
        val monthNow = TimeUtils.getMonth(defaultBirthMillis.toLong())
        val dayNow = TimeUtils.getDayOfMonth(defaultBirthMillis.toLong())
        birthPicker = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(dialog: DatePickerDialog?, year: Int, month: Int, day: Int) {
                    // Zero-pads the month and day. For example, a picker month of 2 and day 5 in
                    // year 2000 give "2000-03-05".
                    val monthValue = month + 1
                    val fmMon = if (monthValue < 10) "0$monthValue" else monthValue.toString()
                    val fmDay = if (day < 10) "0$day" else day.toString()
                    birthday = "$year-$fmMon-$fmDay"
                    tv_birth.setText(birthday)
                    tv_submit.isEnabled = canSubmit()
                }
            }, yearNow, monthNow - 1, dayNow, true)
    }

    private fun fillThirdUserInfo() {
        val thirdUserInfo = CoreManager.getCore(IAuthCore::class.java).getThirdUserInfo()
        if (thirdUserInfo != null) {
            // avatarReady is set only when the icon URL is non-empty. Otherwise the user must
            // choose an avatar before submitting.
            avatarUrl = thirdUserInfo.userIcon
            if (!android.text.TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadImage(this, avatarUrl, civ_avatar, R.drawable.ic_hxz_default_avatar)
                avatarReady = true
            }
            val nickname = thirdUserInfo.getUserName()

            // Nicknames longer than 15 characters keep their first 15. A 20-character name loses
            // its last 5.
            if (!StringUtil.isEmpty(nickname) && nickname.length > NICK_MAX_LENGTH) {
                et_nick.setText(nickname.substring(0, NICK_MAX_LENGTH))
            } else {
                et_nick.setText(nickname)
            }



            // "m" maps to 1. Any other non-empty value maps to 2, and an empty value also defaults
            // to 1.
            if (!StringUtil.isEmpty(thirdUserInfo.getUserGender())) {
                if (thirdUserInfo.getUserGender() == "m") {
                    gender = 1
                    rb_man.setChecked(true)
                } else {
                    gender = 2
                    rb_female.setChecked(true)
                }
            } else {
                gender = 1
                rb_man.setChecked(true)
            }

            // A birth value of 0 or less is ignored, leaving birthday empty so the picker must be
            // used.
            if (thirdUserInfo.getBirth() > 0) {
                val format = TimeUtils.format2(thirdUserInfo.getBirth(), "yyyy-MM-dd")
                tv_birth.setText(format)
                birthday = format
            }
            tv_submit.isEnabled = canSubmit()
        }


    }


    /**
     * Only the nickname, birthday and avatar are required; gender, height, weight and hobbies are
     * optional. A nickname made only of spaces passes here but is rejected on submit.
     */
    fun canSubmit(): Boolean {
        val nickname = et_nick.text.toString()
        return StringUtils2.isNotEmpty(nickname) && StringUtils2.isNotEmpty(birthday) && avatarReady
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_change_avatar -> showAvatarSelectDialog()
            R.id.rb_female -> {
                gender = 2
                tv_submit.isEnabled = canSubmit()
            }
            R.id.rb_man -> {
                gender = 1
                tv_submit.isEnabled = canSubmit()
            }
            R.id.tv_birth -> {
                if (birthPicker != null) {
                    // A tap while the picker is attached dismisses it. Otherwise it opens with
                    // years limited to 1970 through 2019.
                    if (birthPicker!!.isAdded) {
                        birthPicker!!.dismiss()
                    } else {
                        birthPicker!!.setVibrate(true)
                        birthPicker!!.setYearRange(1970, 2019)
                        birthPicker!!.show(supportFragmentManager, "DATEPICKER_TAG")
                    }
                }
            }
            R.id.tv_height -> showPickerOptions(0)
            R.id.tv_weight -> showPickerOptions(1)
            R.id.tv_hobby_more -> HobbyLabelActivity.startForResult(this, hobbyRequestCode, hobby)
            R.id.tv_submit -> {
                val nickname = et_nick.text.toString()
                // This trims the nickname, unlike canSubmit, so "   " is refused here.
                if (android.text.TextUtils.isEmpty(nickname.trim())) {
                    toast("昵称不能为空！")
                    return
                }
                // A pending local file takes precedence over avatarUrl. Its upload result arrives
                // in onUpload, which submits, so one tap covers both upload and profile.
                if (avatarFile != null) {
                    dialogManager.showProgressDialog(this, "正在上传请稍后...")
                    CoreManager.getCore(IFileCore::class.java).upload(avatarFile!!)
                } else if (StringUtils2.isEmpty(avatarUrl)) {
                    toast("请上传头像！")
                } else {
                    submitCompleteUserInfo()
                }
            }
        }
    }

    private fun showPickerOptions(type: Int) {
        var selectPosition = 0
        var unit = ""
        val optionsItems = ArrayList<String>()
        // Weight choices are 30 to 90. Height (type 0) replaces them with 150 to 200 and starts at
        // index 20, which is 170; weight starts at index 0, which is 30.
        for (i in 30..90) {
            optionsItems.add(i.toString())
        }
        if (type == 0) {
            unit = "cm"
            selectPosition = 20
            optionsItems.clear()
            for (i in 150..200) {
                optionsItems.add(i.toString())
            }
        } else {
            unit = "kg"
            selectPosition = 0
        }
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // options1 indexes the same list given to setPicker. The label shows the unit,
                    // while the field stores the bare number.
                    val select = optionsItems[options1]
                    if (type == 0) {
                        tv_height.setText("$select" + "cm")
                        height = select
                    } else {
                        tv_weight.setText("$select" + "kg")
                        weight = select
                    }
                }
            }).setLabels(unit, null, null).setSelectOptions(selectPosition).build<String>()

        pvOptions.setPicker(optionsItems)//条件选择器数据绑定
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == hobbyRequestCode) {
            // A result such as "a,b" becomes two labels marked selected. An empty result leaves
            // the list cleared. data is assumed non-null whenever this request returns RESULT_OK.
            hobby = data!!.getStringExtra("data").toString()
            hobbyLabels.clear()
            if (!android.text.TextUtils.isEmpty(hobby)) {
                val split = hobby.split(",")
                for (label in split) {
                    hobbyLabels.add(HobbyLabelInfo(label, true))
                }
            }
            hobbyAdapter!!.notifyDataChanged()
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            dialogManager.dismissDialog()
            avatarReady = true
        } else if (requestCode == 6709 && resultCode == RESULT_OK) {
            dialogManager.dismissDialog()
            avatarReady = true
        }
    }

    override fun onDestroy() {
        // Drops the listener so the dialog fragment no longer refers to this activity after it is
        // destroyed.
        if (birthPicker != null) birthPicker!!.setOnDateSetListener(null)
        birthPicker = null
        super.onDestroy()
    }

    private fun showAvatarSelectDialog() {
        // A new dialog is built on each tap and opened at the last confirmed preset index.
        avatarSelectDialog = DefaultAvatarSelectDialog(this, object : DefaultAvatarSelectDialog.AvatarSelectListener {
            override fun onAvatarConfirmed(index: Int, url: String) {
                avatarIndex = index
                // Clearing the pending file makes submit send this preset URL directly, with no
                // upload.
                avatarFile = null
                avatarUrl = url
                ImageLoader2.loadImage(this@AddUserInfoActivity, url, civ_avatar, R.drawable.ic_default_hxz_circle_avatar)
                avatarReady = true
                tv_submit.isEnabled = canSubmit()
            }

            override fun onTakePhoto() {
                requestCameraPermission()
            }

            override fun onAlbumSelected() {
                // Builds a timestamped target file, creates its folder if needed, and enables
                // compression with the library's own crop. The result arrives in takeSuccess.
                val fileName = PHOTO_PREFIX + System.currentTimeMillis() + ".jpg"
                photoFile = FileUtil.getFile(this@AddUserInfoActivity, fileName)
                if (photoFile != null) {
                    if (!photoFile!!.parentFile.exists()) {
                        photoFile!!.parentFile.mkdirs()
                    }
                    val uri = Uri.fromFile(photoFile)
                    val compressConfig = CompressConfig.Builder().create()
                    takePhoto.onEnableCompress(compressConfig, true)
                    val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
                    takePhoto.onPickFromGalleryWithCrop(uri, cropOptions)
                }
            }
        }, avatarIndex)
        if (avatarSelectDialog != null) {
            avatarSelectDialog!!.setCancelable(true)
            avatarSelectDialog!!.setCanceledOnTouchOutside(true)
            avatarSelectDialog!!.show()
        }
    }

    /**
     * The target for camera and album output. photoName is set only on the camera path.
     */
    private var photoFile: File? = null
    private var photoName: String? = null
    private val PHOTO_PREFIX = "picture_"

    /**
     * Given to checkPermission in requestCameraPermission. It captures into a new timestamped file
     * with the default compression config.
     */
    private var permissionCallback: PermissionActivity.PermissionCallback = object : PermissionActivity.PermissionCallback {
        override fun superPermission() {
            photoName = PHOTO_PREFIX + System.currentTimeMillis() + ".jpg"
            photoFile = FileUtil.getFile(this@AddUserInfoActivity, photoName)
            if (photoFile != null) {
                if (!photoFile!!.parentFile.exists()) {
                    photoFile!!.parentFile.mkdirs()
                }
                val uri = Uri.fromFile(photoFile)
                takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true)
                takePhoto.onPickFromCapture(uri)

            }
        }
    }

    private fun requestCameraPermission() {
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    override fun takeSuccess(result: TResult) {
        // Uses the compressed path, so the compressed image is what will be uploaded. Nothing is
        // uploaded until submit is tapped.
        val compressPath = result.image.compressPath
        avatarFile = File(compressPath)
        ImageLoader2.loadImage(this, avatarFile?.absolutePath, civ_avatar, R.drawable.ic_hxz_default_avatar)
        avatarReady = true
        tv_submit.isEnabled = canSubmit()
    }

    override fun takeFail(result: TResult?, msg: String) {
        // Leaves the avatar state as it was and shows the library's message.
        tv_submit.isEnabled = canSubmit()
        toast(msg)
    }

    // The back key sends the app to the background instead of leaving this page
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun submitCompleteUserInfo() {
        val nickname = et_nick.text.toString()
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
        userInfo.nick = nickname
        userInfo.avatar = avatarUrl
        userInfo.gender = gender
        userInfo.birthStr = birthday
        userInfo.height = height
        userInfo.weight = weight
        userInfo.hobby = hobby
        dialogManager.showProgressDialog(this, "请稍后...")
        // Without linked info, channel, uid and roomUid are sent as empty strings.
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).getLinkedInfo()
        var channel = ""
        var uid = ""
        var roomUid = ""
        if (linkedInfo != null) {
            channel = linkedInfo.channel
            roomUid = linkedInfo.roomUid
            uid = linkedInfo.uid
        }
        //默认邀请码
        var inviteCode = ""
        // The invite code is trimmed and sent empty when nothing was typed.
        if (null != ed_input_invite_code.text) {
            inviteCode = ed_input_invite_code.getText().toString().trim()
        }

        // The outcome arrives in onCurrentUserInfoComplete or onCurrentUserInfoCompleteFaith,
        // which close the progress dialog shown above.
        CoreManager.getCore(IUserCore::class.java).requestCompleteUserInfo(userInfo, channel, uid, roomUid, inviteCode)


    }

    private fun submitJumpComplete() {
        et_nick.text.toString()
        // Only the uid is set, and no invite code is sent. The linked info is read the same way as
        // in submitCompleteUserInfo.
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).getCurrentUid()
        dialogManager.showProgressDialog(this, "请稍后...")
        var channel: String = ""
        var roomUid: String = ""
        var uid: String = ""
        val linkedInfo = CoreManager.getCore(ILinkedCore::class.java).getLinkedInfo()
        if (linkedInfo != null) {
            channel = linkedInfo.channel
            roomUid = linkedInfo.roomUid
            uid = linkedInfo.uid
        }

        CoreManager.getCore(IUserCore::class.java).requestJumpCompleteUserInfo(userInfo, channel, uid, roomUid)


    }

    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUpload(url: String) {
        // Stores the uploaded URL and submits at once, so the profile carries the new avatar.
        avatarUrl = url
        dialogManager.dismissDialog()
        ImageLoader2.loadImage(this@AddUserInfoActivity, avatarUrl, civ_avatar, R.drawable.ic_hxz_default_avatar)
        tv_submit.isEnabled = canSubmit()
        submitCompleteUserInfo()
    }

    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUploadFail() {
        // avatarFile is kept, so tapping submit again retries the upload.
        toast("上传失败")
        dialogManager.dismissDialog()
        tv_submit.isEnabled = canSubmit()
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoComplete(userInfo: UserInfo) {
        dialogManager.dismissDialog()
        // If a non-empty "roomUid" is stored in preferences, it is parsed to a long and that room
        // is opened before the page closes.
        CoreManager.getCore(IAuthCore::class.java).setThirdUserInfo(null)
        val roomUid = SpUtils.getPref(this, "roomUid", "").toString()
        if(!StringUtil.isEmpty(roomUid)){
            AVRoomActivity.start(this, NumberUtils.parseLongSafe(SpUtils.getPref(this, "roomUid", "").toString()))
        }
        finish()


    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoCompleteFaith(error: String) {
        // Shows the returned message and keeps the page open so the user can edit and resubmit.
        toast(error)
        dialogManager.dismissDialog()

    }

    companion object {
        private const val NICK_MAX_LENGTH = 15
    }
}
