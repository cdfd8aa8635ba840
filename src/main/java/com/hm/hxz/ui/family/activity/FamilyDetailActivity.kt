/*
 * Shows one family's detail page: header info, guild list, up to two managers and a bottom menu
 * whose buttons depend on the viewer's role and on whether this is the viewer's own family.
 * onCreate and onNewIntent pass the family id to the presenter's switchFamily, and onDetailLoaded
 * fills the views from the result, then derives edit and menu visibility from
 * mvpPresenter.detailInfo. Clicks go through a debounced onClick to dialogs or presenter calls;
 * the other FamilyDetailView callbacks hide the loading dialog and toast. The needRefresh flag,
 * set before opening screens that may change the data, makes onResume reload once. LiveEventBus
 * events patch the description, a guild name or the unread hint in place without a reload.
 */
package com.hm.hxz.ui.family.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.family.presenter.FamilyDetailPresenter
import com.hm.hxz.family.presenter.FamilyDetailView
import com.hm.hxz.ui.common.permission.PermissionActivity
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.family.FamilyRoles
import com.hm.hxz.ui.family.adapter.FamilyDetailAdapter
import com.hm.hxz.ui.me.guild.activity.GuildDataActivity
import com.hm.hxz.ui.me.guild.activity.GuildMainActivity
import com.hm.hxz.ui.me.guild.dialog.SureDialog
import com.hm.hxz.ui.me.user.activity.ShowPhotoActivity
import com.hm.hxz.ui.widget.dialog.FamilyGuildAgreementDialog
import com.hm.hxz.ui.widget.dialog.FamilyInfoEditDialog
import com.hm.hxz.ui.widget.dialog.FamilyRemoveGuildDialog
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jph.takephoto.app.TakePhotoMvpActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.model.TResult
import com.pelridor.erban.databinding.HxzActivityFamilyDetailBinding
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.family.FamilyDetailInfo
import com.pelridor.xchat_core.bean.family.ManagerInfo
import com.pelridor.xchat_core.file.IFileCore
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.file.FileUtil
import java.io.File
import java.util.ArrayList

/**
 * 家族详情页
 *
 * 功能介绍
 *  1.家族头像 name desc 编辑
 *  2.家族公会列表
 */
@CreatePresenter(presenterClass = FamilyDetailPresenter::class)
class FamilyDetailActivity : TakePhotoMvpActivity<FamilyDetailView, FamilyDetailPresenter>(), View.OnClickListener, FamilyDetailView{
    /**
     * The extra key "familyId" must match the key that loadFamilyDetail and onNewIntent read; both
     * fall back to -1 when it is missing.
     */
    companion object Launcher {
        fun start(context: Context, familyId: Int) {
            val intent = Intent(context, FamilyDetailActivity::class.java)
            intent.putExtra("familyId", familyId)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned by setContentView in onCreate, so setupRecyclerView, which uses
     * binding.recyclerView, has to run after that assignment.
     */
    private lateinit var binding: HxzActivityFamilyDetailBinding

    /**
     * Created in setupRecyclerView. It is emptied with setList(null) when the family is switched
     * or the family has no guilds.
     */
    private var adapter: FamilyDetailAdapter? = null

    /**标记 是否需要上传头像 */
    private var uploadPending: Boolean = false

    /** 当前选择的 guild 编辑 内容 */
    private var selectedPosition = 0

    /**管理员1--公会ID */
    private var manager1UnionId = 0

    /**管理员2--公会ID */
    private var manager2UnionId = 0

    /**管理员1--ID */
    private var manager1Uid:Long = 0

    /**管理员2--ID */
    private var manager2Uid:Long = 0

    /**点击返回，是否需要刷新数据 */
    private var needRefresh = false

    /**
     * Filled lazily by showPhotoPicker with exactly two items on the first call, then reused. The
     * isEmpty check keeps later calls from adding duplicates.
     */
    private val pickerItems = ArrayList<ActionSheetItem>(2)

    /**管理员1--昵称 */
    private var manager1Nick = ""

    /**管理员2--昵称 */
    private var manager2Nick = ""

    /**
     * Only delegates to the base class, so the inherited load listener is returned unchanged.
     */
    override fun getLoadListener(): View.OnClickListener {
        return super.getLoadListener()
    }

    /**
     *  重新进入页面时，若家族Id不同则切换家族
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra yields -1, which differs from any loaded id and so triggers a switch.
        val familyId = intent!!.getIntExtra("familyId", -1)
        // Reopening the same family keeps the current views and data untouched. Only a different
        // id clears the page and loads again.
        if (familyId != this.mvpPresenter!!.familyId) {
            resetFamilyViews(familyId)
        }
    }

    /**
     * 用于切换家族
     */
    private fun resetFamilyViews(familyId: Int) {
        // Every header field is set back to a placeholder, so the previous family's values are not
        // shown while the new family loads.
        findViewById<TextView>(R.id.tv_family_name).text = ""
        findViewById<ImageView>(R.id.iv_edit_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_id).text = "ID：-"
        findViewById<TextView>(R.id.tv_person_num).text = "人员：-"
        findViewById<TextView>(R.id.tv_rank).text = "家族影响力排行：-"
        findViewById<DrawableTextView>(R.id.tv_day).text = "已创建--天"
        findViewById<TextView>(R.id.tv_edit_desc).visibility = View.GONE
        findViewById<TextView>(R.id.tv_desc).text = "暂无介绍"
        findViewById<ImageView>(R.id.iv_edit_desc).visibility = View.GONE
        ImageLoader2.load(this, "" , findViewById(R.id.iv_family_owner))
        findViewById<TextView>(R.id.tv_family_owner_nick).text = ""
        ImageLoader2.load(this, "" , findViewById(R.id.iv_family_avatar))
        findViewById<TextView>(R.id.tv_guild_num).text ="家族公会"

        // 底部-功能菜单
        findViewById<ImageView>(R.id.iv_family_data).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_family_msg).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_quit_family).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_join_family).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_quit_family2).visibility = View.GONE
        // Clearing the list keeps rows of the old family from being tapped during the load.
        adapter!!.setList(null)
        // -1 lies outside adapter.data.indices, so onNameChanged ignores any guild-name event
        // until a row of the new family is tapped.
        selectedPosition = -1

        // 加载新的家族信息
        dialogManager.showLoading(this)
        // The loading dialog shown just above is hidden by onDetailLoaded on success or by onError
        // on failure.
        mvpPresenter!!.switchFamily(familyId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.hxz_activity_family_detail)
        // Hands this activity to the layout's clickListener binding variable, so clicks routed
        // through it reach onClick below.
        binding.clickListener = this
        // the member count opens the member management (MemberManagerActivity)
        findViewById<View>(R.id.tv_person_num).setOnClickListener(this)
        setupRecyclerView()
        // Loading starts only after the adapter exists, because onDetailLoaded writes straight into
        // it.
        loadFamilyDetail()
        // Observers use this activity as the lifecycle owner, so they are bound to its lifecycle.
        observeLiveEvents()
    }

    /**
     * 公会列表初始化
     */
    private fun setupRecyclerView() {
        adapter = FamilyDetailAdapter()
        adapter!!.setOnItemClickListener { _, _, position ->
            val bean = adapter!!.getItem(position)
            // The tapped row is remembered before the guild page opens, so a later
            // "updateGuildName" event renames exactly this row.
            selectedPosition = position
            GuildMainActivity.start(this, bean.unionId)
        }
        adapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_join) {
                val bean = adapter!!.getItem(position)
                onJoinGuildClick(bean)
            }
        }
        adapter!!.setOnItemLongClickListener { _, _, position ->
            if (mvpPresenter!!.canManage()) {
                val bean = adapter!!.getItem(position)
                showGuildOptions(bean)
                true
            } else {
                false
            }
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Declares that the list's own size does not depend on its item contents.
        binding.recyclerView.setHasFixedSize(true)
    }

    /**
     * 发送加载数据
     */
    private fun loadFamilyDetail() {
        dialogManager.showLoading(this)
        // Passes the id from the launching intent, or -1 if the extra is absent, straight to the
        // presenter.
        mvpPresenter!!.switchFamily(intent.getIntExtra("familyId", -1))
    }

    /**
     * 监听各种 LiveBus 事件
     */
    private fun observeLiveEvents() {
        // "updateFamilyIntroduction" carries the new family description as a String.
        LiveEventBus.get("updateFamilyIntroduction", String::class.java).observe(this, Observer {
            onDescChanged(it)
        })
        // "updateGuildName" renames the guild row at selectedPosition. It does not change the
        // family name, which onNameUpdated sets.
        LiveEventBus.get("updateGuildName", String::class.java).observe(this, Observer {
            onNameChanged(it)
        })

        // Each Boolean delivery goes to onUnreadChanged.
        LiveEventBus.get("familyUnReadMsg", Boolean::class.java).observe(this, Observer {
            onUnreadChanged(it)
        })
    }

    override fun onClick(v: View?) {
        // Drops rapid repeated clicks across all buttons on this screen, not just a repeated tap
        // on one button.
        if (ClickDebounce.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_refresh -> {
                // A refresh is skipped while the presenter is already loading, so two requests
                // never overlap and the loading dialog is not shown twice.
                if (!mvpPresenter!!.isLoading) {
                    dialogManager.showLoading(this)
                    mvpPresenter!!.loadDetail()
                }
            }
            R.id.iv_search ->{
                startActivity(Intent(this, SearchFamilyActivity::class.java))
            }
            R.id.iv_edit_name -> showEditFamilyInfoDialog()
            R.id.iv_edit_desc,
            R.id.tv_edit_desc -> {
                // Requires detailInfo to be loaded. The current description is passed so the next
                // screen can start from it.
                FamilyIntroductionActivity.start(
                    this,
                    mvpPresenter!!.familyId,
                    mvpPresenter!!.detailInfo!!.familyDesc
                )
            }
            R.id.iv_family_data -> GuildDataActivity.launch(this, mvpPresenter!!.familyId, true)
            R.id.fl_family_msg -> {
                FamilyMsgActivity.start(
                    this,
                    mvpPresenter!!.detailInfo!!.myFamilyId,
                    mvpPresenter!!.detailInfo!!.role
                )
                // Only a leader with pending messages gets a reload on return, so the unread hint
                // and count are recomputed by onDetailLoaded.
                if (mvpPresenter!!.isLeader && mvpPresenter!!.detailInfo!!.familyMsgNum > 0) {
                    needRefresh = true
                }
            }
            R.id.iv_quit_family,
            R.id.iv_quit_family2 -> {
                showQuitFamilyDialog()
            }
            R.id.iv_join_family -> showJoinFamilyDialog()
            R.id.iv_family_avatar -> showAvatarOptions()
            R.id.iv_family_owner -> {
                // Ignored until the detail has loaded.
                if (mvpPresenter!!.detailInfo == null) return
                // Opens the owner's profile only when the viewer is not the owner; the owner
                // tapping their own avatar gets nothing.
                if (CoreManager.getCore(IAuthCore::class.java).currentUid != mvpPresenter!!.detailInfo!!.uid) {
                    PageNavigator.openUserInfo(this, mvpPresenter!!.detailInfo!!.uid)
                }
            }
            R.id.iv_family_manager1 -> {
                // manager1Uid stays 0 until showManagers binds a manager, so taps on an unbound
                // slot do nothing.
                if (manager1Uid > 0) {
                    PageNavigator.openUserInfo(this, manager1Uid)
                }
            }
            R.id.iv_family_manager2 -> {
                if (manager2Uid > 0) {
                    PageNavigator.openUserInfo(this, manager2Uid)
                }
            }
            // The Int passed selects the manager slot: 1 for the first, 2 for the second.
            R.id.tv_family_manager1_move -> {
                showRemoveManagerDialog(1)
            }

            R.id.tv_family_manager2_move -> {
                showRemoveManagerDialog(2)
            }

            R.id.tv_person_num -> {
                if (mvpPresenter!!.canManage()) {
                    // The member screen is opened only for users the presenter lets manage; for
                    // others the tap does nothing.
                    MemberManagerActivity.start(this, mvpPresenter!!.familyId)
                    // setting or dismissing managers there changes familyManagers here
                    needRefresh = true
                }
            }

            R.id.tv_add_manager -> {
                // needRefresh makes onResume reload the detail, so a newly added manager appears
                // on return.
                AddManagerActivity.start(this, mvpPresenter!!.familyId)
                needRefresh = true
            }

            else -> {
            }
        }
    }

    /**
     * 移除管理员弹窗
     */
    private fun showRemoveManagerDialog(pos: Int) {
        // pos 1 reads manager1Nick; any other value reads manager2Nick.
        val nick = if (pos == 1) manager1Nick else manager2Nick
        val rank = "是否取消【${nick}】的管理员身份？"
        val dialog = SureDialog.newInstance(pos, rank, "确认移除")
        dialog.setOnSureClick(object : SureDialog.OnSureClickListener {
            override fun onSure(rank: Int) {
                // The slot values are read when the user confirms. An Int of 1 removes manager1's
                // guild and uid; any other value removes manager2's.
                mvpPresenter!!.removeMember(
                    if (rank == 1) manager1UnionId else manager2UnionId,
                    if (rank == 1) manager1Uid else manager2Uid
                )
            }
        })
        dialog.show(supportFragmentManager, "GuildMainActivity")
    }

    /**
     * onResume also runs on the first display, but needRefresh is still false then, so it does not
     * double the load from onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            this.mvpPresenter!!.loadDetail()
            // The flag is cleared right after the reload starts, so each flagged navigation causes
            // exactly one reload.
            needRefresh = false
        }
    }

    /**
     *  用于多功能（查看或更换头像）
     */
    private fun showAvatarOptions() {
        // Does nothing before the detail has loaded.
        if (mvpPresenter!!.detailInfo == null) return
        // 无编辑权限，直接查看大图
        if (!mvpPresenter!!.isLeader && !TextUtils.isEmpty(mvpPresenter!!.detailInfo!!.familyAvatar)) {
            // A non-leader with an avatar goes straight to the full-size viewer and never sees the
            // action sheet.
            ShowPhotoActivity.start(this, mvpPresenter!!.detailInfo!!.familyAvatar)
            return
        }

        val items = ArrayList<ActionSheetItem>(2)
        // "View avatar" is offered only when an avatar URL exists.
        if (!TextUtils.isEmpty(mvpPresenter!!.detailInfo!!.familyAvatar)) {
            items.add(ActionSheetItem("查看头像", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    ShowPhotoActivity.start(
                        this@FamilyDetailActivity,
                        mvpPresenter!!.detailInfo!!.familyAvatar
                    )
                }
            }))
        }
        // Only the leader gets the option to change the avatar, which leads into showPhotoPicker.
        if (mvpPresenter!!.isLeader) {
            items.add(ActionSheetItem("更换头像", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    showPhotoPicker()
                }
            }))
        }
        dialogManager.showActionSheet(items, getString(R.string.cancel))
    }

    /**
     *  长按公会弹出 移除公会Dialog
     */
    private fun showGuildOptions(bean: FamilyDetailInfo.FamilyUnionsBean) {
        val items = ArrayList<ActionSheetItem>(3)
        // A guild whose role is 6 gets no removal option.
        if (bean.role != 6) {
            items.add(ActionSheetItem("移除家族", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    showRemoveGuildDialog(bean.unionName, bean.unionId)
                }
            }))
        }
        // With no options, for example a role-6 guild, no action sheet is shown at all.
        if (items.size == 0) {
            return
        }
        dialogManager.showActionSheet(items, getString(R.string.cancel))
    }


    /**
     * 显示图库选择
     */
    private fun showPhotoPicker() {
        var takePhoto: ActionSheetItem
        var pickPhoto: ActionSheetItem
        // The two items are built only on the first call. Their listeners read the activity state
        // when tapped, so reusing them later is fine.
        if (ListUtils.isEmpty(pickerItems)) {
            takePhoto = ActionSheetItem("拍照上传", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    requestCameraPermission()
                }
            })

            pickPhoto = ActionSheetItem("本地相册", object : ActionSheetItem.ActionClickListener {
                override fun onClick() {
                    // A timestamped name gives each pick its own cache file; the parent directory
                    // is created if it is missing.
                    val fileName = "picture_${System.currentTimeMillis()}.jpg"
                    val file = FileUtil.getCacheFile(this@FamilyDetailActivity, fileName)
                    if (!file.parentFile.exists()) file.parentFile.mkdirs()
                    val fileUri = Uri.fromFile(file)
                    val compressConfig = CompressConfig.Builder().create()
                    // The gallery path passes true as the second onEnableCompress argument, while
                    // the camera path in startCamera passes false.
                    this@FamilyDetailActivity.takePhoto.onEnableCompress(compressConfig, true)
                    val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
                    // Picks from the gallery and crops into fileUri. TakePhoto then reports the
                    // result through takeSuccess or takeFail.
                    this@FamilyDetailActivity.takePhoto.onPickFromGalleryWithCrop(fileUri, cropOptions)
                }
            })

            pickerItems.add(takePhoto)
            pickerItems.add(pickPhoto)
        }
        dialogManager.showActionSheet(pickerItems, getString(R.string.cancel))
    }


    /**
     * Reached only from cameraPermission after the CAMERA permission check. It mirrors the gallery
     * path, but captures with the camera before cropping.
     */
    private fun startCamera() {
        val fileName = "picture_${System.currentTimeMillis()}.jpg"
        val file = FileUtil.getCacheFile(this, fileName)
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        val fileUri = Uri.fromFile(file)
        val compressConfig = CompressConfig.Builder().create()
        takePhoto.onEnableCompress(compressConfig, false)
        val cropOptions = CropOptions.Builder().setWithOwnCrop(true).create()
        takePhoto.onPickFromCaptureWithCrop(fileUri, cropOptions)
    }

    /**
     * 摄像头权限回调
     */
    private val cameraPermission = object : PermissionActivity.PermissionCallback {
        // startCamera runs only from this callback, after checkPermission in
        // requestCameraPermission.
        override fun superPermission() {
            startCamera()
        }
    }

    /**
     *   申请摄像头权限
     */
    private fun requestCameraPermission() {
        checkPermission(cameraPermission, R.string.ask_camera, Manifest.permission.CAMERA)
    }

    override fun takeSuccess(result: TResult?) {
        // Set before the upload starts. onUpload ignores any upload result that arrives while this
        // flag is false.
        uploadPending = true
        dialogManager.showLoading(this, "请稍后")
        val fileCore = CoreManager.getCore(IFileCore::class.java)
        // Uploads the compressed output, not the original image.
        val file = File(result!!.image.compressPath)
        fileCore.upload(file)
    }

    override fun takeFail(result: TResult?, msg: String?) {
        toast(msg)
    }

    /**
     * 头像上传成功的回调
     */
    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUpload(url: String) {
        // Only an upload started by takeSuccess is handled. It hides the loading dialog, sends the
        // URL to the presenter and clears the flag, so a repeat event does nothing.
        if (uploadPending) {
            dialogManager.hideLoading()
            mvpPresenter!!.updateAvatar(url)
            uploadPending = false
        }
    }

    /**
     * 头像上传失败的回调
     */
    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUploadFail() {
        // Failure clears the flag unconditionally and hides the loading dialog shown in
        // takeSuccess.
        uploadPending = false
        toast("上传失败")
        dialogManager.hideLoading()
    }

    /**
     * 长按公会后，回调 移除该公会Dialog
     */
    private fun showRemoveGuildDialog(guildName: String, unionId: Int) {
        FamilyRemoveGuildDialog.newInstance(guildName)
            .setListener(object : FamilyRemoveGuildDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Loading is shown only after the user confirms. It is hidden by
                    // onGuildRemoved or onError.
                    dialogManager.showLoading(this@FamilyDetailActivity)
                    mvpPresenter!!.removeGuild(unionId)
                }
            })
            .show(supportFragmentManager, "FamilyRemoveGuildDialog")
    }


    /**
     *  弹出Dialog,是否退出该家族
     */
    private fun showQuitFamilyDialog() {
        dialogManager.showConfirm(
            "退出家族后，7天内不可以加入其它的家族哦，确定要退出吗",
            "确定",
            "放弃",
            object : DialogManager.ConfirmListener {
                override fun onOk() {
                    // No loading dialog is shown here; on success, onQuitApplied only shows a
                    // toast.
                    mvpPresenter!!.quitFamily()
                }
            })
    }

    private fun showJoinFamilyDialog() {
        dialogManager.showConfirm(
            "加入家族后，公会的成员也将加入该家族，确定要加入吗",
            "确定",
            "放弃",
            object : DialogManager.ConfirmListener {
                override fun onOk() {
                    mvpPresenter!!.joinFamily()
                }
            })
    }

    /**
     * 编辑 家族name dialog
     */
    private fun showEditFamilyInfoDialog() {
        // Opens the dialog with 0 and the current family name. The confirmed name goes to the
        // presenter, and onNameUpdated later writes it to the header.
        FamilyInfoEditDialog.newInstance(0, mvpPresenter!!.detailInfo!!.familyName)
            .setListener(object : FamilyInfoEditDialog.OnContentConfirmListener {
                override fun onConfirm(name: String) {
                    mvpPresenter!!.updateName(name)
                }
            })
            .show(supportFragmentManager, "FamilyInfoEditDialog")
    }

    /**
     * 提示 家族引用协议 Dialog
     */
    private fun onJoinGuildClick(bean: FamilyDetailInfo.FamilyUnionsBean) {
        FamilyGuildAgreementDialog.newInstance()
            .setListener(object : FamilyGuildAgreementDialog.SubmitListener {
                override fun onSubmit() {
                    // The join request is sent only after the agreement dialog is submitted. The
                    // loading dialog is hidden by onJoinGuildApplied or onError.
                    dialogManager.showLoading(this@FamilyDetailActivity)
                    mvpPresenter!!.joinGuild(bean.unionId)
                }
            })
            .show(supportFragmentManager, "FamilyGuildAgreementDialog")
    }

    /**
     * 接口回调
     * 更新 家族名称
     */
    override fun onNameUpdated(name: String) {
        // Only the header TextView changes here; the guild list is left as it is.
        findViewById<TextView>(R.id.tv_family_name).text = name
    }

    override fun onError(msg: String?) {
        // Any failing request ends here, so every loading dialog shown before a presenter call is
        // also closed on failure.
        dialogManager.hideLoading()
        toast(msg)
    }

    /**
     * 加载 家族公会数据
     * @param detailInfo  家族公会相关数据
     */
    override fun onDetailLoaded(detailInfo: FamilyDetailInfo) {
        dialogManager.hideLoading()
        ImageLoader2.load(
            this,
            detailInfo.familyAvatar,
            findViewById(R.id.iv_family_avatar)
        )
        findViewById<TextView>(R.id.tv_family_name).text = detailInfo.familyName
        findViewById<TextView>(R.id.tv_id).text = "ID：" + detailInfo.familyNo
        findViewById<TextView>(R.id.tv_person_num).text = "人员：" + detailInfo.memberNum
        findViewById<TextView>(R.id.tv_rank).text =
            "家族影响力排行：" + detailInfo.ranking
        findViewById<DrawableTextView>(R.id.tv_day).text =
            "已创建" + detailInfo.createDays + "天"
        // An empty or null description shows the placeholder text instead.
        if (!TextUtils.isEmpty(detailInfo.familyDesc)) {
            findViewById<TextView>(R.id.tv_desc).text = detailInfo.familyDesc
        } else {
            findViewById<TextView>(R.id.tv_desc).text = "暂无介绍"
        }
        ImageLoader2.load(
            this,
            detailInfo.avatar,
            findViewById(R.id.iv_family_owner)
        )
        findViewById<TextView>(R.id.tv_family_owner_nick).text =
            detailInfo.nick

        // 当前家族公会列表
        if (detailInfo.familyUnions != null && detailInfo.familyUnions.size > 0) {
            // The count reflects the list size. For example, three guilds display "家族公会(3)".
            findViewById<TextView>(R.id.tv_guild_num).text =
                "家族公会(" + detailInfo.familyUnions.size + ")"
            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_guild_empty).visibility =
                View.GONE
            // The viewer's own union id and role are passed along with the rows.
            adapter!!.setUnionData(
                detailInfo.myUnionId,
                detailInfo.role,
                detailInfo.familyUnions
            )
        } else {
            findViewById<TextView>(R.id.tv_guild_num).text =
                "家族公会(" + 0 + ")"
            findViewById<RecyclerView>(R.id.recyclerView).visibility =
                View.GONE
            findViewById<TextView>(R.id.tv_guild_empty).visibility =
                View.VISIBLE
            // With no guilds, the list is emptied and hidden, and the empty-state text is shown.
            adapter!!.setList(null)
        }

        // 绑定管理员信息
        showManagers(detailInfo.familyManagers)

        // Both methods read mvpPresenter.detailInfo, not this parameter, so the presenter must
        // already hold the loaded detail when this callback runs.
        updateEditVisibility()
        updateMenuVisibility()
    }

    override fun onManagersLoaded(members: List<ManagerInfo>) {
        // Only calls the inherited implementation; the managers on this page are bound from
        // onDetailLoaded through showManagers.
        super.onManagersLoaded(members)
    }

    /**
     * 绑定管理员信息
     */
    private fun showManagers(familyManagers: List<ManagerInfo>) {
        // 显示 添加管理员文本
        findViewById<TextView>(R.id.tv_add_manager).visibility =
            if (mvpPresenter!!.canManage()) View.VISIBLE else View.GONE

        // With no managers, the label and both manager slots are hidden.
        if ((ListUtils.isEmpty(familyManagers))) {
            findViewById<TextView>(R.id.tv_family_manager_tag).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_family_manager1).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_family_manager2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_family_manager_tag).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_family_manager1).visibility = View.VISIBLE
            // With one manager, the second slot is hidden. Only the first two entries of the list
            // are ever shown.
            findViewById<RelativeLayout>(R.id.rl_family_manager2).visibility =
                if (familyManagers.size > 1) View.VISIBLE else View.GONE

            // The uid, guild id and nick are kept in fields so that avatar taps and the removal
            // dialog can use them after binding.
            manager1UnionId = familyManagers[0].unionId
            manager1Uid = familyManagers[0].uid
            manager1Nick = familyManagers[0].nick
            bindManagerView(
                familyManagers[0],
                findViewById(R.id.iv_family_manager1),
                findViewById(R.id.tv_family_manager1_nick),
                findViewById(R.id.tv_family_manager1_id),
                findViewById(R.id.tv_family_manager1_guild),
                findViewById(R.id.tv_family_manager1_move)
            )

            if (familyManagers.size > 1) {
                manager2UnionId = familyManagers[1].unionId
                manager2Uid = familyManagers[1].uid
                manager2Nick = familyManagers[1].nick
                bindManagerView(
                    familyManagers[1],
                    findViewById(R.id.iv_family_manager2),
                    findViewById(R.id.tv_family_manager2_nick),
                    findViewById(R.id.tv_family_manager2_id),
                    findViewById(R.id.tv_family_manager2_guild),
                    findViewById(R.id.tv_family_manager2_move)
                )
            }
        }
    }

    /**
     * 绑定管理员数据。
     */
    private fun bindManagerView(
        manager: ManagerInfo,
        avatar: CircleImageView,
        nick: TextView,
        id: TextView,
        guild: TextView,
        move: TextView
    ) {
        // Fills one manager slot. For example, erbanNo 1234 shows as "ID：1234".
        ImageLoader2.load(this, manager.avatar, avatar)
        nick.text = manager.nick
        id.text = "ID：" + manager.erbanNo
        guild.text = "所属公会：" + manager.unionName
        // The remove button follows canManage, the same rule that decides whether the add-manager
        // text is shown.
        if (mvpPresenter!!.canManage()) {
            move.visibility = View.VISIBLE
        } else {
            move.visibility = View.GONE
        }
    }

    /**
     * 更新 因管理、否则编辑有区别
     */
    private fun updateEditVisibility() {
        // Everything is first reset to the non-leader state, so leftover leader controls from an
        // earlier load are hidden.
        findViewById<ImageView>(R.id.iv_edit_name).visibility =
            View.GONE
        findViewById<TextView>(R.id.tv_edit_desc).visibility =
            View.GONE
        findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_edit_desc).visibility =
            View.GONE

        if (mvpPresenter!!.isLeader) {
            findViewById<ImageView>(R.id.iv_edit_name).visibility =
                View.VISIBLE
            // A leader with an empty description sees the edit text in place of the description.
            // With a description, a leader sees the edit icon beside it.
            if (TextUtils.isEmpty(mvpPresenter!!.detailInfo!!.familyDesc)) {
                findViewById<TextView>(R.id.tv_edit_desc).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_edit_desc).visibility =
                    View.VISIBLE
            }
        }
    }


    /**
     * 更新 "家族数据"、"家族申请" 以及 "家族退出"
     */
    private fun updateMenuVisibility() {
        // All menu buttons and the unread dot are hidden first, so buttons shown for a previous
        // family or role do not remain.
        findViewById<ImageView>(R.id.iv_family_data).visibility =
            View.GONE
        findViewById<FrameLayout>(R.id.fl_family_msg).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_quit_family).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_join_family).visibility =
            View.GONE
        findViewById<ImageView>(R.id.iv_quit_family2).visibility =
            View.GONE
        findViewById<View>(R.id.view_unread_hint).visibility =
            View.GONE

        // 当前处于本家族
        if (mvpPresenter!!.isMyFamily()) {
            findViewById<FrameLayout>(R.id.fl_family_msg).visibility =
                View.VISIBLE

            // 按角色显示底部菜单
            if (FamilyRoles.isRoleGroupA(mvpPresenter!!.detailInfo!!.role) || mvpPresenter!!.detailInfo!!.role == 4) {
                findViewById<ImageView>(R.id.iv_family_data).visibility =
                    View.VISIBLE
            } else if (mvpPresenter!!.detailInfo!!.role == 5) {
                findViewById<ImageView>(R.id.iv_family_data).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.iv_quit_family2).visibility =
                    View.VISIBLE
            } else if (mvpPresenter!!.detailInfo!!.role == 3) {
                findViewById<ImageView>(R.id.iv_quit_family).visibility =
                    View.VISIBLE
            }

            // 当前有未读数据
            if (mvpPresenter!!.isLeader && mvpPresenter!!.detailInfo!!.familyMsgNum > 0) {
                findViewById<View>(R.id.view_unread_hint).visibility =
                    View.VISIBLE
            }
        } else {
            // Outside one's own family, the join button appears only when myFamilyId is negative
            // and the role is 3.
            if (mvpPresenter!!.detailInfo!!.myFamilyId < 0 && mvpPresenter!!.detailInfo!!.role == 3) {
                findViewById<ImageView>(R.id.iv_join_family).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun onJoinApplied() {
        toast("申请成功，请等待家族长确认")
    }

    override fun onQuitApplied() {
        toast("申请成功，请等待家族审核")
    }

    override fun onAvatarUpdated(avatar: String) {
        ImageLoader2.load(this, avatar, findViewById(R.id.iv_family_avatar))
    }

    override fun onJoinGuildApplied() {
        // Closes the loading dialog opened in onJoinGuildClick.
        dialogManager.hideLoading()
        toast("申请成功，等待公会长审核")
    }

    override fun onGuildRemoved(i: Int) {
        // Closes the loading dialog opened in showRemoveGuildDialog.
        dialogManager.hideLoading()
        toast("移除成功")
    }

    override fun onRoleChanged(i: Int) {
        dialogManager.hideLoading()
        toast("设置成功")
    }

    override fun onMemberRemoved(i: Int) {
        dialogManager.hideLoading()
        toast("设置成功")
    }

    /**
     *  LiveBus 回调事件
     */
    private fun onNameChanged(name: String) {
        // Ignores the event when selectedPosition is -1 after a switch, or past the end of a
        // reloaded list.
        if (selectedPosition !in adapter!!.data.indices) return
        // The row is patched in place and only that row is redrawn; no reload is requested.
        adapter!!.data[selectedPosition].unionName = name
        adapter!!.notifyItemChanged(selectedPosition)
    }

    //------------------------------- LiveBus start --------------------------------------
    private fun onDescChanged(desc: String) {
        // With no detail loaded yet, only the TextView changes.
        mvpPresenter!!.detailInfo?.familyDesc = desc
        findViewById<TextView>(R.id.tv_desc).text = desc
        // Re-evaluated so the leader's controls switch between the empty-description form and the
        // filled-description form.
        updateEditVisibility()
    }

    private fun onUnreadChanged(unread: Boolean) {
        if (mvpPresenter!!.isLeader) {
            // Raising familyMsgNum makes the check in onClick for fl_family_msg pass, so opening
            // messages later sets needRefresh.
            mvpPresenter!!.detailInfo!!.familyMsgNum++
            findViewById<View>(R.id.view_unread_hint).visibility = View.VISIBLE
        }
    }
    //------------------------------- LiveBus end ----------------------------------------
}
