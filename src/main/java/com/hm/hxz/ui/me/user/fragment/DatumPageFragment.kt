/*
 * Fills a user's profile data page (age, star sign, height, weight, badges, hobbies, photo wall,
 * family, best friends and room card) from a UserInfo and from results handled by
 * UserDetailPresenter. newInstance puts the user id into the arguments, readArguments reads it
 * back, and initView creates the adapters and click handlers. setUserInfo must come after the view
 * and adapters exist: it stores mUserInfo, fills the views and asks the presenter for best friends
 * and the user's room. The ProfileView callbacks below redraw the best-friend grid and room card
 * and close the progress dialog that friend actions open, sharing mUserInfo, roomInfo, photos and
 * hobbies as state.
 */
package com.hm.hxz.ui.me.user.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hm.hxz.base.fragment.BaseMvpFragment
import com.hm.hxz.room.AVRoomActivity
import com.hm.hxz.ui.common.widget.CircleImageView
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity
import com.hm.hxz.ui.me.user.activity.BestFriendDetailActivity
import com.hm.hxz.ui.me.user.activity.BestFriendListActivity
import com.hm.hxz.ui.me.user.activity.ShowPhotoActivity
import com.hm.hxz.ui.me.user.adapter.BadgeAdapter
import com.hm.hxz.ui.me.user.adapter.BestFriendAdapter
import com.hm.hxz.ui.me.user.adapter.HobbyLabelAdapter
import com.hm.hxz.ui.me.user.adapter.UserInfoPhotoAdapter
import com.hm.hxz.ui.web.CommonWebViewActivity
import com.hm.hxz.ui.widget.MarqueeTextView
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.hxz.utils.ImageLoader2
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.erban.libcommon.widget.DrawableTextView
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_core.utils.StarUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.DensityUtils
import com.pelridor.xchat_framework.util.util.SafeJsonObject
import com.pelridor.xchat_framework.util.util.TimeUtils
import com.pelridor.xchat_framework.util.util.ToastHelper
import com.zhy.view.flowlayout.TagFlowLayout
import io.realm.RealmList
import java.util.Date

/**
 * Profile data page run as an MVP view; the annotation names UserDetailPresenter, which the code
 * reaches through getMvpPresenter.
 */
@CreatePresenter(presenterClass = UserDetailPresenter::class)
class DatumPageFragment : BaseMvpFragment<ProfileView, UserDetailPresenter>(), ProfileView {
    // BaseMvpFragment and ProfileView both implement these; the fragment's own ones are kept.
    override fun showToast(message: String?) = super<BaseMvpFragment>.showToast(message)
    override fun hideLoading() = super<BaseMvpFragment>.hideLoading()
    companion object factory {
        // Stores the user id under "userId", the same key readArguments reads.
        fun newInstance(userId: Long): DatumPageFragment {
            var datumPageFragment = DatumPageFragment()
            var bundle = Bundle()
            bundle.putLong("userId", userId)
            datumPageFragment.arguments = bundle
            return datumPageFragment
        }
    }

    /**
     * Profile owner's uid, 0 until readArguments or setUserInfo sets it; it is compared with the
     * IAuthCore current uid to choose the own-profile behaviour.
     */
    var userId: Long = 0
        private set
    /**
     * Last UserInfo given to setUserInfo; refreshRoomAndAvatar and refreshFamily read it with !!,
     * so it must be set before either runs.
     */
    private var mUserInfo: UserInfo? = null
    private var photoAdapter: UserInfoPhotoAdapter? = null
    private var hobbyAdapter: HobbyLabelAdapter? = null
    private var badgeAdapter: BadgeAdapter? = null
    private var bestFriendAdapter: BestFriendAdapter? = null
    /**
     * Room shown on the room card; only showRoomDetail assigns it, and the room row's click
     * handler reads it.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Photos currently on the wall after the cap in setUserInfo; also the source of the JSON
     * passed to ShowPhotoActivity.
     */
    private val photos: ArrayList<UserPhoto> = ArrayList()
    /**
     * Hobby tags; handed to HobbyLabelAdapter once in initView and afterwards only cleared and
     * refilled in place before notifyDataChanged.
     */
    private val hobbies: ArrayList<HobbyLabelInfo> = ArrayList()

    /**
     * Keeps the first room received and later updates that carry the same roomId; a null result
     * leaves the stored room unchanged. Every branch redraws the card, so the avatar and ID line
     * are refreshed even when no room is known.
     */
    public override fun showRoomDetail(roomInfo2: RoomInfo?) {
        if (roomInfo2 == null) {
            refreshRoomAndAvatar()
        } else if (roomInfo == null) {
            roomInfo = roomInfo2
            refreshRoomAndAvatar()
        } else if (roomInfo!!.roomId == roomInfo2.roomId) {
            roomInfo = roomInfo2
            refreshRoomAndAvatar()
        } else {
            // A different room does not replace the one already shown
            refreshRoomAndAvatar()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hxz_datum_page
    }

    /**
     * Without a bundle userId stays 0, and a bundle without the key also yields 0 from getLong.
     */
    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
        }
    }

    /**
     * Creates the adapters that setUserInfo later dereferences with !!, so this must run before
     * setUserInfo fills the page.
     */
    override fun initView() {
        badgeAdapter = BadgeAdapter()
        // Badges scroll in one horizontal row.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_badge).layoutManager = LinearLayoutManager(
            getContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_badge).adapter = badgeAdapter
        hobbyAdapter = HobbyLabelAdapter(mContext, hobbies, 0)
        requireView().findViewById<TagFlowLayout>(ResourceIds.ViewIds.flow_hobby).adapter = hobbyAdapter
        initPhotoList()
        initBestFriends()
        // The family row is handled by the profile screen (UserInfoActivity.onClick opens the family).
        requireView().findViewById<View>(R.id.rl_user_family).setOnClickListener(activity as? View.OnClickListener)
        // Opens the room only when one is stored and reports itself valid; otherwise a short toast
        // is shown and nothing starts.
        requireView().findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_user_room)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View?) {
                    if (roomInfo == null || !roomInfo!!.isValid()) {
                        toast("房间无效")
                    } else {
                        // The room is entered through the RoomInfo's uid, not its roomId.
                        AVRoomActivity.start(getActivity(), roomInfo!!.uid)
                    }
                }
            })
    }

    private fun initPhotoList() {
        // The value given to the adapter scales with screen width against a base of 375: a
        // 1080-pixel-wide screen gives 1080 * 65 / 375 = 187 after integer division.
        photoAdapter = UserInfoPhotoAdapter((DensityUtils.getScreenWidth(mContext) * 65) / 375)
        // Five photos per row, so the caps of 9 and 10 in setUserInfo give at most two rows of
        // photos.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_photo).layoutManager = GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_photo).adapter = photoAdapter
        // The add button is offered only when the userId known at this point equals the IAuthCore
        // current uid.
        if (CoreManager.getCore(IAuthCore::class.java).currentUid == userId) {
            photoAdapter!!.setShowAddButton(true)
        } else {
            photoAdapter!!.setShowAddButton(false)
        }
        photoAdapter!!.setListener(object : UserInfoPhotoAdapter.OnPhotoActionListener {
            public override fun onPhotoClick(position: Int, userPhoto: UserPhoto?) {
                val arrayList: ArrayList<UserPhoto?>? = ArrayList<UserPhoto?>()
                arrayList!!.addAll(this@DatumPageFragment.photos)
                // The JSON is built from the whole photos list, and position indexes into it, so
                // both must come from the same list.
                val buildPhotoJson: SafeJsonObject? =
                    this@DatumPageFragment.buildPhotoJson(this@DatumPageFragment.photos)
                if (buildPhotoJson != null) {
                    val intent = Intent(mContext, ShowPhotoActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("photoJsonData", buildPhotoJson.toString())
                    this@DatumPageFragment.startActivity(intent)
                }
            }

            public override fun onAddClick() {
                PageNavigator.openUserModifyPhotos(getActivity(), userId)
            }
        })
    }

    /**
     * Wires the best-friend section: the record icon, rule icon and see-more link each open a page
     * for userId, and the adapter's friend actions go either to the shop or to the presenter.
     */
    private fun initBestFriends() {
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_best_friend_record)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View?) {
                    BestFriendDetailActivity.launcher.start(userId, getContext())
                }
            })
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_best_friend_rule)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View?) {
                    CommonWebViewActivity.start(getContext(), WebUrl.getBestFriendRule())
                }
            })
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_see_more_best_friends)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View?) {
                    BestFriendListActivity.navigator.start(userId, getContext())
                }
            })
        bestFriendAdapter = BestFriendAdapter(mContext, userId, 0)
        bestFriendAdapter!!.setOnItemClickListener(object : BestFriendAdapter.OnFriendActionListener {
            public override fun unlockFriendSlot(friendUid: Long, position: Int) {
                ShoppingMallActivity.start(getContext())
            }

            // The progress dialog opened here is closed by showOperationResult or
            // showNetworkError.
            public override fun removeFriend(friendUid: Long, position: Int) {
                getDialogManager().showProgressDialog(mContext)
                getMvpPresenter().updateBestFriendState(friendUid, position)
            }

            // The new title goes through the presenter's sendRoomMessage; showTitleWithCount
            // closes the dialog and updates the title at position.
            public override fun updateFriendTitle(friendUid: Long, position: Int, title: String) {
                getDialogManager().showProgressDialog(mContext)
                getMvpPresenter().sendRoomMessage(friendUid, title, position)
            }
        })
        // 8 is View.GONE and 0 is View.VISIBLE: the record icon shows only when userId is the
        // current uid.
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.iv_best_friend_record).visibility =
            if (userId != CoreManager.getCore(IAuthCore::class.java).currentUid) 8 else 0
        // Best friends sit in a three-column grid.
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_best_friend).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_best_friend).adapter = bestFriendAdapter
    }

    /**
     * userId is overwritten from userInfo first; nothing is drawn and no loads start unless that
     * id is positive and the view exists (rv_photo found), though mUserInfo and userId are stored
     * either way.
     */
    public fun setUserInfo(userInfo: UserInfo) {
        mUserInfo = userInfo
        userId = userInfo.getUid()
        if (userId > 0) {
            if (view?.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_photo) != null) {
                // Age is the year difference from the birth timestamp followed by the age unit;
                // the star sign comes from the same timestamp.
                requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_age).text = StringBuilder().append(
                    TimeUtils.getYearDifference(userInfo.getBirth())).append("岁").toString()
                requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_star).text =
                    StarUtils.getConstellation(Date(userInfo.getBirth()))
                // A null or empty height hides the field; a height of 170 is shown as 170cm.
                // Weight follows the same rule with kg.
                if (!TextUtils.isEmpty(userInfo.getHeight())) {
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_height).text =
                        StringBuilder().append(userInfo.getHeight()).append("cm").toString()
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_height).visibility = 0
                } else {
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_height).visibility = 8
                }
                if (!TextUtils.isEmpty(userInfo.getWeight())) {
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_weight).text =
                        StringBuilder().append(userInfo.getWeight()).append("kg").toString()
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_weight).visibility = 0
                } else {
                    requireView().findViewById<DrawableTextView>(ResourceIds.ViewIds.tv_weight).visibility = 8
                }
                // Labels arrive as one comma-separated string: a,b,c becomes three badges. No
                // labels hides the row.
                if (TextUtils.isEmpty(userInfo.getLabel())) {
                    requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_badge).visibility = 8
                } else {
                    if (badgeAdapter != null) {
                        badgeAdapter!!.setList(userInfo.getLabel().split(","))
                    }
                    requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_badge).visibility = 0
                }
                // Cleared first so repeated calls don't pile up tags; each comma-separated piece
                // of the hobby string becomes one HobbyLabelInfo.
                hobbies.clear()
                if (!TextUtils.isEmpty(userInfo.getHobby())) {
                    requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hobby).visibility = 0
                    requireView().findViewById<TagFlowLayout>(ResourceIds.ViewIds.flow_hobby).visibility = 0
                    for (str: String in userInfo.getHobby().split(",")) {
                        hobbies.add(HobbyLabelInfo(str, true))
                    }
                } else {
                    requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_hobby).visibility = 8
                    requireView().findViewById<TagFlowLayout>(ResourceIds.ViewIds.flow_hobby).visibility = 8
                }
                hobbyAdapter!!.notifyDataChanged()
                // Photos are cleared the same way. Another user's empty wall swaps the list for
                // the empty-wall text; one's own empty wall keeps the list visible.
                photos.clear()
                val privatePhoto: RealmList<UserPhoto>? = userInfo.getPrivatePhoto()
                if (ListUtils.isEmpty(privatePhoto)) {
                    if (CoreManager.getCore(IAuthCore::class.java).currentUid != userId) {
                        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_photo).visibility = 8
                        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_photo_wall_empty).visibility = 0
                    }
                } else if (CoreManager.getCore(IAuthCore::class.java).currentUid == userId) {
                    // The cap is 9 on one's own profile and 10 otherwise: with 12 photos the owner
                    // sees the first 9 and a visitor the first 10.
                    if (privatePhoto!!.size >= 9) {
                        photos.addAll(privatePhoto.subList(0, 9))
                    } else {
                        photos.addAll(privatePhoto)
                    }
                } else if (privatePhoto!!.size >= 10) {
                    photos.addAll(privatePhoto.subList(0, 10))
                } else {
                    photos.addAll(privatePhoto)
                }
                photoAdapter!!.setPhotos(photos)
                // The family card reads mUserInfo, assigned at the top of this method.
                refreshFamily()
                // Asks the presenter for this user's best friends and room; showBestFriend and
                // showRoomDetail are the ProfileView callbacks that draw them.
                getMvpPresenter().loadBestFriend(userId)
                getMvpPresenter().loadRoomByUser(userInfo)
            }
        }
    }

    /**
     * Always shows the user's avatar and ID line; the title is the stored room's title when there
     * is one, otherwise the nickname. An erbanNo of 123456 gives ID:123456.
     */
    private fun refreshRoomAndAvatar() {
        ImageLoader2.loadImage(getActivity(), mUserInfo!!.getAvatar(),
            requireView().findViewById<CircleImageView>(ResourceIds.ViewIds.iv_user_room_avatar))
        if (roomInfo == null) {
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_user_room_title).text = mUserInfo!!.getNick()
        } else {
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_user_room_title).text = roomInfo!!.title
        }
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_user_room_id).text =
            StringBuilder().append("ID:").append(mUserInfo!!.getErbanNo()).toString()
    }

    private fun refreshFamily() {
        // Without family info the card shows the default avatar, a not-joined title and a zero
        // member count, then returns early.
        if (mUserInfo!!.getFamilyInfo() == null) {
            requireView().findViewById<CircleImageView>(ResourceIds.ViewIds.iv_user_family_avatar)
                .setImageResource(R.drawable.ic_hxz_default_avatar)
            requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_family_title).text = "未加入家族"
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_family_number).text = "0位成员"
            return
        }
        ImageLoader2.loadImage(getActivity(),
            mUserInfo!!.getFamilyInfo().getFamilyAvatar(),
            requireView().findViewById<CircleImageView>(ResourceIds.ViewIds.iv_user_family_avatar))
        requireView().findViewById<MarqueeTextView>(ResourceIds.ViewIds.tv_family_title).text =
            mUserInfo!!.getFamilyInfo().getFamilyName()
        // The member count is followed by the member unit, so 12 becomes 12位成员.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_family_number).text =
            StringBuilder().append(mUserInfo!!.getFamilyInfo().getMemberNum()).append("位成员").toString()
    }

    /**
     * Produces one JSON object keyed by the indices "0", "1" and so on, each holding a JSON string
     * (not a nested object) with pid and photoUrl; two photos yield keys "0" and "1". Returns null
     * only for a null list.
     */
    private fun buildPhotoJson(arrayList: ArrayList<UserPhoto>?): SafeJsonObject? {
        if (arrayList == null) {
            return null
        }
        val safeJsonObject: SafeJsonObject = SafeJsonObject()
        for (i in 0 until arrayList.size) {
            val userPhoto: UserPhoto = arrayList[i]
            val safeJsonObject2: SafeJsonObject = SafeJsonObject()
            safeJsonObject2.putLong("pid", userPhoto.getPid())
            safeJsonObject2.putString("photoUrl", userPhoto.getPhotoUrl())
            safeJsonObject.putString(StringBuilder().append("").append(i).toString(),
                safeJsonObject2.toString())
        }
        return safeJsonObject
    }

    public override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        // An empty friend list shows the empty text and hides the grid and see-more link; the
        // adapter receives the extension and items in both cases.
        if (ListUtils.isEmpty(bestFriendDTO.getBestFriendBeans())) {
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_best_friend_empty).visibility = 0
            requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_best_friend).visibility = 8
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_see_more_best_friends).visibility = 8
        } else {
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_best_friend_empty).visibility = 8
            requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_best_friend).visibility = 0
            requireView().findViewById<TextView>(ResourceIds.ViewIds.tv_see_more_best_friends).visibility = 0
        }
        bestFriendAdapter!!.setItems(bestFriendDTO.getExtension(), bestFriendDTO.getBestFriendBeans())
    }

    /**
     * Closes the removal progress dialog, toasts either success or the error message, and reloads
     * best friends in both cases so the grid is fetched again.
     */
    public override fun showOperationResult(success: Boolean, errorMsg: String, position: Int) {
        getDialogManager().dismissDialog()
        if (!success) {
            ToastHelper.showShort("解除失败：" + errorMsg)
        } else {
            ToastHelper.showShort("解除成功")
        }
        getMvpPresenter().loadBestFriend(userId)
    }

    /**
     * Closes the dialog opened by updateFriendTitle and changes only the entry at position.
     */
    public override fun showTitleWithCount(title: String, position: Int) {
        getDialogManager().dismissDialog()
        bestFriendAdapter!!.updateTitle(title, position)
    }

    /**
     * Only closes the progress dialog opened by a friend action; msg is not shown.
     */
    public override fun showNetworkError(msg: String) {
        getDialogManager().dismissDialog()
    }
}
