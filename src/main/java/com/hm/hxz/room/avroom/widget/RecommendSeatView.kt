/*
 * A clickable recommend seat in a room whose click behaviour depends on currentUser and ownership.
 * An empty seat opens RoomRecommendSeatDialog. For a filled seat, the room owner gets an action
 * sheet with an item built by ActionItemFactory for that uid plus a cancel-recommendation item,
 * and everyone else gets the user's profile dialog. The FragmentManager for the dialog comes from
 * the host activity at construction. The sheet goes through the host activity's DialogManager.
 */
package com.hm.hxz.room.avroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.hm.hxz.base.activity.BaseActivity
import com.hm.hxz.base.activity.BaseMvpActivity
import com.hm.hxz.room.avroom.other.ActionItemFactory
import com.hm.hxz.room.avroom.widget.dialog.RoomRecommendSeatDialog
import com.hm.hxz.ui.common.widget.dialog.DialogManager
import com.hm.yuanwei.R
import com.pelridor.erban.ResourceIds
import com.pelridor.erban.libcommon.widget.ActionSheetItem
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.model.RoomRecommendSeatSetModel
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.utils.LiveEventBusUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ToastHelper

class RecommendSeatView : FrameLayout, View.OnClickListener{
    private var fragmentManager: FragmentManager? = null
    private var seatSetModel: RoomRecommendSeatSetModel? = null
    /**
     * Null means the seat is empty. Setting it changes what the next click does.
     */
    var currentUser:UserInfo? = null

    constructor(context: Context):super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        initView(context)
    }

    /**
     * fragmentManager stays null when the view's context is not a FragmentActivity itself.
     */
    private fun initView(context: Context){
        View.inflate(context, R.layout.view_hxz_room_recommend_seat, this)
        // onClick only handles views whose id equals R.id.fr_main, so this ResourceIds id must
        // name that same view.
        findViewById<FrameLayout>(ResourceIds.ViewIds.fr_main).setOnClickListener(this)
        seatSetModel = RoomRecommendSeatSetModel()
        // the recommend dialog opens over the room screen that holds this view
        fragmentManager = (context as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
    }

    override fun onClick(v: View?) {
        if(v != null){
            if(R.id.fr_main == v.id){
                if(currentUser != null){
                    // Compares the logged-in uid, as a string, with the room owner. Only the owner
                    // gets the management sheet.
                    if(AvRoomDataManager.get().isRoomOwner(
                            CoreManager.getCore(
                                    IAuthCore::class.java
                            ).currentUid.toString()
                        )){
                        showSeatMenu()
                    }else{
                        // A non-owner clicking a filled seat sees that seat user's profile.
                        LiveEventBusUtils.showUserDataDialog(currentUser!!.uid)
                    }
                }else {
                    // An empty seat opens the picker for anyone, whether or not they own the room.
                    val d = RoomRecommendSeatDialog()
                    d.showDialog(fragmentManager!!)
                }
            }
        }
    }

    private fun showSeatMenu(){
        val actions = ArrayList<ActionSheetItem>()
        val context = context
        // The first sheet item is built from the recommended user's uid.
        actions.add(ActionItemFactory.createActionItem(context, currentUser!!.uid.toString()))
        actions.add(ActionSheetItem("取消推荐",object : ActionSheetItem.ActionClickListener{
            override fun onClick() {
                if(seatSetModel != null){
                    // Removal is sent for the current room's id with a null callback. The success
                    // toast below is therefore shown without waiting for any reply.
                    seatSetModel!!.removeRoomRecommendUser(AvRoomDataManager.get().mCurrentRoomInfo.roomId,null)
                }
                ToastHelper.showLong("取消推荐成功")
            }

        }))
        var dialogManager: DialogManager? = null
        // Only these two activity types supply a DialogManager here. Under any other host no sheet
        // is shown.
        if (context is BaseMvpActivity<*, *>) {
            dialogManager = context.dialogManager
        } else if (context is BaseActivity) {
            dialogManager = context.dialogManager
        }
        if (dialogManager != null) {
            dialogManager!!.showItems(actions, "取消")
        }
    }
}
