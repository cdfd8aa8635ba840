/*
 * Shows a bottom-sheet dialog that turns the cached login user into a shareable invite card. The
 * user's number fills the invite-code text, and a 400x400 QR code of the share-download URL, with
 * the avatar or launcher icon at its centre, fills the image view. Every button goes through
 * onClick. Save and share both call prepareScreenshot, which draws the card layout into a bitmap
 * once and caches it. Saving writes that bitmap to a PNG and records the path that the QQ and
 * QZone shares pass on. Nothing can be saved or shared until qrBitmap is set, which may only
 * happen after an asynchronous Glide load.
 */
package com.hm.hxz.ui.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hm.hxz.utils.MediaScanHelper;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.file.FileUtil;

import com.pelridor.xchat_framework.util.util.ChunkedLog;
import com.pelridor.xchat_framework.util.util.log.LogUtils;
import com.pelridor.xchat_framework.util.util.ToastHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

public class PictureShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * QR code with the avatar at its centre. It is null until generateQrCode finishes, and
     * prepareScreenshot refuses to capture while it is null, so it gates every save and share.
     */
    private Bitmap qrBitmap;

    private Context context;
    /**
     * Absolute path of the last saved PNG. It is null until saveShareImage reaches its assignment,
     * and the QQ and QZone buttons check it to decide whether to save before sharing.
     */
    private String savedImagePath;
    private ClipboardManager clipboardManager;
    /**
     * User number as text. It serves as the invite code, the clipboard text and the file-name
     * prefix. It stays empty when no user is cached, which gives a file named "_share.png".
     */
    private String userErbanNo = "";
    private TextView copyButton;
    private TextView inviteCodeView;
    private ImageView qrCodeView;
    private TextView weixinButton;
    private TextView momentsButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private ImageView closeButton;
    private ImageView saveButton;
    /**
     * Capture of screenshotLayout, taken on the first save or share and reused after that, so
     * later changes to the card do not reach saved or shared images.
     */
    private Bitmap screenshotBitmap;
    private Bitmap avatarBitmap;
    private FrameLayout screenshotLayout;

    /**
     * The Activity is kept as the Context for Glide, resources, the clipboard service and file
     * paths.
     */
    public PictureShareDialog(Activity context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hxz_share_picture);
        setCanceledOnTouchOutside(true);
        closeButton = findViewById(R.id.iv_close);
        screenshotLayout = findViewById(R.id.fr_screenshot);
        qrCodeView = findViewById(R.id.iv_qr_code);
        saveButton = findViewById(R.id.iv_save);
        inviteCodeView = findViewById(R.id.tv_invite_code);
        copyButton = findViewById(R.id.tv_copy);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        weixinButton = findViewById(R.id.tv_weixin);
        momentsButton = findViewById(R.id.tv_weixinpy);
        qqButton = findViewById(R.id.tv_qq);
        qqZoneButton = findViewById(R.id.tv_qq_zone);
        weixinButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        // Called last because loadUserInfo and generateQrCode write into inviteCodeView and
        // qrCodeView, which must already be looked up.
        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material BottomSheetDialog container. Forcing STATE_EXPANDED
        // shows the whole card at once instead of the collapsed peek height.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * With no cached user, the invite code stays empty and no QR is built, so save and share keep
     * showing the waiting toast. The clipboard manager is fetched in both cases, so copy still
     * works.
     */
    public void loadUserInfo() {
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (userInfo != null) {
            userErbanNo = String.valueOf(userInfo.getErbanNo());
            inviteCodeView.setText(userErbanNo);
            generateQrCode(userInfo);
        }
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_save:
                saveShareImage(true);
                break;
            case R.id.tv_weixin:
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.tv_weixinpy:
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.tv_qq:
                // The QQ share receives savedImagePath, so a missing file is saved first without a
                // toast, and the share runs 1000 ms later on the button's handler. Once a path
                // exists, later taps share at once.
                if (TextUtils.isEmpty(savedImagePath)) {
                    saveShareImage(false);
                    qqButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(ShareSDK.getPlatform(QQ.NAME));
                        }
                    }, 1000L);
                } else {
                    shareToPlatform(ShareSDK.getPlatform(QQ.NAME));
                }
                break;
            case R.id.tv_qq_zone:
                if (TextUtils.isEmpty(savedImagePath)) {
                    saveShareImage(false);
                    qqZoneButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                        }
                    }, 1000L);
                } else {
                    shareToPlatform(ShareSDK.getPlatform(QZone.NAME));
                }
                break;
            case R.id.tv_copy:
                copyInviteCode();
                break;
            default:
                break;
        }
    }

    private void copyInviteCode() {
        // The first argument is only the clip's label; the copied text is userErbanNo.
        ClipData clipData = ClipData.newPlainText("用户ID复制成功!", userErbanNo);
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.showShort("专属邀请码复制成功!");
    }

    private void generateQrCode(UserInfo userInfo) {
        // The current uid goes in as shareUid, e.g. uid 42 gives the share-download URL plus
        // "?shareUid=42". The same string is encoded in all three branches below.
        String url = WebUrl.getShareDownload() + "?shareUid=" + CoreManager.getCore(IAuthCore.class).getCurrentUid();
        // With an avatar URL, the QR is built only when Glide delivers the bitmap; without one, it
        // is built at once from the launcher icon.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Glide.with(context)
                    .asBitmap()
                    .load(userInfo.getAvatar())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (qrCodeView != null) {
                                avatarBitmap = resource;
                                qrBitmap = CodeUtils.createImage(url, 400, 400, avatarBitmap);
                                qrCodeView.setImageBitmap(qrBitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On a failed avatar load the launcher icon takes its place, so a QR
                            // is still produced.
                            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            qrBitmap = CodeUtils.createImage(url, 400, 400, avatarBitmap);
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    });
        } else {
            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            qrBitmap = CodeUtils.createImage(url, 400, 400, avatarBitmap);
            qrCodeView.setImageBitmap(qrBitmap);
        }
    }

    private void saveShareImage(boolean isShowToast) {
        // Returns silently, apart from prepareScreenshot's toast, when no QR exists yet or the
        // capture failed.
        if (!prepareScreenshot()) {
            return;
        }
        try {
            File sdCard_dir = FileUtil.getFile(context, "image");
            if (!sdCard_dir.exists()) {
                // If the folder cannot be created, the method returns before savedImagePath is
                // set, so the QQ and QZone buttons will try saving again on the next tap.
                if (!sdCard_dir.mkdirs()) {
                    LogUtils.i(this, "Can't create Image dir " + sdCard_dir);
                    return;
                }
            }
            // Same name on every save, so the file is overwritten, e.g. user number 12345 gives
            // <image dir>/12345_share.png.
            savedImagePath = sdCard_dir.getAbsolutePath() + File.separator + userErbanNo + "_share.png";
            FileUtil.saveBitmap(screenshotBitmap, savedImagePath);
            MediaScanHelper.notifyGallery(context, savedImagePath, 0L);
            if (isShowToast) {
                ToastHelper.showShort("保存图片成功");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a QR exists and screenshotBitmap holds a capture. The capture uses
     * the layout's current size, so an unmeasured layout of width or height 0 makes createBitmap
     * throw. That exception is logged here, and the method returns false.
     */
    private boolean prepareScreenshot() {
        if (qrBitmap == null) {
            ToastHelper.showShort("正在生成专属图片，请稍后...");
            return false;
        }
        try {
            if (screenshotBitmap == null)
                screenshotBitmap = captureView(screenshotLayout, screenshotLayout.getWidth(), screenshotLayout.getHeight());
        } catch (Throwable e) {
            ChunkedLog.debugChunked("PictureShareDialog", e.toString());
        }
        if (screenshotBitmap == null) {
            return false;
        }
        return true;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size. Width and height must be
     * positive, and anything drawn outside them is clipped.
     */
    public static Bitmap captureView(View view, int width, int height) throws Throwable {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Any exception from showing the window is printed and swallowed, so callers never see it.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swallowing here also covers the dismiss calls made by the close button and after each share.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the platform, savedImagePath and the captured bitmap to IShareCore.sharePicture, then
     * closes the dialog. For WeChat and Moments, savedImagePath is null unless a save already
     * happened. If no capture is possible, the dialog stays open.
     */
    public void shareToPlatform(Platform platform) {
        if (!prepareScreenshot()) {
            return;
        }
        CoreManager.getCore(IShareCore.class).sharePicture(platform, savedImagePath, screenshotBitmap);
        dismiss();
    }
}
