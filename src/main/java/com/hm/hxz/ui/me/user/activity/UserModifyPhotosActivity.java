/*
 * Shows a grid of a user's photos and lets the user edit their own album. Edits never change the
 * shown list directly: a copy with the photo added or removed is sent as a whole album in a
 * UserInfo update. The grid is refreshed only from the updated info that the user core returns.
 * Adding a photo runs in this order: gallery pick with crop and compression, upload, then album
 * save, with a progress dialog over each step. Events from IFileCoreClient and IUserClient drive
 * the later steps.
 */
package com.hm.hxz.ui.me.user.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.hm.hxz.ui.me.user.adapter.PhotoGridAdapter;
import com.hm.yuanwei.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.pelridor.erban.libcommon.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.file.FileUtil;

import java.io.File;
import java.util.List;

import io.realm.RealmList;

/**
 * The photo album of the user named by the "userId" extra. On one's own album the add tile picks a
 * picture from the gallery, uploads it and appends it, and each photo's delete button removes it;
 * either way the whole album is saved through IUserCore.requestUpdateUserInfo.
 */
public class UserModifyPhotosActivity extends TakePhotoActivity implements PhotoGridAdapter.OnPhotoGridListener {

    private long userId;
    /**
     * True only when the userId extra equals the logged-in uid; it also means grid position 0 is
     * the add tile, not a photo.
     */
    private boolean own;
    /**
     * Holds the photos last shown. The adapter reads this same list, so it is cleared and refilled
     * in place, never replaced.
     */
    private final RealmList<UserPhoto> photos = new RealmList<>();
    private PhotoGridAdapter adapter;
    /** Set while an upload started here is running, so other screens' uploads are not added. */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_user_modify_photos);
        AppToolBar toolBar = findViewById(R.id.atb_modify_photos);
        toolBar.setTitle("我的相册");
        back(toolBar);
        userId = getIntent().getLongExtra("userId", 0);
        own = userId == CoreManager.getCore(IAuthCore.class).getCurrentUid();
        adapter = new PhotoGridAdapter(this, photos, this);
        adapter.setAddMode(own);
        adapter.setShowDeleteButtons(own);
        ((GridView) findViewById(R.id.gv_photos)).setAdapter(adapter);
        // The first show uses the cached profile; a later onRequestUserInfo refreshes it.
        showPhotos(CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true));
    }

    private void showPhotos(UserInfo userInfo) {
        // User events arrive here for any uid, so info about another user is ignored.
        if (userInfo == null || userInfo.getUid() != userId) {
            return;
        }
        photos.clear();
        if (userInfo.getPrivatePhoto() != null) {
            photos.addAll(userInfo.getPrivatePhoto());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoSelected(int position) {
        // Only the add tile, at position 0 of one's own album, reacts to a tap; other photos do
        // nothing.
        if (own && position == 0) {
            // The timestamp gives every pick its own file name.
            File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), true);
            getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file),
                    new CropOptions.Builder().setWithOwnCrop(true).create());
        }
    }

    @Override
    public void onDelete(int position) {
        // The add tile shifts the photos one place: in one's own album, grid position 3 is photos
        // index 2.
        int index = own ? position - 1 : position;
        if (index < 0 || index >= photos.size()) {
            return;
        }
        // Edits a copy, so the grid keeps the current photos until the server confirms the new
        // album.
        RealmList<UserPhoto> album = new RealmList<>();
        album.addAll(photos);
        album.remove(index);
        saveAlbum(album);
    }

    @Override
    public void takeSuccess(TResult result) {
        uploading = true;
        // The dialog stays up through upload and album save until an update or error event
        // dismisses it.
        getDialogManager().showProgressDialog(this, "请稍后");
        CoreManager.getCore(IFileCore.class).upload(new File(result.getImage().getCompressPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        if (!uploading) {
            return;
        }
        uploading = false;
        RealmList<UserPhoto> album = new RealmList<>();
        album.addAll(photos);
        // Appended last, so a new photo shows at the end of the album.
        album.add(new UserPhoto(0, url));
        saveAlbum(album);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        if (uploading) {
            uploading = false;
            getDialogManager().dismissDialog();
            toast("上传失败");
        }
    }

    private void saveAlbum(List<UserPhoto> album) {
        // Shown again here for deletes, which skip takeSuccess.
        getDialogManager().showProgressDialog(this, "请稍后");
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(userId);
        RealmList<UserPhoto> privatePhoto = new RealmList<>();
        privatePhoto.addAll(album);
        userInfo.setPrivatePhoto(privatePhoto);
        // The reply comes as onRequestUserInfoUpdate or onRequestUserInfoUpdateError, each of
        // which dismisses the dialog.
        CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        // The returned info still passes the uid check in showPhotos before the grid changes.
        showPhotos(userInfo);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Keeps the grid in step when fresh info for this user arrives from elsewhere.
        showPhotos(userInfo);
    }
}
