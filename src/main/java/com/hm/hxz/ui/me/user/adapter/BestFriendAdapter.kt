/*
 * Shows a user's best-friend slots as a list of cells: real friends come first, then placeholder
 * cells that are either free (state 2) or locked (state 3), up to a computed display count.
 * setItems builds friendList, which drives getItemCount and bindHolder. bindHolder styles each
 * cell from its state and sets a click handler. Depending on state and viewer, that handler opens
 * an unlock confirm dialog, opens a detail dialog, or opens the friend's profile. Dialog results
 * go back through OnFriendActionListener, and updateTitle then redraws a single cell after a title
 * change.
 */
package com.hm.hxz.ui.me.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hm.hxz.ui.me.user.dialog.BesetFriendDetailDialog
import com.hm.hxz.ui.me.user.dialog.BestFriendConfirmDialog
import com.hm.hxz.utils.BestFriendResources
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.coremanager.CoreManager

class BestFriendAdapter(val context: Context, val userId: Long, private val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives unlock, remove and title actions; the dialog callbacks dereference it with !!, so
     * it must be set through setOnItemClickListener before any dialog can report an action.
     */
    private var onItemClickListener: OnFriendActionListener? = null

    private val defaultCount = 6

    /**
     * Number of unlocked slots; padding cells at or beyond this index are made locked. Holds 3
     * until setItems runs.
     */
    private var limit: Int = 3

    /**
     * Holds real friends followed by padding cells; setItems replaces it with a fresh copy on each
     * call, and its size is the adapter's item count.
     */
    private var friendList = mutableListOf<BestFriendBean>()

    fun getOnItemClickListener(): OnFriendActionListener? {
        return onItemClickListener
    }

    /**
     * Changes only the in-memory title and redraws that one cell; it returns early on an empty
     * list, and position must be an index into friendList.
     */
    fun updateTitle(title: String, position: Int) {
        if (ListUtils.isEmpty(friendList)) return
        //更新数据，刷新列表
        friendList[position].friendTitle = title
        notifyItemChanged(position)
    }

    /**
     * 设置数据
     *
     * @param limit       已解锁的挚友位数量
     * @param bestFriends 挚友列表
     */
    fun setItems(limit: Int, bestFriends: MutableList<BestFriendBean>?) {
        //清空
        friendList.clear()

        this.limit = limit
        // The count comes from calcDisplayCount, except that type 0 always shows exactly six
        // cells.
        var itemCount = calcDisplayCount()
        if (type == 0) {
            itemCount = 6
        }

        var totalCount: Int = 0
        var remainCount: Int = 0
        // Null or empty input leaves totalCount and remainCount at 0, so no placeholder cells are
        // added and the list ends up empty.
        if (!ListUtils.isEmpty(bestFriends)) {
            totalCount = bestFriends!!.size
            // When type is 0, only the first six friends are kept, to match the fixed six cells.
            // In both cases a copy is taken, so later padding never adds to the caller's list.
            friendList = if (type == 0 && totalCount > 6) bestFriends.subList(0, 6).toMutableList() else bestFriends.toMutableList()
            // If friends outnumber cells this value is negative, and the padding loop below adds
            // nothing.
            remainCount = itemCount - totalCount
        }
        // Example: limit 4, 2 friends and 6 cells; padding indices 2 and 3 get state 2, and
        // indices 4 and 5 get state 3.
        for (i in 0 until remainCount) {
            //补齐空位：已解锁范围内为空闲(2)，超出则需要拓展卡(3)
            friendList.add(BestFriendBean(if (i + totalCount >= this.limit) 3 else 2))
        }
        notifyDataSetChanged()
    }

    /**
     * Rounds limit up to a multiple of 3, caps it at 99 and raises it to at least 6: limit 4 gives
     * 6, limit 7 gives 9, limit 3 gives 6, limit 120 gives 99.
     */
    private fun calcDisplayCount(): Int {
        var itemCount = limit
        if (limit > 99) {
            itemCount = 99
        } else if (limit % 3 != 0) {
            itemCount = ((limit / 3) + 1) * 3
        }
        //最少6个
        return if (itemCount < 6) 6 else itemCount
    }

    /**
     * Every cell uses the same layout, and viewType is not used.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BestFriendHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_best_friend, parent, false)
        return BestFriendHolder(view)
    }

    override fun getItemCount(): Int {
        return friendList.size
    }

    fun bindHolder(holder: BestFriendHolder, position: Int) {
        val bestFriend = friendList[position]
        // States above 1 are placeholders with a plain grey background; real friends get a
        // background chosen by friendLevel.
        holder.getRootLayout().setBackgroundResource(if (bestFriend.state > 1) R.drawable.shape_f5f5f5_pig_5dp
        else BestFriendResources.getItemBackground(bestFriend.friendLevel))
        holder.getEmptyLayout().visibility = if (bestFriend.state > 1) View.VISIBLE else View.GONE
        // The empty layout is visible only for states above 1; state 2 shows the no-friend icon
        // and text, and any other state shows the expansion-card prompt.
        holder.getEmptyImage().setBackgroundResource(if (bestFriend.state == 2) R.drawable.ic_hxz_not_friend
        else R.drawable.ic_hxz_need_expand)
        holder.getEmptyText().text = if (bestFriend.state == 2) "暂无挚友" else "需要拓展卡"
        holder.getContentLayout().visibility = if (bestFriend.state > 1) View.GONE else View.VISIBLE

        // The Glide load is skipped when the avatar is empty, so nothing new is loaded into the
        // view.
        if (!TextUtils.isEmpty(bestFriend.avatar)) {
            Glide.with(context).load(bestFriend.avatar).into(holder.getAvatarView())
        }
        holder.getTitleView().text = bestFriend.friendTitle
        holder.getTitleView().visibility = if (bestFriend.state > 1) View.GONE else View.VISIBLE
        holder.getNickView().text = bestFriend.name
        // Shows the start date followed by a since-then suffix, the whole days elapsed since
        // createTime, and companyTime narrowed to Int and formatted as a duration.
        holder.getDateView().text = DateUtils.formatTime(bestFriend.createTime, DateUtils.dateFormat) + " 至今"
        holder.getDayView().text = "${DateUtils.daysSince(bestFriend.createTime)}天"
        holder.getTimeView().text = DateUtils.formatDuration(bestFriend.companyTime.toInt())

        // The handler captures bestFriend and position at bind time, and these are the values the
        // dialogs report back.
        holder.getRootLayout().setOnClickListener {
            //空闲挚友位
            if (bestFriend.state == 2) return@setOnClickListener
            //弹出未解锁框
            if (bestFriend.state == 3) {
                //只有自己才需要弹框
                if (userId != CoreManager.getCore(IAuthCore::class.java).currentUid) return@setOnClickListener
                val dialog = BestFriendConfirmDialog.newInstance("想要开启新的挚友位需要购买拓展卡，是否前往商城购买？", "前往商城", 17, com.azhon.appupdate.utils.DensityUtil.dip2px(context, 0f))
                dialog.setOnConfirmListener(object : BestFriendConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // The slot's cardId is passed in the friendId parameter of
                        // unlockFriendSlot.
                        onItemClickListener!!.unlockFriendSlot(bestFriend.cardId, position)
                    }
                })
                // Casting context to AppCompatActivity requires the adapter to be built with an
                // activity context; any other context throws ClassCastException here.
                dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
            } else {
                /**
                 * 弹出详细信息框
                 */
                //谁是查看者
                if (userId == CoreManager.getCore(IAuthCore::class.java).currentUid) {
                    val dialog = BesetFriendDetailDialog.newInstance(position, bestFriend)
                    dialog.setOnRelieveClickListener(object : BesetFriendDetailDialog.OnRelieveListener {

                        override fun onRelieveWithTitle(friendId: Long, index: Int, title: String) {
                            onItemClickListener!!.updateFriendTitle(friendId, index, title)
                        }

                        override fun onRelieve(friendId: Long, index: Int) {
                            onItemClickListener!!.removeFriend(friendId, index)
                        }

                    })
                    dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendAdapter")
                } else {
                    PageNavigator.openUserInfo(context, bestFriend.targetUid)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BestFriendHolder, position)
    }

    /**
     * Looks up every child view once per holder, so binding does not repeat findViewById.
     */
    inner class BestFriendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val rootLayout: LinearLayout = itemView.findViewById(R.id.ll_best_friend_root)
        private val titleView: TextView = itemView.findViewById(R.id.tv_best_friend_title)

        /**
         * 空挚友 or 未解锁状态
         */
        private val emptyImage: ImageView = itemView.findViewById(R.id.iv_best_friend_empty)
        private val emptyText: TextView = itemView.findViewById(R.id.tv_best_friend_not_data)
        private val emptyLayout: RelativeLayout = itemView.findViewById(R.id.rl_best_friend_not_data)
        private val contentLayout: RelativeLayout = itemView.findViewById(R.id.rl_best_friend_content)
        private val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val nickView: TextView = itemView.findViewById(R.id.tv_nick)
        private val dateView: TextView = itemView.findViewById(R.id.tv_date)
        private val dayView: TextView = itemView.findViewById(R.id.tv_day)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        fun getRootLayout(): LinearLayout {
            return rootLayout
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getEmptyImage(): ImageView {
            return emptyImage
        }

        fun getEmptyText(): TextView {
            return emptyText
        }

        fun getEmptyLayout(): RelativeLayout {
            return emptyLayout
        }

        fun getContentLayout(): RelativeLayout {
            return contentLayout
        }

        fun getAvatarView(): ImageView {
            return avatarView
        }

        fun getNickView(): TextView {
            return nickView
        }

        fun getDateView(): TextView {
            return dateView
        }

        fun getDayView(): TextView {
            return dayView
        }

        fun getTimeView(): TextView {
            return timeView
        }
    }

    /**
     * Implemented by the host: removeFriend and updateFriendTitle come from the detail dialog, and
     * unlockFriendSlot comes from the unlock confirm dialog.
     */
    interface OnFriendActionListener {
        fun removeFriend(friendId: Long, position: Int)
        fun unlockFriendSlot(friendId: Long, position: Int)
        fun updateFriendTitle(friendId: Long, position: Int, title: String)
    }

    fun setOnItemClickListener(onItemClickListener: OnFriendActionListener) {
        this.onItemClickListener = onItemClickListener
    }

}
