/*
 * Shows a centered popup that ranks the users who gave charm to one target user in a room. The top
 * three fill a podium and everyone after them goes into a scrolling list. Callers build it through
 * newInstance, which packs the nick, target uid and room uid into the arguments, and onCreate
 * reads them back. onViewCreated then sets the title, builds the list adapter and sends one HTTP
 * request. When the reply arrives, the first three entries fill the gold, silver and copper slots
 * and the rest go to the adapter; tapping a list row opens that user's data dialog through the
 * event bus and closes this popup.
 */
package com.hm.hxz.room.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hm.hxz.base.fragment.BaseDialogFragment
import com.hm.hxz.room.avroom.adapter.RoomConsumeListAdapter
import com.hm.hxz.ui.widget.LevelView
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.ImageLoader2
import com.hm.yuanwei.R
import com.makeramen.roundedimageview.RoundedImageView
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo
import com.pelridor.xchat_core.utils.LiveEventBusUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult

class CharmDetailDialog : BaseDialogFragment(), OnItemClickListener {

    /**
     * Filled from the arguments in onCreate and stays empty if the key is absent, so the title
     * then shows only the suffix.
     */
    private var targetNick: String = ""
    private var targetUid: String = ""
    /**
     * Stays 0 when the argument is missing, because getLong returns 0 for an absent key.
     */
    private var roomUid: Long = 0
    /**
     * Created in initRecyclerView and only ever holds entries from the fourth rank on; the
     * force-unwraps in onItemClick and in the response callback rely on initRecyclerView having
     * run first in onViewCreated.
     */
    private var consumeAdapter: RoomConsumeListAdapter? = null

    companion object {
        /**
         * The values travel in the arguments Bundle rather than through a constructor, so they are
         * still there when the system recreates the fragment.
         */
        fun newInstance(targetNick: String, targetUid: String, roomUid: Long): CharmDetailDialog {
            val dialog = CharmDetailDialog()
            val args = Bundle()
            args.putString("targetNick", targetNick)
            args.putString("targetUid", targetUid)
            args.putLong("roomUid", roomUid)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog already exists when onCreateView runs, so its window can be set up here. The
        // transparent background lets the layout's own shape show, and WRAP_CONTENT with CENTER
        // sizes the popup to its content in the middle of the screen.
        val dw = dialog!!.window
        val rootView = inflater.inflate(R.layout.dialog_charm_detail_hxz, dw?.findViewById(R.id.content), false)
        dw?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dw?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dw?.setGravity(Gravity.CENTER)
        isCancelable = true
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            targetNick = it.getString("targetNick", "")
            targetUid = it.getString("targetUid", "")
            roomUid = it.getLong("roomUid")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_target_nick).text = "${targetNick}的魅力榜"
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // The adapter must exist before the request is sent, because the response callback writes
        // into it.
        initRecyclerView()
        requestCharmDetail()
    }

    private fun initRecyclerView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_charm_list)
        rv.layoutManager = LinearLayoutManager(context)
        consumeAdapter = RoomConsumeListAdapter(context)
        consumeAdapter!!.setOnItemClickListener(this)
        consumeAdapter!!.displayMode = 3
        rv.adapter = consumeAdapter
    }

    /**
     * position indexes the adapter's data, which starts at the fourth-ranked user, so position 0
     * opens rank 4, not rank 1. The debounce drops quick repeat taps, so only one user dialog
     * opens.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickDebounce.isFastDoubleClick()) return
        val data = consumeAdapter!!.data
        if (ListUtils.isEmpty(data)) return
        showUserInfo(data[position])
    }

    private fun showUserInfo(roomConsumeInfo: RoomConsumeInfo) {
        LiveEventBusUtils.showUserDataDialog(roomConsumeInfo.uid)
        dismiss()
    }

    /**
     * Sends the current user's uid and ticket from the auth core together with the target and room
     * ids, all as strings.
     */
    private fun requestCharmDetail() {
        val params = RequestParams.getDefaultParams()
        val authCore = CoreManager.getCore(
            IAuthCore::class.java
        ) as IAuthCore
        params.put("uid", authCore.currentUid.toString() + "")
        params.put("targetUid", targetUid)
        params.put("roomUid", roomUid.toString() + "")
        params.put("ticket", authCore.ticket)

        HttpCallbacks.getInstance().doRequest(
            UriProvider.requestCharmDetail(), params, object : HttpCallbacks.ResponseCallback<ServiceResult<List<RoomConsumeInfo>>>() {
            override fun onResponse(response: ServiceResult<List<RoomConsumeInfo>>) {
                // The view is checked because the reply can arrive after the dialog's view is
                // gone, and requireView would throw there.
                if (view != null && response.isSuccess && response.data != null) {
                    val list = response.data
                    val emptyView = requireView().findViewById<TextView>(R.id.tv_charm_empty)
                    // The empty label shows only when the server returns no entries at all, even
                    // though a list of 1 to 3 still leaves the scrolling list empty.
                    emptyView.visibility = if (list!!.isNotEmpty()) View.GONE else View.VISIBLE

                    // Entries from index 3 on go to the list. With 5 entries, indices 3 and 4
                    // (ranks 4 and 5) are listed and indices 0 to 2 go to the podium. With 1 to 3
                    // entries the list is cleared and only the podium shows. toMutableList copies
                    // the subList view into a new list.
                    if (list.size >= 4) {
                        val restList = list.subList(3, list.size).toMutableList()
                        consumeAdapter!!.setList(restList)
                    } else {
                        consumeAdapter!!.setList(null)
                    }

                    renderTopThree(list)
                }
            }

            override fun onError(e: Exception) {
            }
        })
    }

    /**
     * Every slot is first reset to placeholders and then overwritten for as many entries as exist.
     * With 2 entries, the copper slot keeps "？？？", "0" and the default avatar.
     */
    private fun renderTopThree(list: List<RoomConsumeInfo>) {
        val root = requireView()

        // 默认值（占位）
        root.findViewById<MarqueeTextView>(R.id.tv_gold_nick).text = "？？？"
        root.findViewById<TextView>(R.id.tv_gold_num).text = "0"
        root.findViewById<RoundedImageView>(R.id.iv_gold_avatar).setImageResource(R.drawable.ic_hxz_default_avatar)
        root.findViewById<LevelView>(R.id.level_gold).setExperLevel(LevelView.minLevel)
        root.findViewById<LevelView>(R.id.level_gold).setCharmLevel(LevelView.minLevel)
        root.findViewById<TextView>(R.id.tv_gold_user_id).text = "ID:--"

        root.findViewById<MarqueeTextView>(R.id.tv_silver_nick).text = "？？？"
        root.findViewById<TextView>(R.id.tv_silver_num).text = "0"
        root.findViewById<RoundedImageView>(R.id.iv_silver_avatar).setImageResource(R.drawable.ic_hxz_default_avatar)
        root.findViewById<LevelView>(R.id.level_silver).setExperLevel(LevelView.minLevel)
        root.findViewById<LevelView>(R.id.level_silver).setCharmLevel(LevelView.minLevel)
        root.findViewById<TextView>(R.id.tv_silver_user_id).text = "ID:--"

        root.findViewById<MarqueeTextView>(R.id.tv_copper_nick).text = "？？？"
        root.findViewById<TextView>(R.id.tv_copper_num).text = "0"
        root.findViewById<RoundedImageView>(R.id.iv_copper_avatar).setImageResource(R.drawable.ic_hxz_default_avatar)
        root.findViewById<LevelView>(R.id.level_copper).setExperLevel(LevelView.minLevel)
        root.findViewById<LevelView>(R.id.level_copper).setCharmLevel(LevelView.minLevel)
        root.findViewById<TextView>(R.id.tv_copper_user_id).text = "ID:--"

        // 填充真实数据
        if (!list.isEmpty()) {
            val first = list[0]
            root.findViewById<MarqueeTextView>(R.id.tv_gold_nick).text = first.nick
            root.findViewById<TextView>(R.id.tv_gold_num).text = first.sumGold.toString()
            ImageLoader2.loadAvatar(
                context, first.avatar,
                root.findViewById<RoundedImageView>(R.id.iv_gold_avatar)
            )
            root.findViewById<LevelView>(R.id.level_gold).setExperLevel(first.experLevel)
            // The icon is attached only to filled slots, so placeholder slots show the number
            // without it.
            setLeftDrawable(resources.getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), root.findViewById(R.id.tv_gold_num))
        }

        if (list.size > 1) {
            val second = list[1]
            root.findViewById<MarqueeTextView>(R.id.tv_silver_nick).text = second.nick
            root.findViewById<TextView>(R.id.tv_silver_num).text = second.sumGold.toString()
            ImageLoader2.loadAvatar(
                context, second.avatar,
                root.findViewById<RoundedImageView>(R.id.iv_silver_avatar)
            )
            root.findViewById<LevelView>(R.id.level_silver).setExperLevel(second.experLevel)
            setLeftDrawable(resources.getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), root.findViewById(R.id.tv_silver_num))
        }

        if (list.size > 2) {
            val third = list[2]
            root.findViewById<MarqueeTextView>(R.id.tv_copper_nick).text = third.nick
            root.findViewById<TextView>(R.id.tv_copper_num).text = third.sumGold.toString()
            ImageLoader2.loadAvatar(
                context, third.avatar,
                root.findViewById<RoundedImageView>(R.id.iv_copper_avatar)
            )
            root.findViewById<LevelView>(R.id.level_copper).setExperLevel(third.experLevel)
            setLeftDrawable(resources.getDrawable(R.drawable.ic_room_hxz_charm_female_hxz), root.findViewById(R.id.tv_copper_num))
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are first set
     * from its minimum size.
     */
    private fun setLeftDrawable(drawable: Drawable, view: TextView) {
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(drawable, null, null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
