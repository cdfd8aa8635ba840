/*
 * Shows a single dynamic fetched by its id through DynamicPresenter and turns user actions into
 * presenter or HTTP calls. Their replies come back through the DynamicView callbacks, and almost
 * all of them answer by calling load() again rather than patching the screen. The last loaded
 * DynamicInfo is held in info and drives the like toggle, the delete button and the comment menu's
 * choice. replyTo holds the comment the input box answers. Comment rows report through the
 * CommentAdapter listener set in onCreate, and an UPDATE_DATA event triggers the same reload.
 */
package com.hm.hxz.ui.dynamic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.dynamic2.DynamicPresenter
import com.hm.hxz.dynamic2.DynamicView
import com.hm.hxz.model.ReportModel
import com.hm.hxz.ui.dynamic.DynamicViewBinder
import com.hm.hxz.ui.dynamic.adapter.CommentAdapter
import com.hm.hxz.ui.dynamic.dialog.ReplyDialog
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.net.http.HttpManager
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.DynamicInfo
import com.pelridor.xchat_framework.util.util.TimeUtils
import com.pelridor.xchat_core.utils.LiveEventBusUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * One dynamic: its author, text, photos, counts and comments; the viewer can like it, comment on it or
 * answer a comment, like a comment, delete an own comment and open a comment's replies; its author
 * can delete it. Every change reloads the dynamic from the server.
 */
@CreatePresenter(presenterClass = DynamicPresenter::class)
class DynamicDetailActivity : BaseMvpActivity<DynamicView, DynamicPresenter>(), DynamicView {

    /**
     * Read from the launch intent's momentId extra; 0 when the extra is missing.
     */
    private var momentId = 0
    /**
     * Null until the first successful load, so a like tapped before then does nothing.
     */
    private var info: DynamicInfo? = null
    private val comments by lazy { CommentAdapter(this) }

    /** The comment that the input answers (0: the dynamic itself). */
    private var replyTo = 0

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
            // Sends the opposite of the current state: a liked dynamic is unliked, otherwise it is
            // liked. The screen changes only after a later reload.
            info?.let { mvpPresenter.likeDynamic(it.id, !it.isLike) }
        }
        findViewById<View>(R.id.tv_delete).setOnClickListener { mvpPresenter.deleteDynamic(momentId) }
        findViewById<View>(R.id.tv_send).setOnClickListener {
            // Whitespace-only input is empty after trim, so it gets the prompt instead of a
            // request.
            val content = findViewById<EditText>(R.id.et_comment).text.toString().trim()
            if (content.isEmpty()) {
                toast("请输入评论内容")
            } else {
                // A replyTo of 0 posts a comment on the dynamic itself; a comment's id posts an
                // answer to that comment.
                mvpPresenter.publishReply(content, 1, momentId.toLong(), replyTo)
            }
        }
        comments.listener = object : CommentAdapter.OnCommentActionListener {
            // The row's momentId argument is the comment's id, passed on as playerId for deleting
            // or reporting.
            override fun onMoreClick(uid: Long, momentId: Int) = showCommentMenu(uid, momentId)

            override fun onReplyListClick(momentId: Int, uid: Long, momentPlayerId: Int) {
                ReplyDialog.newInstance(momentId, uid, momentPlayerId).show(supportFragmentManager, null)
            }

            override fun onLikeClick(position: Int, like: Boolean, momentId: Int) {
                // The row's like flag and position go to removeReply unchanged; the activity keeps
                // no like state of its own for comments.
                mvpPresenter.removeReply(momentId, like, position)
            }

            override fun onReplyClick(position: Int, momentId: Int, uid: Long, nick: String) {
                // Only the target and the hint change; typed text stays. onReplyPublished resets
                // both.
                replyTo = momentId
                findViewById<EditText>(R.id.et_comment).hint = "回复 $nick"
            }
        }
        findViewById<RecyclerView>(R.id.rv_comment).apply {
            layoutManager = LinearLayoutManager(this@DynamicDetailActivity)
            adapter = comments
        }
        // Observed with the activity as lifecycle owner, so the observer goes away with the
        // activity.
        LiveEventBus.get(LiveEventBusUtils.UPDATE_DATA, Boolean::class.java).observe(this, Observer { load() })
        load()
    }

    private fun load() {
        mvpPresenter.loadDynamicInfo(momentId.toString(), 1)
    }

    override fun onDynamicInfoLoaded(info: DynamicInfo?) {
        // A null result leaves the previous content and info in place.
        this.info = info ?: return
        ImageLoader2.loadAvatar(this, info.avatar, findViewById<ImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_nick).text = info.nick
        findViewById<TextView>(R.id.tv_date).text = TimeUtils.getFriendlyTime(info.createDate)
        findViewById<TextView>(R.id.tv_desc).text = info.context
        DynamicViewBinder.bindPictures(this, findViewById(R.id.rv_photo), info.picList)
        // For example, likeNum 3 on a liked dynamic reads 赞 3（已赞）; unliked it reads 赞 3.
        findViewById<TextView>(R.id.tv_like).text = "赞 " + info.likeNum + if (info.isLike) "（已赞）" else ""
        findViewById<TextView>(R.id.tv_msg).text = "评论 " + info.playerNum
        // Only the dynamic's author sees the delete button.
        val own = info.uid == CoreManager.getCore(IAuthCore::class.java).currentUid
        findViewById<TextView>(R.id.tv_delete).visibility = if (own) View.VISIBLE else View.GONE
        comments.setComments(info.playerList)
        // The whole list is rebound on every load, since a fresh list is handed over each time.
        comments.notifyDataSetChanged()
    }

    /** An own comment (or any under an own dynamic) can be deleted, another's reported. */
    private fun showCommentMenu(uid: Long, playerId: Int) {
        val me = CoreManager.getCore(IAuthCore::class.java).currentUid
        // Either condition gives delete: the viewer's own comment anywhere, or any comment under a
        // dynamic the viewer wrote. Before info loads, only the first can hold.
        val item = if (uid == me || info?.uid == me) {
            ActionSheetItem("删除", ActionSheetItem.ActionClickListener { deleteComment(playerId) })
        } else {
            ActionSheetItem("举报", ActionSheetItem.ActionClickListener {
                ReportActivity.start(this, ReportModel.reportTypeGift, uid, playerId)
            })
        }
        // A one-item sheet with a cancel button, shown through the base class's dialogManager.
        dialogManager.showAlignBottom(listOf(item), getString(R.string.cancel))
    }

    private fun deleteComment(playerId: Int) {
        val params = RequestParams.getDefaultParams()
        params["momentId"] = momentId.toString()
        params["playerId"] = playerId.toString()
        // Besides the dynamic and comment ids, the request carries the viewer's uid and ticket.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        HttpManager.getInstance().post(UriProvider.Dynamic.delPlayer(), params,
            object : HttpManager.ResponseCallback<ServiceResult<String>>() {
                override fun onResponse(response: ServiceResult<String>?) {
                    // Success reloads the dynamic so the comment disappears. A null response shows
                    // 数据异常; a failed one shows its error message.
                    if (response != null && response.isSuccess) load() else toast(response?.errorMessage ?: "数据异常")
                }

                override fun onError(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    override fun onReplyPublished() {
        // Resetting replyTo makes the next send a comment on the dynamic again.
        replyTo = 0
        findViewById<EditText>(R.id.et_comment).setText("")
        findViewById<EditText>(R.id.et_comment).hint = getString(R.string.dynamic_comment_hint)
        toast("评论成功")
        load()
    }

    /** DynamicPresenter.likeDynamic reports a toggled like here. */
    override fun onDynamicDeleted(position: Int) {
        // The position is not used; the dynamic is fetched again to refresh its counts and
        // comments.
        load()
    }

    /** DynamicPresenter.deleteDynamic reports the deleted dynamic here. */
    override fun onLikeSuccess(type: Int) {
        // The screen closes after the toast, so no reload follows.
        toast("删除成功")
        finish()
    }

    override fun onError2(e: Exception) {
        toast(e.message)
    }

    /** DynamicPresenter.removeReply reports a toggled comment like here. */
    override fun onLikeCountChanged(position: Int, likeCount: Int) {
        // The counts passed in are ignored; the reload brings the new numbers.
        load()
    }

    /**
     * Left empty: report and praise results change nothing on this screen.
     */
    override fun onReportSuccess(dynamicId: Int) {
    }

    override fun onPraiseSuccess(type: Int) {
    }
}
