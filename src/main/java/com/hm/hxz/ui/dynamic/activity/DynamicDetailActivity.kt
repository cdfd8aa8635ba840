package com.hm.hxz.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.dynamic2.DynamicPresenter
import com.hm.hxz.dynamic2.DynamicView
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_framework.util.util.TimeUtils
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * One dynamic: its author, text and counts; the viewer can like it and comment on it, and
 * its author can delete it. Every change reloads the dynamic from the server.
 */
@CreatePresenter(presenterClass = DynamicPresenter::class)
class DynamicDetailActivity : BaseMvpActivity<DynamicView, DynamicPresenter>(), DynamicView {

    private var momentId = 0
    private var info: DynamicInfo? = null

    companion object Launcher {
        fun start(context: Context, momentId: Int) {
            context.startActivity(Intent(context, DynamicDetailActivity::class.java).putExtra("momentId", momentId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_dynamic_detail)
        momentId = intent.getIntExtra("momentId", 0)
        findViewById<AppToolBar>(R.id.atb_dynamic_detail).setOnBackBtnListener { finish() }
        findViewById<View>(R.id.tv_like).setOnClickListener {
            info?.let { mvpPresenter.likeDynamic(it.id, !it.isLike) }
        }
        findViewById<View>(R.id.tv_delete).setOnClickListener { mvpPresenter.deleteDynamic(momentId) }
        findViewById<View>(R.id.tv_send).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_comment).text.toString().trim()
            if (content.isEmpty()) {
                toast("请输入评论内容")
            } else {
                mvpPresenter.publishReply(content, 1, momentId.toLong(), 0)
            }
        }
        load()
    }

    private fun load() {
        mvpPresenter.loadDynamicInfo(momentId.toString(), 1)
    }

    override fun onDynamicInfoLoaded(info: DynamicInfo?) {
        this.info = info ?: return
        ImageLoader2.loadAvatar(this, info.avatar, findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nick).text = info.nick
        findViewById<TextView>(R.id.tv_date).text = TimeUtils.getFriendlyTime(info.createDate)
        findViewById<TextView>(R.id.tv_desc).text = info.context
        findViewById<TextView>(R.id.tv_like).text = "赞 " + info.likeNum + if (info.isLike) "（已赞）" else ""
        findViewById<TextView>(R.id.tv_msg).text = "评论 " + info.playerNum
        val own = info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid
        findViewById<TextView>(R.id.tv_delete).visibility = if (own) View.VISIBLE else View.GONE
    }

    override fun onReplyPublished() {
        findViewById<EditText>(R.id.et_comment).setText("")
        toast("评论成功")
        load()
    }

    /** DynamicPresenter.likeDynamic reports a toggled like here. */
    override fun onDynamicDeleted(position: Int) {
        load()
    }

    /** DynamicPresenter.deleteDynamic reports the deleted dynamic here. */
    override fun onLikeSuccess(type: Int) {
        toast("删除成功")
        finish()
    }

    override fun onError2(e: Exception) {
        toast(e.message)
    }

    override fun onLikeCountChanged(position: Int, likeCount: Int) {
    }

    override fun onReportSuccess(dynamicId: Int) {
    }

    override fun onPraiseSuccess(type: Int) {
    }
}
