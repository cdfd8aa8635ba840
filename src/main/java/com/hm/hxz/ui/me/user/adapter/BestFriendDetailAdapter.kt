/*
 * Shows one row per best-friend card, with level-based styling, an experience bar, companion stats
 * and per-row actions. A caller fills the rows with updateData. The isSelf flag passed there picks
 * the resources requested from BestFriendResources and decides whether the edit, relieve and mall
 * controls are shown. bindHolder fills a BestFriendHolder and setClickListeners wires its actions.
 * Relieve confirmations and title edits are not applied here; they are handed back through
 * OnRelieveClickListener with the card id and row position, and updateFriendTitle writes an
 * accepted title back into its row.
 */
package com.hm.hxz.ui.me.user.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hm.hxz.ui.me.user.dialog.BestFriendConfirmDialog
import com.hm.hxz.ui.me.user.dialog.TitleInputDialog
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.utils.BestFriendResources
import com.hm.hxz.utils.ClickDebounce
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.DateUtils
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.util.MmkvCache
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.user.bean.BestFriendBean
import com.pelridor.xchat_framework.util.util.ToastHelper

class BestFriendDetailAdapter(content: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in adapter order. updateData replaces the whole list and updateFriendTitle edits one
     * row in place.
     */
    private var friends = mutableListOf<BestFriendBean>()
    /**
     * Set by updateData. When true, every row hides the edit, relieve and mall controls and uses
     * the text_primary text colour.
     */
    private var isSelf = false
    /**
     * Receives relieve and title-edit results. The bound handlers dereference it with !!, so
     * setOnRelieveClickListener must be called before a user confirms either dialog.
     */
    var relieveListener: OnRelieveClickListener? = null
        private set
    /**
     * Used for Glide, drawables, colours and dialogs. The dialogs cast it to AppCompatActivity, so
     * it has to be one.
     */
    val context: Context? = content

    /**
     * For a null or empty list the cleared list stays, so getItemCount becomes 0. Otherwise the
     * list is copied with toMutableList, so later changes to the caller's list do not reach the
     * adapter.
     */
    fun updateData(isSelf: Boolean, list: List<BestFriendBean>?) {
        this.isSelf = isSelf
        friends.clear()
        if (!ListUtils.isEmpty(list)) {
            friends = list!!.toMutableList()
        }
    }

    /**
     * Position must be a valid row index. Only that row is rebound after its title changes.
     */
    fun updateFriendTitle(title: String, position: Int) {
        if (ListUtils.isEmpty(friends)) return
        friends[position].friendTitle = title
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, position: Int): BestFriendHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hxz_best_friend_detail, parent, false)
        return BestFriendHolder(item)
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BestFriendHolder, position)
    }

    /**
     * The row background, tag background, progress drawable and both icons all come from
     * BestFriendResources, keyed by isSelf and friendLevel.
     */
    fun bindHolder(holder: BestFriendHolder, position: Int) {
        val bean = friends[position]
        holder.root.setBackgroundResource(
            BestFriendResources.getDetailBackground(isSelf, bean.friendLevel)
        )
        if (!TextUtils.isEmpty(bean.avatar)) {
            Glide.with(context!!).load(bean.avatar).into(holder.avatar)
        }
        holder.nick.text = bean.name
        holder.title.text = bean.friendTitle
        holder.title.background = context!!.getDrawable(
            BestFriendResources.getTagBackground(isSelf, bean.friendLevel)
        )
        holder.editTag.visibility = if (isSelf) View.GONE else View.VISIBLE
        // This is an integer percentage. For example, currentExp 30 with maxExp 120 gives 3000 /
        // 120 = 25, and any fraction is truncated.
        holder.levelProgress.progress = bean.currentExp * 100 / bean.maxExp
        holder.experience.setTextColor(BestFriendResources.getLevelColor(bean.friendLevel))
        holder.experience.text = "${bean.currentExp}/${bean.maxExp}"
        holder.levelProgress.progressDrawable = context!!.getDrawable(
            BestFriendResources.getDetailImage(isSelf, bean.friendLevel)
        )
        // Each stat line is an HTML string, so the label keeps the row colour set below while the
        // value is drawn in white.
        holder.level.text =
            Html.fromHtml("陪伴等级：<font color=\"#ffffff\">LV" + bean.companyLevel + "</font>")
        holder.time.text = Html.fromHtml(
            "陪伴时间：<font color=\"#ffffff\">" + DateUtils.daysSince(bean.companyTime) + "</font>"
        )
        holder.date.text = Html.fromHtml(
            "成为挚友：<font color=\"#ffffff\">" + DateUtils.daysSince(bean.createTime) + "</font> 天了"
        )

        holder.relieve.visibility = if (isSelf) View.GONE else View.VISIBLE
        holder.relieve.setImageResource(BestFriendResources.getReliefIcon(bean.friendLevel))

        holder.privateMall.visibility = if (isSelf) View.GONE else View.VISIBLE
        holder.privateMall.setImageResource(BestFriendResources.getMallIcon(bean.friendLevel))

        // Row text colour follows isSelf and is set on every bind, because a recycled holder keeps
        // the colour from its previous row.
        if (isSelf) {
            holder.nick.setTextColor(ContextCompat.getColor(context!!, R.color.text_primary))
            holder.level.setTextColor(ContextCompat.getColor(context!!, R.color.text_primary))
            holder.time.setTextColor(ContextCompat.getColor(context!!, R.color.text_primary))
            holder.date.setTextColor(ContextCompat.getColor(context!!, R.color.text_primary))
        } else {
            holder.nick.setTextColor(ContextCompat.getColor(context!!, R.color.color_4D2F5B))
            holder.level.setTextColor(ContextCompat.getColor(context!!, R.color.color_4D2F5B))
            holder.time.setTextColor(ContextCompat.getColor(context!!, R.color.color_4D2F5B))
            holder.date.setTextColor(ContextCompat.getColor(context!!, R.color.color_4D2F5B))
        }

        // Listeners are reattached on each bind so they capture this row's bean and position.
        setClickListeners(holder, bean, position)
    }

    /**
     * Every handler first returns early if ClickDebounce.isFastDoubleClick() is true.
     */
    private fun setClickListeners(holder: BestFriendHolder, bean: BestFriendBean, position: Int) {
        holder.avatar.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            PageNavigator.openUserInfo(context, bean.targetUid)
        }

        holder.relieve.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            val dialog = BestFriendConfirmDialog.newInstance(
                "", "", Gravity.CENTER, com.azhon.appupdate.utils.DensityUtil.dip2px(context, 0f)
            )
            dialog.setOnConfirmListener(object : BestFriendConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Only the card id and the position captured at bind time are passed on. The
                    // adapter does not change friends here.
                    relieveListener!!.onRelieve(bean.cardId, position)
                }
            })
            dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
        }

        holder.privateMall.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            // The card id is stored in MmkvCache before the mall page is started.
            MmkvCache.setBestFriendCardId(bean.cardId)
            CommonWebViewActivity.start(context, WebUrl.getBestFriendMall())
        }

        holder.editTag.setOnClickListener {
            if (ClickDebounce.isFastDoubleClick()) return@setOnClickListener
            // Editing requires a companyLevel of at least 2. Below that, only a toast is shown and
            // no dialog opens.
            if (bean.companyLevel < 2) {
                ToastHelper.showShort("亲密等级达到两级才可以编辑哦~")
                return@setOnClickListener
            }

            val dialog = TitleInputDialog()
            dialog.setListener(object : TitleInputDialog.OnSendClickListener {
                override fun onSendClick(title: String) {
                    // The typed title is only reported here. The row changes only when
                    // updateFriendTitle is called with it.
                    relieveListener!!.onTitleChanged(bean.cardId, position, title)
                }
            })
            dialog.show((context as AppCompatActivity).supportFragmentManager, "BestFriendDetailAdapter")
        }
    }

    fun setOnRelieveClickListener(onRelieveClickListener: OnRelieveClickListener) {
        relieveListener = onRelieveClickListener
    }

    /**
     * Looks up every row view once per inflated item, so bindHolder can set them without further
     * findViewById calls.
     */
    inner class BestFriendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(R.id.rl_root)
        val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nick: TextView = itemView.findViewById(R.id.tv_nick)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val level: TextView = itemView.findViewById(R.id.tv_level)
        val title: TextView = itemView.findViewById(R.id.tv_best_friend_title)
        val editTag: ImageView = itemView.findViewById(R.id.iv_best_friend_tag_edit)
        val privateMall: ImageView = itemView.findViewById(R.id.tv_private_mall)
        val levelProgress: ProgressBar = itemView.findViewById(R.id.pb_level)
        val experience: TextView = itemView.findViewById(R.id.tv_experience)
        val relieve: ImageView = itemView.findViewById(R.id.iv_relieve)
    }

    /**
     * Callbacks from the relieve confirm dialog and the title input dialog. Each carries the row's
     * card id and its bind-time position.
     */
    interface OnRelieveClickListener {
        fun onRelieve(cardId: Long, position: Int)
        fun onTitleChanged(cardId: Long, position: Int, title: String)
    }
}
