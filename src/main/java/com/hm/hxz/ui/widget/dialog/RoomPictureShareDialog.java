/*
 * Shows a bottom-sheet share card for the room held in AvRoomDataManager. The card holds the room
 * title, "ID:" plus the room number, and a 400x400 QR code of an H5 share page. The QR centre is
 * the avatar of the cached user whose uid equals the room uid. Save asks for storage permissions
 * first. Save and share both call prepareScreenshot, which draws the card layout into a bitmap
 * once and caches it. Saving writes a PNG named after the room uid and records the path the QQ and
 * QZone shares pass on. Nothing is saved or shared until qrBitmap is set, which may only happen
 * after an asynchronous Glide load.
 */
package com.hm.hxz.ui.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelridor.erban.libcommon.permission.PermissionHelper;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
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

public class RoomPictureShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * QR code for the room link. It is null until generateQrCode finishes, and prepareScreenshot
     * refuses to capture while it is null.
     */
    private Bitmap qrBitmap;

    private Context context;
    /**
     * Absolute path of the last saved PNG. It stays null until a save reaches its assignment, and
     * the QQ and QZone buttons check it to decide whether to save first.
     */
    private String savedImagePath;
    /**
     * Uid of the current room. It stays 0 when no room is loaded, which gives uid=0 in the QR URL
     * and a file named _0_shareRoom.png.
     */
    private long roomUid;
    private TextView erbanIdView;
    private ImageView qrCodeView;
    private TextView weixinButton;
    private TextView momentsButton;
    private TextView qqButton;
    private TextView qqZoneButton;
    private ImageView closeButton;
    private ImageView saveButton;
    private TextView roomNameView;
    private Bitmap avatarBitmap;
    private LinearLayout screenshotLayout;

    /**
     * Capture of screenshotLayout, taken on the first save or share and reused after that, so
     * later card changes do not reach saved or shared images.
     */
    private Bitmap screenshotBitmap;

    /**
     * The context must be an Activity, because the save button casts it to Activity for the
     * permission request; any other Context throws ClassCastException there.
     */
    public RoomPictureShareDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hxz_share_picture_room);
        setCanceledOnTouchOutside(true);
        // Applied right after the content view is set, before any view lookups.
        applyWindowLayout();
        closeButton = findViewById(R.id.iv_close);
        screenshotLayout = findViewById(R.id.ll_screenshot);
        qrCodeView = findViewById(R.id.iv_qr_code);
        roomNameView = findViewById(R.id.tv_room_name);
        erbanIdView = findViewById(R.id.tv_erban_id);
        saveButton = findViewById(R.id.iv_save);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        weixinButton = findViewById(R.id.tv_weixin);
        momentsButton = findViewById(R.id.tv_weixinpy);
        qqButton = findViewById(R.id.tv_qq);
        qqZoneButton = findViewById(R.id.tv_qq_zone);
        weixinButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        // Called last because it writes into the title, ID and QR views looked up above.
        loadRoomInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Removes the decor padding and the window background. The window is set to full screen width
     * and a height that wraps the card, so the card's own layout decides its look.
     */
    private void applyWindowLayout() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams properties = window.getAttributes();
            properties.width = ViewGroup.LayoutParams.MATCH_PARENT;
            properties.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(properties);
        }
    }

    /**
     * With no current room, nothing is filled in and no QR is built, so save and share keep
     * showing the waiting toast.
     */
    public void loadRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomUid = roomInfo.getUid();
            roomNameView.setText(roomInfo.getTitle());
            erbanIdView.setText("ID:" + roomInfo.getErbanNo());
            // A null cache result is allowed; generateQrCode then falls back to the launcher icon.
            generateQrCode(CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomUid));
        }
    }

    private void generateQrCode(UserInfo userInfo) {
        String uid = String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        // Carries both the sharer and the room, e.g. current uid 42 and room uid 7 give H5_URL +
        // "//WarblerTail/share/share.html?shareUid=42&uid=7".
        String url = WebUrl.H5_URL + "//WarblerTail/share/share.html?shareUid=" + uid + "&uid=" + roomUid;
        // With a null user or an empty avatar, the QR is built at once from the launcher icon.
        // Otherwise it is built when Glide delivers the avatar, or from the icon if that load
        // fails.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            qrBitmap = CodeUtils.createImage(url, 400, 400, avatarBitmap);
            qrCodeView.setImageBitmap(qrBitmap);
        } else {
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
                            avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                            qrBitmap = CodeUtils.createImage(url, 400, 400, avatarBitmap);
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_save:
                // The save, with its toast, runs only after both storage permissions are granted.
                // A refusal shows a toast and saves nothing.
                PermissionHelper.requestPermissions((Activity) context, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void PermissionSuccess() {
                        saveShareImage(true);
                    }

                    @Override
                    public void PermissionFail() {
                        ToastHelper.showLong("权限获取失败");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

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
            default:
                break;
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
                // set, so QQ and QZone taps will try saving again.
                if (!sdCard_dir.mkdirs()) {
                    LogUtils.i(this, "Can't create Image dir " + sdCard_dir);
                    return;
                }
            }
            // One file per room that is overwritten on each save, e.g. room uid 7 gives <image
            // dir>/_7_shareRoom.png.
            savedImagePath = sdCard_dir.getAbsolutePath() + File.separator + "_" + roomUid + "_shareRoom.png";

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
     * Returns true only when a QR exists and screenshotBitmap holds a capture. An unmeasured
     * layout of width or height 0 makes createBitmap throw. That exception is logged under the
     * PictureShareDialog tag, and the method returns false.
     */
    private boolean prepareScreenshot() {
        if (qrBitmap == null) {
            ToastHelper.showShort("正在生成专属图片，请稍后...");
            return false;
        }
        try {
            if (screenshotBitmap == null) {
                screenshotBitmap = captureView(screenshotLayout, screenshotLayout.getWidth(), screenshotLayout.getHeight());
            }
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
     * positive, and content outside them is clipped.
     */
    private Bitmap captureView(View view, int width, int height) throws Throwable {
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
     * Passes the platform, roomUid, savedImagePath and the capture to IShareCore.shareRoomPicture,
     * then closes the dialog. For WeChat and Moments, the path is null unless a save already
     * happened. If no capture is possible, the dialog stays open.
     */
    public void shareToPlatform(Platform platform) {
        if (!prepareScreenshot()) {
            return;
        }
        CoreManager.getCore(IShareCore.class).shareRoomPicture(platform, roomUid, savedImagePath, screenshotBitmap);
        dismiss();
    }
}
