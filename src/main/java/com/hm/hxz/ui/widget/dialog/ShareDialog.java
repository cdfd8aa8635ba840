/*
 * Shows a bottom sheet of share targets and routes each tap. A tap on a platform button looks up
 * the matching ShareSDK platform, hands it to the listener set through setShareListener, and
 * closes the sheet. The other buttons cancel, open a picture-share dialog, or start the fan-invite
 * screen from the host activity. Views are found and wired in onCreate, which also reads the
 * extra-share flag to decide both the second row's visibility and the sheet's peek height. The
 * listener is read at tap time, so it can be set any time before the user taps.
 */
package com.hm.hxz.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hm.hxz.room.avroom.activity.ShareFansActivity;
import com.hm.yuanwei.R;
import com.pelridor.xchat_framework.util.util.DensityUtils;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView tvWeixin;
    private TextView tvWeixinPy;
    private TextView tvQq;
    private TextView tvQqZone;
    private TextView tvCancel;
    private TextView tvPictureShare;
    private TextView tvTitle;
    private LinearLayout shareLayout;
    private TextView tvInviteFriend;

    private int gravity = Gravity.START;
    private OnPlatformSelectedListener shareListener;
    /**
     * Read once in onCreate: when true, the second share row is shown and the peek height rises
     * from 210 dp to 310 dp to make room for it.
     */
    private boolean showExtraShare = false;

    public ShareDialog(Activity context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.activity = context;
    }


    /**
     * The host activity, used to build the picture-share dialog, start the invite screen and
     * convert dp to pixels for the peek height.
     */
    private Activity activity;

    public void setShareListener(OnPlatformSelectedListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hxz_share);
        setCanceledOnTouchOutside(true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvWeixinPy = (TextView) findViewById(R.id.tv_weixinpy);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvQqZone = (TextView) findViewById(R.id.tv_qq_zone);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share2);
        tvInviteFriend = (TextView) findViewById(R.id.tv_invite_friend);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPictureShare = (TextView) findViewById(R.id.tv_picture_share);

        tvWeixin.setOnClickListener(this);
        tvWeixinPy.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvQqZone.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvInviteFriend.setOnClickListener(this);
        tvPictureShare.setOnClickListener(this);

        if (showExtraShare) {
            shareLayout.setVisibility(View.VISIBLE);
        }

        // The Material bottom sheet container is looked up by its ID and checked for null, so the
        // behaviour tweaks are skipped when it is absent.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Not skipping the collapsed state means a downward drag settles at the peek height
            // before the sheet can hide.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(showExtraShare ?
                    DensityUtils.dip2px(activity, 310.0F) : DensityUtils.dip2px(activity, 210.0F));
        }

        // Stretches the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each platform case reports its ShareSDK platform only when a listener is set, but
            // dismisses the sheet either way.
            case R.id.tv_weixin:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                dismiss();
                break;
            case R.id.tv_qq_zone:
                if (shareListener != null) {
                    shareListener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_picture_share:
                new RoomPictureShareDialog(activity).show();
                dismiss();
                break;
            case R.id.tv_invite_friend:
                // With no activity there is nothing to start the invite screen from, so the tap is
                // ignored and the sheet stays open.
                if (activity == null) {
                    return;
                }
                Intent inviteIntent = new Intent(activity, ShareFansActivity.class);
                activity.startActivity(inviteIntent);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Any exception from the base show is printed and not rethrown, so callers never see a
        // failed show.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // As with show, a failure to dismiss is printed and swallowed.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the chosen platform; it runs before the sheet is dismissed.
     */
    public interface OnPlatformSelectedListener {
        void onPlatformSelected(Platform platform);
    }
}
