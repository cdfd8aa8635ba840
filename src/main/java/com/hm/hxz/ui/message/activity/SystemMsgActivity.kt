/*
 * Shows the peer-to-peer message history of one account as a paged list and adds messages from
 * that account as they arrive. The start method packs the account and a plain-text flag into the
 * intent. onCreate reads them back, starts the first query, and then wires the adapter and the NIM
 * observers. Each query asks NIM for the newest pageSize messages before now and converts only the
 * part beyond what is already shown. Load-more grows pageSize by 50 and refresh resets it, while
 * each received message is inserted at the top and raises pageSize so the next window stays
 * aligned.
 */
package com.hm.hxz.ui.message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.ui.message.adapter.SystemMsgAdapter
import com.hm.hxz.ui.message.fragment.RecentContactsFragment
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.yuanwei.R
import com.netease.nim.uikit.session.module.IShareFansCoreClient
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.AppToolBar
import com.pelridor.xchat_core.msg.MsgBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.hxz_activity_system_msg.*

class SystemMsgActivity : BaseActivity(), SystemMsgAdapter.OnMessageClickListener, OnRefreshLoadMoreListener {

    // This list is handed to the adapter in setupRecyclerView, and every later change to it is
    // followed by an explicit notify call on the adapter.
    private var messages: MutableList<MsgBean> = ArrayList()
    private var adapter: SystemMsgAdapter? = null
    private var isPlainText = false
    private var account: String = ""
    // This is the number of messages requested per query and also the count already covered, so
    // pageSize - DEFAULT_PAGE_SIZE is the first index not yet converted.
    private var pageSize = DEFAULT_PAGE_SIZE

    companion object {
        private const val DEFAULT_PAGE_SIZE = 50

        /**
         * The account goes in as a plain extra and the flag inside a nested "bundle" extra;
         * parseArguments asserts that bundle is non-null, so the activity expects to be launched
         * through this method.
         */
        fun start(context: Context, account: String, isPlainText: Boolean) {
            val intent = Intent(context, SystemMsgActivity::class.java).apply {
                putExtra("account", account)
                val bundle = Bundle()
                bundle.putBoolean("isPlainText", isPlainText)
                putExtra("bundle", bundle)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_system_msg)
        pageSize = DEFAULT_PAGE_SIZE
        // parseArguments must run before setupRecyclerView because the adapter is built with
        // isPlainText, which is only set there.
        parseArguments()
        setupRecyclerView()
        setupListeners()
    }

    private fun parseArguments() {
        account = intent.getStringExtra("account").toString()
        val bundle: Bundle = intent.getBundleExtra("bundle")!!
        isPlainText = bundle.getBoolean("isPlainText")
        atb_msg.title = if (isPlainText) "官方通知" else "系统消息"
        loadMessages()
    }

    private fun setupRecyclerView() {
        rv_system_msg.layoutManager = LinearLayoutManager(this)
        adapter = SystemMsgAdapter(this, isPlainText)
        adapter?.apply {
            setMessages(this@SystemMsgActivity.messages)
            setListener(this@SystemMsgActivity)
        }
        rv_system_msg.adapter = adapter
        // The list is still empty at this point, so the empty view shows until a query result or a
        // live message adds items.
        tv_empty.visibility = if (messages.size > 0) View.GONE else View.VISIBLE
    }


    private fun setupListeners() {
        // The recent-contacts screen is marked inactive while this one is open, and onDestroy sets
        // it active again.
        RecentContactsFragment.setActive(false)
        observeMessages(true)
        atb_msg.setOnLeftImgBtnClickListener { finish() }
        srl_msg.setOnRefreshLoadMoreListener(this)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // For example, with 50 loaded a load-more asks for 100; if 80 come back, indices 50 to 79
        // are converted and load-more is disabled because 80 < 100.
        pageSize += DEFAULT_PAGE_SIZE
        loadMessages()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageSize = DEFAULT_PAGE_SIZE
        loadMessages()
    }

    private fun loadMessages() {
        val requestMessages: ArrayList<MsgBean> = ArrayList()
        // The empty message stamped with the current time acts as the query anchor, and QUERY_OLD
        // fetches history older than it for this account's P2P session.
        val anchor =
            MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis())
        NIMClient.getService(MsgService::class.java).queryMessageListEx(
            anchor,
            QueryDirectionEnum.QUERY_OLD,
            pageSize,
            false
        )
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    // On any other code or an exception, nothing in the list is changed.
                    if (code == 200 && exception == null) {
                        val messages: List<IMMessage> = result!!
                        // Only the newest page beyond what is already shown gets converted
                        for (i in pageSize - DEFAULT_PAGE_SIZE until messages.size) {
                            val message = messages[i]
                            convertMessage(false, message, requestMessages)
                        }
                        refreshMessages(requestMessages, messages.size)
                    }
                }
            })
    }

    private fun refreshMessages(requestMessages: ArrayList<MsgBean>, queryCount: Int) {
        srl_msg.finishRefresh()
        srl_msg.finishLoadMore()
        val addCount: Int = requestMessages.size
        val oldSize: Int = messages.size
        // Load-more stays enabled only when the query returned the full pageSize messages; a
        // shorter result means history is exhausted.
        srl_msg.setEnableLoadMore(queryCount >= pageSize)
        // Only a first-page load (after onCreate or refresh) replaces the list; a larger pageSize
        // means load-more, whose beans are appended after the existing ones.
        if (pageSize == DEFAULT_PAGE_SIZE) {
            messages.clear()
            adapter!!.notifyItemRangeRemoved(0, oldSize)
        }
        messages.addAll(requestMessages)
        // The inserted range starts at the list size before the new beans were appended.
        adapter!!.notifyItemRangeInserted(messages.size - addCount, addCount)
        tv_empty.visibility = if (messages.size > 0) View.GONE else View.VISIBLE
    }

    fun convertMessage(
        isInsert: Boolean,
        imMessage: IMMessage,
        msgBeanData: MutableList<MsgBean>
    ) {
        // Messages with no attachment or empty attachment JSON produce no bean, so fewer beans
        // than queried messages can be added; load-more still decides on the raw query count.
        if (imMessage.attachment == null) {
            return
        }
        val content: String = imMessage.attachment.toJson(false)
        if (TextUtils.isEmpty(content)) {
            return
        }
        val contentObj: JSONObject = JSON.parseObject(content)
        val bean = MsgBean()
        val first: Int? = contentObj.getInteger("first")
        // For any other "first" value the bean is still added, but with only its time set.
        if (first != null && (first == 10 || first == 66)) {
            fillBean(first, bean, content)
        }
        bean.time = imMessage.time
        // Live messages pass true to land at the top, while history passes false and keeps the
        // query's order.
        if (isInsert) {
            msgBeanData.add(0, bean)
        } else {
            msgBeanData.add(bean)
        }
    }

    private fun fillBean(first: Int, bean: MsgBean, content: String) {
        // msgType starts at 2 when "data" is missing; with data, type 66 stays 2 and type 10 takes
        // skipType. onMessageClick opens webUrl for 3 and posts roomUid for 2.
        val contentObj: JSONObject = JSON.parseObject(content)
        val second: String? = contentObj.getString("data")
        var msgType: Int = 2
        if (!TextUtils.isEmpty(second)) {
            val secondObj: JSONObject = JSON.parseObject(second)
            bean.roomUid = secondObj.getLongValue("roomUid")
            bean.sendNick = secondObj.getString("sendNick")
            bean.title = secondObj.getString("title")
            bean.desc = secondObj.getString("desc")
            bean.picUrl = secondObj.getString("picUrl")
            bean.webUrl = secondObj.getString("webUrl")
            msgType = if (first == 66) {
                2
            } else {
                secondObj.getIntValue("skipType")
            }
        }
        bean.msgType = msgType
    }

    private val receiveMessageObserver: Observer<List<IMMessage>> =
        Observer { imMessages ->
            if (ListUtils.isEmpty(imMessages)) return@Observer
            for (message in imMessages) {
                // Messages from other accounts are skipped, so only this session's items are shown
                // or counted.
                if (account != message.fromAccount) {
                    continue
                }
                val sizeBefore = messages.size
                convertMessage(true, message, messages)
                // The insert is only reported when convertMessage actually added a bean, which
                // keeps the adapter in step with the list.
                if (messages.size > sizeBefore) adapter!!.notifyItemInserted(0)
                rv_system_msg.scrollToPosition(0)
                tv_empty.visibility =
                    if (messages.size > 0) View.GONE else View.VISIBLE
                // This counts the inserted message in the window: with 50 loaded and one arrival,
                // pageSize becomes 51, and a later load-more asks for 101 and converts from index
                // 51 on.
                pageSize++
                NIMClient.getService(MsgService::class.java)
                    .clearUnreadCount(account, SessionTypeEnum.P2P)
            }
        }


    private fun observeMessages(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        // The same observer instances are used for register true and false, so onDestroy can
        // remove exactly what setupListeners added.
        service.observeReceiveMessage(receiveMessageObserver, register)

        // 监听最近 session 的变化 (未读数变化)
        service.observeRecentContact(recentContactObserver, register)
    }

    private var recentContactObserver: Observer<List<RecentContact>> =
        Observer { recentContacts -> // 监听最近 session 的变化 (未读数变化)
            for (recentContact in recentContacts) {
                if (account == recentContact.fromAccount) {

                }
            }
        }

    override fun onMessageClick(item: MsgBean) {
        when (item.msgType) {
            3 -> CommonWebViewActivity.start(
                this,
                item.webUrl
            )
            2 -> CoreManager.notifyClients(
                IShareFansCoreClient::class.java,
                "onShareFansJoin",
                item.roomUid
            )
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both observers are removed here so they no longer reach this finished activity's views.
        observeMessages(false)
        RecentContactsFragment.setActive(true)
    }

}
