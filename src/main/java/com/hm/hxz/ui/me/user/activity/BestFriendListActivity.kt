/*
 * Shows a user's best-friend slots in a three-column grid and lets the viewer unlock slots, remove
 * a friend or change a friend's title. The activity is started with a user id. It asks the
 * presenter to load that user's friends on create and on every pull-to-refresh, and the
 * ProfileView callbacks below fill the grid. Remove and title actions put up a progress dialog,
 * and the matching callback or showNetworkError takes it down.
 */
package com.hm.hxz.ui.me.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.ui.me.shopping.activity.ShoppingMallActivity
import com.hm.hxz.ui.me.user.adapter.BestFriendAdapter
import com.hm.hxz.user.presenter.ProfileView
import com.hm.hxz.user.presenter.UserDetailPresenter
import com.hm.yuanwei.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.base.presenter.CreatePresenter
import com.pelridor.erban.libcommon.util.ListUtils
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.BestFriendDTO
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper
import kotlinx.android.synthetic.main.hxz_activity_best_friend_list.*

@CreatePresenter(presenterClass = UserDetailPresenter::class)
class BestFriendListActivity : BaseMvpActivity<ProfileView, UserDetailPresenter>(), ProfileView, OnRefreshListener {
    // Created in onCreate and then used with !!, so no callback may arrive before onCreate has
    // run.
    private var adapter: BestFriendAdapter? = null
    // Id of the user whose friends are listed; read from the "userId" extra, and 0 when the extra
    // is absent.
    private var userId: Long = 0

    companion object navigator {
        /**
         * The id travels under the same "userId" key that onCreate reads back.
         */
        fun start(userId: Long, context: Context?) {
            val intent = Intent(context, BestFriendListActivity::class.java)
            intent.putExtra("userId", userId)
            context!!.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hxz_activity_best_friend_list)
        toolbar.setOnBackBtnListener { finish() }
        userId = intent.getLongExtra("userId",0)
        // Compares with the logged-in uid to choose the title: the first one for the viewer's own
        // list, the second when viewing someone else.
        if ((CoreManager.getCore(IAuthCore::class.java) as IAuthCore).currentUid == userId){
            toolbar.setTitle("挚友记录")
        }else{
            toolbar.setTitle("TA的挚友")
        }
        // The adapter receives the shown user's id along with the items it will later be given.
        adapter = BestFriendAdapter(this,userId,1)
        adapter!!.setOnItemClickListener(object :BestFriendAdapter.OnFriendActionListener{
            // Unlocking a slot only opens the shopping mall; the list is not reloaded here.
            override fun unlockFriendSlot(position: Long, i: Int) {
                ShoppingMallActivity.start(this@BestFriendListActivity)
            }

            override fun removeFriend(friendUid: Long, position: Int) {
                // The dialog stays up until showOperationResult or showNetworkError dismisses it.
                dialogManager.showProgressDialog(this@BestFriendListActivity)

                mvpPresenter.updateBestFriendState(friendUid,position)
            }
            override fun updateFriendTitle(friendUid: Long, position: Int, title:String) {
                // This dialog is dismissed by showTitleWithCount or, on failure, by
                // showNetworkError.
                dialogManager.showProgressDialog(this@BestFriendListActivity)
                mvpPresenter.sendRoomMessage(friendUid,title,position)
            }

        })
        rv_best_friend.layoutManager=GridLayoutManager(this,3)
        rv_best_friend.adapter=adapter
        refresh_layout.setOnRefreshListener(this)
        // Only pull-to-refresh is used, and each refresh reloads the whole list with no paging.
        refresh_layout.setEnableLoadMore(false)
        // Calls the refresh handler directly so the first load uses the same path as a manual
        // refresh.
        onRefresh(refresh_layout)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mvpPresenter.loadBestFriend(userId)
    }

    override fun showBestFriend(bestFriendDTO: BestFriendDTO) {
        refresh_layout.finishRefresh()
        // An empty or missing list swaps the grid for the empty-state text. The adapter is handed
        // the result in both cases.
        if (ListUtils.isEmpty(bestFriendDTO.bestFriendBeans)){
            tv_best_friend_empty.visibility=View.VISIBLE
            rv_best_friend.visibility=View.GONE
        }else{
            tv_best_friend_empty.visibility=View.GONE
            rv_best_friend.visibility=View.VISIBLE
        }
        adapter!!.setItems(bestFriendDTO.extension,bestFriendDTO.bestFriendBeans)
    }

    // Clears both the progress dialog and the refresh spinner, because either a load or an action
    // may have ended in this error.
    override fun showNetworkError(msg: String) {
        dialogManager.dismissDialog()
        refresh_layout.finishRefresh()
        toast(msg)
    }

    override fun showOperationResult(isSuccess: Boolean, errorMsg: String, position: Int) {
        dialogManager.dismissDialog()
        if (!isSuccess) {
            ToastHelper.showShort("解除失败：" + errorMsg)
        } else {
            ToastHelper.showShort("解除成功")
        }
        // Reloads after success and failure alike, so the grid is rebuilt from fresh data either
        // way.
        mvpPresenter.loadBestFriend(userId)

    }

    // Only the item at position gets the new title, with no full reload.
    override fun showTitleWithCount(title: String, position: Int) {
        dialogManager.dismissDialog()
        adapter!!.updateTitle(title, position);
    }

}
