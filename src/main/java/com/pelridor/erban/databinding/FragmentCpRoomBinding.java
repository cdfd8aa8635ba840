/*
 * Holds typed references to the views of the CP room page, plus three bindable variables: a click
 * listener, a chat room message and an IMCustomAttachment. A concrete subclass passes the views to
 * the protected constructor and implements setClickListener. Callers then reach the views through
 * the public final fields instead of looking them up by id. setClick is a second name for
 * setClickListener, so both routes lead to the same subclass setter, and getClickListener reads
 * back mClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the CP room page (fragment_cp_room): the views its page reads, and the click listener, message and attachment it binds.
 */
public abstract class FragmentCpRoomBinding extends ViewDataBinding {
    /**
     * Each view argument is stored once in a final field, so the references stay fixed for the
     * life of the binding. Many parameters share a type such as ImageView or TextView, so a
     * subclass that passes them in the wrong order still compiles but wires the wrong view.
     */
    protected FragmentCpRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout contentLayout, com.hm.hxz.room.cp.chair.CpRoomChairView microView, android.view.ViewStub musicPlayerStub, android.widget.LinearLayout comeMsgLayout, com.hm.hxz.ui.widget.LevelView comeMsgLevelView, android.widget.TextView buMicInListCount, android.widget.RadioGroup rgMsgFilter, com.opensource.svgaplayer.SVGAImageView svgaRedPacket, android.widget.TextView tvComeMsg, com.hm.hxz.ui.common.widget.CircleImageView ivComeAvatar, android.widget.ImageView ivGiftDraw, android.widget.ImageView ivLastSecond, android.widget.ImageView ivMusicBoxSwitch, android.widget.ImageView ivProtectCarrot, com.hm.hxz.ui.widget.InputEditText inputEdit, android.widget.LinearLayout inputLayout, android.widget.TextView inputSend, com.hm.hxz.room.avroom.widget.BottomView bottomView, com.hm.hxz.room.avroom.widget.MessageView messageView, com.hm.hxz.room.avroom.widget.RoomBannerView actionDialogView, android.widget.TextView roomRankView, android.widget.TextView tvGiftRecord, android.widget.TextView tvRoomDesc, android.widget.RadioButton rbAllMsg, android.widget.RadioButton rbGiftMsg, android.widget.RadioButton rbTextMsg) {
        // Java requires the base call first. ViewDataBinding takes the root view and the local
        // field count it uses to track observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.microView = microView;
        // The raw ViewStub is wrapped in a ViewStubProxy because inflating a stub removes it from
        // the hierarchy. The proxy lets the binding reach either the stub or, after inflation, the
        // view that replaced it.
        this.musicPlayerStub = new androidx.databinding.ViewStubProxy(musicPlayerStub);
        this.comeMsgLayout = comeMsgLayout;
        this.comeMsgLevelView = comeMsgLevelView;
        this.buMicInListCount = buMicInListCount;
        this.rgMsgFilter = rgMsgFilter;
        this.svgaRedPacket = svgaRedPacket;
        this.tvComeMsg = tvComeMsg;
        this.ivComeAvatar = ivComeAvatar;
        this.ivGiftDraw = ivGiftDraw;
        this.ivLastSecond = ivLastSecond;
        this.ivMusicBoxSwitch = ivMusicBoxSwitch;
        this.ivProtectCarrot = ivProtectCarrot;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.inputSend = inputSend;
        this.bottomView = bottomView;
        this.messageView = messageView;
        this.actionDialogView = actionDialogView;
        this.roomRankView = roomRankView;
        this.tvGiftRecord = tvGiftRecord;
        this.tvRoomDesc = tvRoomDesc;
        this.rbAllMsg = rbAllMsg;
        this.rbGiftMsg = rbGiftMsg;
        this.rbTextMsg = rbTextMsg;
    }

    public final android.widget.RelativeLayout contentLayout;
    public final com.hm.hxz.room.cp.chair.CpRoomChairView microView;
    /**
     * Not a view but a proxy. Check isInflated() and use getRoot() for the inflated layout, or
     * getViewStub() before inflation.
     */
    public final androidx.databinding.ViewStubProxy musicPlayerStub;
    public final android.widget.LinearLayout comeMsgLayout;
    public final com.hm.hxz.ui.widget.LevelView comeMsgLevelView;
    public final android.widget.TextView buMicInListCount;
    public final android.widget.RadioGroup rgMsgFilter;
    public final com.opensource.svgaplayer.SVGAImageView svgaRedPacket;
    public final android.widget.TextView tvComeMsg;
    public final com.hm.hxz.ui.common.widget.CircleImageView ivComeAvatar;
    public final android.widget.ImageView ivGiftDraw;
    public final android.widget.ImageView ivLastSecond;
    public final android.widget.ImageView ivMusicBoxSwitch;
    public final android.widget.ImageView ivProtectCarrot;
    public final com.hm.hxz.ui.widget.InputEditText inputEdit;
    public final android.widget.LinearLayout inputLayout;
    public final android.widget.TextView inputSend;
    public final com.hm.hxz.room.avroom.widget.BottomView bottomView;
    public final com.hm.hxz.room.avroom.widget.MessageView messageView;
    public final com.hm.hxz.room.avroom.widget.RoomBannerView actionDialogView;
    public final android.widget.TextView roomRankView;
    public final android.widget.TextView tvGiftRecord;
    public final android.widget.TextView tvRoomDesc;
    public final android.widget.RadioButton rbAllMsg;
    public final android.widget.RadioButton rbGiftMsg;
    public final android.widget.RadioButton rbTextMsg;

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Abstract, so storing the listener and applying it to the clickable views is left to the
     * concrete subclass. getClickListener below reads mClickListener directly.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    /** The page's click handler for every clickable view of the layout. */
    public void setClick(@Nullable android.view.View.OnClickListener click) {
        // Delegates unchanged, so setClick(null) has exactly the effect of setClickListener(null).
        setClickListener(click);
    }

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Returns whatever is currently in mClickListener, or null if nothing has been stored.
        return mClickListener;
    }

    /**
     * Bindable chat room message for the layout's expressions. This class declares no accessor for
     * it, so subclasses read and write the protected field directly.
     */
    @Bindable
    protected com.pelridor.xchat_core.bean.ChatRoomMessage mChatRoomMessage;

    /**
     * Bindable attachment, held the same way as mChatRoomMessage: a protected field with no
     * accessor in this class.
     */
    @Bindable
    protected com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment mAttachment;
}
