/*
 * A dialog fragment pinned to the bottom of the screen that shows the replies under one comment
 * ten at a time and lets the user post, delete or report replies. newInstance stores the ids in
 * arguments, and onCreate copies them into fields. onViewCreated binds the list and requests page
 * 1. Each load-more raises pageNum and fetches the next page, and handleReplies either replaces or
 * extends the shared replies list that the adapter shows. Tapping a reply button changes
 * playerUid, which the next sendComment posts. A successful post resets to page 1 and reloads.
 */
package com.hm.hxz.ui.dynamic.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.model.ReportModel
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.hxz.ui.dynamic.adapter.ReplyAdapter
import com.hm.hxz.ui.me.report.ReportActivity
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.pelridor.erban.libcommon.net.http.HttpManager
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.find.dynamic.ReplyBean
import com.pelridor.xchat_core.utils.LiveEventBusUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.KeyboardUtils
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_comment_reply_hxz.*

class ReplyDialog : BaseDialogFragment(), ReplyAdapter.OnReplyClickListener, OnLoadMoreListener {

    /**
     * 回复adapter
     */
    private var adapter: ReplyAdapter? = null

    // Sent as playerId when querying replies and when posting a new one.
    private var playerId: Int = 0

    private var momentId: Int = 0

    // Sent as playerUid with each post. It starts from the arguments, and onReplyButtonClick
    // replaces it with the author of the tapped reply. Nothing sets it back, so later posts keep
    // targeting that author.
    private var playerUid: Long = 0

    /**
     * 回复数据列表
     */
    private var replies: MutableList<ReplyBean> = ArrayList()

    /**
     * 当前页数
     */
    private var pageNum = 1

    // The bundle keys written here must match the ones onCreate reads back.
    companion object {

        /**
         * 创建回复弹窗
         */
        fun newInstance(playerId: Int, playerUid: Long, momentId: Int): ReplyDialog {
            val dialog = ReplyDialog()
            val bundle = Bundle()
            bundle.putInt("playerId", playerId)
            bundle.putInt("momentId", momentId)
            bundle.putLong("playerUid", playerUid)
            dialog.arguments = bundle
            return dialog
        }
    }

    // The view is inflated without being attached. The window is then made full width with wrapped
    // height, pinned to the bottom, and given a transparent background with no decor padding, so
    // the layout's own background fills the width.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog!!
        val window = dialog.window!!
        val view: View = inflater.inflate(R.layout.dialog_comment_reply_hxz, window.findViewById<ViewGroup>(android.R.id.content),
                false)
        isCancelable = true
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    // Without arguments, all three ids stay 0.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            momentId = arguments.getInt("momentId")
            playerId = arguments.getInt("playerId")
            playerUid = arguments.getLong("playerUid")
        }
    }

    // initRecyclerView must run before loadReplies, because handleReplies dereferences adapter
    // with !! when the response arrives.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        loadReplies(pageNum)
        iv_reply_detail_close.setOnClickListener { dismiss() }
        tv_send_comment.setOnClickListener { v: View? -> sendComment() }
    }

    // The adapter is given the replies list here, and handleReplies and deleteComment give it
    // again after every change. Pull-to-refresh is off, so the only paging gesture is load-more.
    private fun initRecyclerView() {
        rv_reply.layoutManager = LinearLayoutManager(context)
        adapter = ReplyAdapter(context!!)
        adapter!!.setReplyClickListener(this)
        adapter!!.setReplies(replies)
        rv_reply.adapter = adapter
        srl_reply.setEnableRefresh(false)
        srl_reply.setEnableLoadMore(true)

        // The cast requires srl_reply to sit directly in a RelativeLayout in the inflated layout.
        val params: RelativeLayout.LayoutParams = srl_reply.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)
        srl_reply.layoutParams = params
        srl_reply.setOnLoadMoreListener(this)
    }


    // The hint shows which nick is being answered. Replacing playerUid makes the next sendComment
    // address this reply's author rather than the one from the arguments.
    override fun onReplyButtonClick(replyBean: ReplyBean) {
        val editText: EditText = et_comment_content
        editText.hint = "回复 " + replyBean.replyNick
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        playerUid = replyBean.replyUid
        KeyboardUtils.showSoftInput(activity, editText)
    }

    // pageNum is raised before the request, and handleReplies reads the field to decide between
    // replacing and appending.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum += 1
        loadReplies(pageNum)
    }

    /**
     * 获取回复列表
     */
    private fun loadReplies(pageNum: Int) {
        // The page size of 10 here is the same threshold handleReplies uses to detect the last
        // page.
        val map: MutableMap<String, String> = RequestParams.getDefaultParams()
        map.put("playerId", playerId.toString())
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        map.put("pageNum", pageNum.toString())
        map.put("pageSize", 10.toString())
        HttpManager.getInstance().get(UriProvider.Dynamic.queryReplyDetail(), map, object : HttpManager.ResponseCallback<ServiceResult<List<ReplyBean>>>() {
            override fun onResponse(response: ServiceResult<List<ReplyBean>>?) {
                handleReplies(response)
            }

            override fun onError(e: Exception?) {
                // The safe call covers a response that arrives after the dialog's view is gone,
                // when the synthetic view lookup returns null.
                srl_reply?.finishLoadMore()
                ToastHelper.showShort("请求失败 :  " + e!!.message)
            }
        })
    }

    private fun handleReplies(result: ServiceResult<List<ReplyBean>>?) {
        // Stops when the view was destroyed before the response came back.
        if (srl_reply == null) return
        srl_reply.finishLoadMore()
        if (result == null) {
            ToastHelper.showShort("数据异常，请重试")
            return
        }
        if (!result.isSuccess) {
            ToastHelper.showShort(result.errorMessage)
            return
        }
        // The size is captured before appending. For example, on page 2 with 10 items shown and 10
        // returned, lastSize is 10 and the list grows to 20.
        val lastSize: Int = replies.size
        // Page 1 replaces everything, so the reload after a post does not duplicate entries.
        if (pageNum == 1)replies.clear()
        replies.addAll(result.data)
        adapter!!.setReplies(replies)
        if (pageNum == 1) {
            adapter!!.notifyDataSetChanged()
            rv_reply.scrollToPosition(0)
        } else {
            // This announces the new items as inserted from position lastSize. In the example
            // above, that is 10 items from position 10.
            adapter!!.notifyItemRangeInserted(lastSize, result.data.size)
        }
        // A short page means there is nothing further. For example, 7 items on page 3 turns
        // load-more off.
        if (result.data!!.size < 10) {
            srl_reply.setEnableLoadMore(false)
        }
    }

    // The text is trimmed first, so input made only of spaces counts as empty. Length is checked
    // after trimming, so 101 characters are rejected and 100 pass.
    private fun sendComment() {
        val editText: EditText = et_comment_content
        val content: String = editText.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShort("请输入评论内容")
            return
        } else if (content.length > 100) {
            ToastHelper.showShort("评论最多100字")
            return
        }
        // The keyboard is hidden before the request, whatever its result.
        KeyboardUtils.hideSoftInput(activity, editText)
        pushComment(content, playerId, playerUid, momentId)
    }

    /**
     * 提交评论
     */
    private fun pushComment(content: String, playerId: Int, playerUid: Long, momentId: Int) {
        val map: MutableMap<String, String> = RequestParams.getDefaultParams()
        map.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        map.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        // The post text is sent under the key "context".
        map.put("context", content)
        map.put("playerUid", playerUid.toString())
        map.put("momentId", "" + momentId.toString())
        map.put("playerId", "" + playerId.toString())
        HttpManager.getInstance().post(UriProvider.Dynamic.pushComment(), map, object : HttpManager.ResponseCallback<ServiceResult<ReplyBean>>() {
            override fun onResponse(response: ServiceResult<ReplyBean>?) {
                handleResult(response)
            }

            override fun onError(e: Exception?) {
                ToastHelper.showShort("请求失败 : " + e!!.message)
            }
        })
    }

    // On success the page is reset to 1 and the list reloaded so the new reply appears. The input
    // is cleared, and postUpdateData(true) is sent through LiveEventBusUtils.
    private fun handleResult(result: ServiceResult<ReplyBean>?) {
        if (result == null) {
            ToastHelper.showShort("数据异常，请重试")
            return
        }
        if (!result.isSuccess) {
            ToastHelper.showShort(result.errorMessage)
            return
        }
        ToastHelper.showShort("评论成功")
        pageNum = 1
        loadReplies(pageNum)
        et_comment_content?.setText("")
        LiveEventBusUtils.postUpdateData(true)
    }

    // replyId arrives in showCommentMenu's playerId parameter, and from there becomes the playerId
    // sent by deleteComment or the report screen.
    override fun onReplyUserClick(pos: Int, replyUid: Long, replyId: Int) {
        showCommentMenu(pos, replyUid, momentId, replyId)
    }

    /**
     * 显示举报菜单
     *
     * @param uid 用户uid
     */
    private fun showReportMenu(uid: Long, playerId: Int) {
        val actionSheetItemList = arrayListOf<ActionSheetItem>()
        // The report opens ReportActivity with ReportModel.reportTypeGift, the uid, and the id
        // passed in.
        actionSheetItemList.add(ActionSheetItem("举报", ActionSheetItem.ActionClickListener {
            ReportActivity.start(context!!, ReportModel.reportTypeGift, uid, playerId)
        }))
        DialogManager(context).showAlignBottom(actionSheetItemList, context!!.getString(R.string.cancel))
    }

    /***
     * 显示评论菜单
     * @param pos 位置
     * @param uid 用户uid
     * @param momentId 动态id
     * @param playerId 评论id
     */
    private fun showCommentMenu(pos: Int, uid: Long, momentId: Int, playerId: Int) {
        val actionSheetItemList = arrayListOf<ActionSheetItem>()
        // The user's own replies get a delete option, and anyone else's get the report menu.
        if (uid == CoreManager.getCore(IAuthCore::class.java).currentUid) {
            actionSheetItemList.add(ActionSheetItem("删除", ActionSheetItem.ActionClickListener
            { deleteComment(pos, playerId, momentId) }))
            DialogManager(context).showAlignBottom(actionSheetItemList, context!!.getString(R.string.cancel))
        } else {
            showReportMenu(uid, playerId)
        }
    }

    /**
     * 删除评论
     *
     * @param pos 位置
     */
    private fun deleteComment(pos: Int, playerId: Int, momentId: Int) {
        // playerId here is the reply id from onReplyUserClick, and pos is the adapter position
        // captured at tap time.
        val params: MutableMap<String, String> = RequestParams.getDefaultParams()
        params.put("momentId", "" + momentId)
        params.put("playerId", "" + playerId)
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        HttpManager.getInstance().post(UriProvider.Dynamic.delPlayer(), params, object : HttpManager.ResponseCallback<ServiceResult<String>>() {
            override fun onResponse(response: ServiceResult<String>?) {
                if (response == null) {
                    ToastHelper.showShort("数据异常，请重试")
                    return
                }
                if (response.isSuccess) {
                    // On success the item is removed locally without reloading.
                    // notifyItemRangeChanged from pos rebinds the rows that shifted up, so their
                    // stored positions stay correct.
                    replies.removeAt(pos)
                    adapter!!.setReplies(replies)
                    adapter!!.notifyItemRemoved(pos)
                    adapter!!.notifyItemRangeChanged(pos, replies.size)
                } else {
                    ToastHelper.showShort(response.errorMessage)
                }
            }

            override fun onError(e: Exception?) {
                ToastHelper.showShort("请求失败 : " + e!!.message)
            }
        })
    }

    // Only delegates to the superclass.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
