/*
 * Holds typed references to the views of the family-detail screen and one bindable click listener.
 * The protected constructor receives every view from a concrete subclass and fixes it in a public
 * final field. Screen code then fills text and images through those fields. The listener lives in
 * clickListener, is set through the abstract setClickListener the subclass implements, and is read
 * back by getClickListener.
 */
package com.pelridor.erban.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the family-detail screen: its views and the click listener.
 */
public abstract class HxzActivityFamilyDetailBinding extends ViewDataBinding {
    /**
     * Forty-two views arrive by position, most of them TextView or ImageView. A reordering in the
     * subclass call therefore compiles and only shows up at runtime as the wrong view being
     * filled. When adding a view, keep the parameter list, the assignments and the field list in
     * step.
     */
    protected HxzActivityFamilyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout flJoinFamily, android.widget.ImageView ivBack, android.widget.ImageView ivCopyId, android.widget.ImageView ivEdit, com.makeramen.roundedimageview.RoundedImageView ivFamilyAvatar, android.widget.ImageView ivFamilyFrame, android.widget.ImageView ivFamilyHeadWear, com.hm.hxz.ui.common.widget.CircleImageView ivFamilyManager1, com.hm.hxz.ui.common.widget.CircleImageView ivFamilyManager2, android.widget.ImageView ivFamilyMsg, com.makeramen.roundedimageview.RoundedImageView ivFamilyOwner, android.widget.ImageView ivGift, android.widget.ImageView ivInvite, android.widget.ImageView ivRankList, android.widget.ImageView ivSetting, android.widget.ImageView ivShare, android.widget.LinearLayout llBottom, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.RelativeLayout rlFamilyManager1, android.widget.RelativeLayout rlFamilyManager2, com.hm.hxz.ui.widget.StatusBarHeightView statusBarHeightView, android.widget.TextView tvApply, com.pelridor.erban.libcommon.widget.DrawableTextView tvDay, android.widget.TextView tvDesc, android.widget.TextView tvEdit, android.widget.TextView tvFamilyManager1Guild, android.widget.TextView tvFamilyManager1Id, android.widget.TextView tvFamilyManager1Level, android.widget.TextView tvFamilyManager1Nick, android.widget.TextView tvFamilyManager2Guild, android.widget.TextView tvFamilyManager2Id, android.widget.TextView tvFamilyManager2Level, android.widget.TextView tvFamilyManager2Nick, android.widget.TextView tvFamilyManagerTag, android.widget.TextView tvFamilyName, android.widget.TextView tvFamilyOwnerNick, android.widget.TextView tvGuildEmpty, android.widget.TextView tvGuildNum, android.widget.TextView tvId, android.widget.TextView tvPersonNum, android.widget.TextView tvRank, android.view.View viewUnreadHint) {
        // The base constructor must run first. It receives the root view and the local field count
        // before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.flJoinFamily = flJoinFamily;
        this.ivBack = ivBack;
        this.ivCopyId = ivCopyId;
        this.ivEdit = ivEdit;
        this.ivFamilyAvatar = ivFamilyAvatar;
        this.ivFamilyFrame = ivFamilyFrame;
        this.ivFamilyHeadWear = ivFamilyHeadWear;
        this.ivFamilyManager1 = ivFamilyManager1;
        this.ivFamilyManager2 = ivFamilyManager2;
        this.ivFamilyMsg = ivFamilyMsg;
        this.ivFamilyOwner = ivFamilyOwner;
        this.ivGift = ivGift;
        this.ivInvite = ivInvite;
        this.ivRankList = ivRankList;
        this.ivSetting = ivSetting;
        this.ivShare = ivShare;
        this.llBottom = llBottom;
        this.recyclerView = recyclerView;
        this.rlFamilyManager1 = rlFamilyManager1;
        this.rlFamilyManager2 = rlFamilyManager2;
        this.statusBarHeightView = statusBarHeightView;
        this.tvApply = tvApply;
        this.tvDay = tvDay;
        this.tvDesc = tvDesc;
        this.tvEdit = tvEdit;
        this.tvFamilyManager1Guild = tvFamilyManager1Guild;
        this.tvFamilyManager1Id = tvFamilyManager1Id;
        this.tvFamilyManager1Level = tvFamilyManager1Level;
        this.tvFamilyManager1Nick = tvFamilyManager1Nick;
        this.tvFamilyManager2Guild = tvFamilyManager2Guild;
        this.tvFamilyManager2Id = tvFamilyManager2Id;
        this.tvFamilyManager2Level = tvFamilyManager2Level;
        this.tvFamilyManager2Nick = tvFamilyManager2Nick;
        this.tvFamilyManagerTag = tvFamilyManagerTag;
        this.tvFamilyName = tvFamilyName;
        this.tvFamilyOwnerNick = tvFamilyOwnerNick;
        this.tvGuildEmpty = tvGuildEmpty;
        this.tvGuildNum = tvGuildNum;
        this.tvId = tvId;
        this.tvPersonNum = tvPersonNum;
        this.tvRank = tvRank;
        this.viewUnreadHint = viewUnreadHint;
    }

    public final android.widget.FrameLayout flJoinFamily;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivCopyId;
    public final android.widget.ImageView ivEdit;
    /**
     * ivFamilyAvatar and ivFamilyOwner are RoundedImageView from the makeramen library, while the
     * manager images further down are CircleImageView. Each exposes its own class's API beyond
     * plain ImageView.
     */
    public final com.makeramen.roundedimageview.RoundedImageView ivFamilyAvatar;
    public final android.widget.ImageView ivFamilyFrame;
    public final android.widget.ImageView ivFamilyHeadWear;
    /**
     * The manager views come in two parallel sets with the suffixes 1 and 2. Each set has an
     * image, a RelativeLayout and Guild, Id, Level and Nick text views. Code that fills one slot
     * should use the same suffix throughout, or data from one slot lands in the other.
     */
    public final com.hm.hxz.ui.common.widget.CircleImageView ivFamilyManager1;
    public final com.hm.hxz.ui.common.widget.CircleImageView ivFamilyManager2;
    public final android.widget.ImageView ivFamilyMsg;
    public final com.makeramen.roundedimageview.RoundedImageView ivFamilyOwner;
    public final android.widget.ImageView ivGift;
    public final android.widget.ImageView ivInvite;
    public final android.widget.ImageView ivRankList;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivShare;
    public final android.widget.LinearLayout llBottom;
    /**
     * The single list on this screen. This class sets no adapter or layout manager on it.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.RelativeLayout rlFamilyManager1;
    public final android.widget.RelativeLayout rlFamilyManager2;
    public final com.hm.hxz.ui.widget.StatusBarHeightView statusBarHeightView;
    public final android.widget.TextView tvApply;
    /**
     * A DrawableTextView from the common widget library rather than a plain TextView, so it
     * carries that class's extra API.
     */
    public final com.pelridor.erban.libcommon.widget.DrawableTextView tvDay;
    public final android.widget.TextView tvDesc;
    public final android.widget.TextView tvEdit;
    public final android.widget.TextView tvFamilyManager1Guild;
    public final android.widget.TextView tvFamilyManager1Id;
    public final android.widget.TextView tvFamilyManager1Level;
    public final android.widget.TextView tvFamilyManager1Nick;
    public final android.widget.TextView tvFamilyManager2Guild;
    public final android.widget.TextView tvFamilyManager2Id;
    public final android.widget.TextView tvFamilyManager2Level;
    public final android.widget.TextView tvFamilyManager2Nick;
    public final android.widget.TextView tvFamilyManagerTag;
    public final android.widget.TextView tvFamilyName;
    public final android.widget.TextView tvFamilyOwnerNick;
    public final android.widget.TextView tvGuildEmpty;
    public final android.widget.TextView tvGuildNum;
    public final android.widget.TextView tvId;
    public final android.widget.TextView tvPersonNum;
    public final android.widget.TextView tvRank;
    /**
     * Typed as plain View, so only generic View calls such as setVisibility apply to it.
     */
    public final android.view.View viewUnreadHint;

    /**
     * No m prefix here. getClickListener returns this exact field.
     */
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * Left to the concrete subclass, which decides which of the views above receive the listener.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Null until a listener has been stored in clickListener.
        return clickListener;
    }
}
