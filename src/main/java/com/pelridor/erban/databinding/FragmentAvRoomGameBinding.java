package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the party room page (fragment_av_room_game): its views, and the click listener, message and attachment it binds.
 */
public abstract class FragmentAvRoomGameBinding extends ViewDataBinding {
    protected FragmentAvRoomGameBinding(Object _bindingComponent, View _root, int _localFieldCount, com.hm.hxz.room.avroom.widget.RoomBannerView bannerView, com.hm.hxz.room.avroom.widget.BottomView bottomView, com.hm.hxz.ui.widget.InputEditText inputEdit, android.widget.LinearLayout inputLayout, android.widget.ImageView flLayoutBottom, android.widget.ImageView ivFloating, android.widget.ImageView ivGift, android.widget.ImageView ivMsg, com.opensource.svgaplayer.SVGAImageView ivRedEnvelope, android.widget.LinearLayout layoutComeMsg, com.hm.hxz.ui.widget.LevelView levelView, com.hm.hxz.room.avroom.widget.MessageView messageView, com.hm.hxz.room.avroom.widget.MicroView microView, android.widget.RadioButton rbAllMsg, android.widget.RadioButton rbGiftMsg, android.widget.RadioButton rbTextMsg, com.hm.hxz.room.avroom.widget.RecommendSeatView recommendSeatView, android.widget.RadioGroup rgMsgFilter, android.widget.RelativeLayout rootLayout, android.widget.TextView tvRoomNo, com.hm.hxz.ui.common.widget.CircleImageView tvMsgAvatar, android.widget.TextView tvMsgName, android.widget.TextView tvRoomTitle, android.view.ViewStub vsMusicPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerView = bannerView;
        this.bottomView = bottomView;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.flLayoutBottom = flLayoutBottom;
        this.ivFloating = ivFloating;
        this.ivGift = ivGift;
        this.ivMsg = ivMsg;
        this.ivRedEnvelope = ivRedEnvelope;
        this.layoutComeMsg = layoutComeMsg;
        this.levelView = levelView;
        this.messageView = messageView;
        this.microView = microView;
        this.rbAllMsg = rbAllMsg;
        this.rbGiftMsg = rbGiftMsg;
        this.rbTextMsg = rbTextMsg;
        this.recommendSeatView = recommendSeatView;
        this.rgMsgFilter = rgMsgFilter;
        this.rootLayout = rootLayout;
        this.tvRoomNo = tvRoomNo;
        this.tvMsgAvatar = tvMsgAvatar;
        this.tvMsgName = tvMsgName;
        this.tvRoomTitle = tvRoomTitle;
        this.vsMusicPlayer = vsMusicPlayer;
    }

    public final com.hm.hxz.room.avroom.widget.RoomBannerView bannerView;
    public final com.hm.hxz.room.avroom.widget.BottomView bottomView;
    public final com.hm.hxz.ui.widget.InputEditText inputEdit;
    public final android.widget.LinearLayout inputLayout;
    public final android.widget.ImageView flLayoutBottom;
    public final android.widget.ImageView ivFloating;
    public final android.widget.ImageView ivGift;
    public final android.widget.ImageView ivMsg;
    public final com.opensource.svgaplayer.SVGAImageView ivRedEnvelope;
    public final android.widget.LinearLayout layoutComeMsg;
    public final com.hm.hxz.ui.widget.LevelView levelView;
    public final com.hm.hxz.room.avroom.widget.MessageView messageView;
    public final com.hm.hxz.room.avroom.widget.MicroView microView;
    public final android.widget.RadioButton rbAllMsg;
    public final android.widget.RadioButton rbGiftMsg;
    public final android.widget.RadioButton rbTextMsg;
    public final com.hm.hxz.room.avroom.widget.RecommendSeatView recommendSeatView;
    public final android.widget.RadioGroup rgMsgFilter;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvRoomNo;
    public final com.hm.hxz.ui.common.widget.CircleImageView tvMsgAvatar;
    public final android.widget.TextView tvMsgName;
    public final android.widget.TextView tvRoomTitle;
    public final android.view.ViewStub vsMusicPlayer;

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Bindable
    protected com.pelridor.xchat_core.bean.ChatRoomMessage mChatRoomMessage;

    @Bindable
    protected com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment mAttachment;
}
