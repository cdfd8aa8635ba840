/*
 * Lets the user edit their own profile: avatar, nickname, signature, birthday, gender, height,
 * weight and hobbies. The screen shows the cached UserInfo for the uid passed in the intent and
 * repaints whenever a user-info event arrives for that uid. Each edit sends a fresh UserInfo
 * holding only the current login uid and the one changed field. A successful update triggers a
 * forced re-fetch, whose event redraws the screen. Avatar changes go through several steps: photo
 * capture or gallery pick with cropping, a file upload, then a profile update with the returned
 * URL, while a progress dialog stays open until an update or failure event closes it.
 */
package com.hm.hxz.ui.me.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.hm.hxz.ui.common.permission.PermissionActivity;
import com.hm.hxz.ui.common.widget.dialog.DialogManager;
import com.hm.hxz.ui.me.user.adapter.UserPhotoAdapter;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.libcommon.permission.PermissionHelper;
import com.pelridor.erban.libcommon.util.ListUtils;
import com.pelridor.erban.libcommon.widget.ActionSheetItem;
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
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.ChunkedLog;
import com.pelridor.xchat_framework.util.util.file.FileUtil;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoModifyActivity extends TakePhotoActivity implements View.OnClickListener
        , DatePickerDialog.OnDateSetListener
        , UserPhotoAdapter.OnPhotoActionListener
{
    private ImageView avatarView;
    private TextView nickText;
    private TextView birthText;
    private TextView genderText;
    private ImageView genderArrow;
    private TextView descText;
    private DatePickerDialog datePicker;
    private long userId;
    private UserInfo userInfo;
    private String birthDate;
    private AppToolBar toolbar;

    private TextView heightText;
    private TextView weightText;
    private TextView hobbyText;
    /**
     * Gender code as used here: 0 means not yet chosen, 1 shows the male label and 2 the female
     * label. The gender picker opens only while this is 0.
     */
    private int gender = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxz_activity_user_info_modify);
        bindViews();
        initDatePicker();
        back(toolbar);

        // Falls back to 0 when the intent carries no uid. Updates always target the logged-in uid;
        // this id only decides which info is displayed.
        userId = getIntent().getLongExtra("userId", 0);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId);
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }


    /**
     * Ignores info for other uids, so only userId's data reaches the views and the userInfo field.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            showUserInfo(this.userInfo);
        }
    }

    /**
     * Besides repainting, closes the progress dialog that takeSuccess opened for an avatar upload.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) {
            this.userInfo = userInfo;
            showUserInfo(this.userInfo);
            getDialogManager().dismissDialog();
        }
    }

    @Override
    public void onPhotoClick(int position, UserPhoto photo) {
        // A null photo opens nothing; any real photo opens the photo-management page for this
        // user, whatever its position.
        if (photo != null) {
            PageNavigator.openUserModifyPhotos(this, userId);
        }
    }

    private void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            ImageLoader2.loadAvatar(this, userInfo.getAvatar(), avatarView);
            // The birth value is formatted as yyyy-MM-dd, the same layout onDateSet builds before
            // sending.
            birthDate = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
            birthText.setText(birthDate);
            nickText.setText(userInfo.getNick());
            descText.setText(userInfo.getUserDesc());

            gender = userInfo.getGender();
            // The arrow shows only while gender is 0, matching the rule that the gender row reacts
            // only in that state.
            genderArrow.setVisibility(gender == 0 ? View.VISIBLE :View.INVISIBLE);
            genderText.setText(gender ==1 ? "男" : "女");

            // Units are appended only to non-empty values; an empty height or weight leaves
            // whatever text the layout already shows.
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                heightText.setText(userInfo.getHeight() + "cm");
            }

            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                weightText.setText(userInfo.getWeight() + "kg");
            }

            hobbyText.setText(userInfo.getHobby());

        }
    }

    private void bindViews() {
        avatarView = (ImageView) this.findViewById(R.id.civ_avatar);
        birthText = (TextView) this.findViewById(R.id.tv_birth);
        nickText = (TextView) this.findViewById(R.id.tv_nick);
        genderText = (TextView) this.findViewById(R.id.tv_sex);
        genderArrow = (ImageView) this.findViewById(R.id.iv_change_gender);
        descText = (TextView) this.findViewById(R.id.tv_desc);
        hobbyText = findViewById(R.id.tv_hobby);
        // Rows, not the text views, receive clicks; onClick tells them apart by view id.
        this.findViewById(R.id.layout_avatar).setOnClickListener(this);
        this.findViewById(R.id.layout_birth).setOnClickListener(this);
        this.findViewById(R.id.layout_nick).setOnClickListener(this);
        this.findViewById(R.id.layout_desc).setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);

        heightText = findViewById(R.id.tv_height);
        weightText = findViewById(R.id.tv_weight);

        findViewById(R.id.ll_gender).setOnClickListener(this);
        findViewById(R.id.ll_height).setOnClickListener(this);
        findViewById(R.id.ll_weight).setOnClickListener(this);
        findViewById(R.id.ll_hobby).setOnClickListener(this);
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at today's date. onClick replaces it with one set to the stored
        // birthday once userInfo is loaded.
        datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerView, int year, int monthOfYear, int dayOfMonth) {
        // The picker gives 0-based months. Example: year 1995, monthOfYear 2, dayOfMonth 7 becomes
        // "1995-03-07" once each part is zero-padded to two digits.
        monthOfYear += 1;
        String month;
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = String.valueOf(monthOfYear);
        }
        String day;
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = String.valueOf(dayOfMonth);
        }
        String date = year + "-" + month + "-" + day;
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
        userInfo.setBirthStr(date);

        updateUserInfo(userInfo);
    }

    private void updateUserInfo(UserInfo userInfo) {
        CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
    }


    //头像更新
    private boolean isAvatar = false;
    private String avatarUrl;

    private void openCamera() {
        // A timestamped name gives each capture its own target file. The parent directory is
        // created because the camera needs a place to write.
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        // The camera and gallery paths differ only in this boolean and the pick source. Both crop
        // with TakePhoto's own cropper and report back through takeSuccess or takeFail.
        getTakePhoto().onEnableCompress(config, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    /**
     * The fallback used when the bulk permission request fails: a camera-only request that opens
     * the camera once it is granted.
     */
    PermissionActivity.PermissionCallback callback = () -> openCamera();


    private void checkCameraPermission() {
        // Storage and camera are requested together, since the photo is written to a file before
        // it is cropped and compressed.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void PermissionSuccess() {
                openCamera();
            }

            @Override
            public void PermissionFail() {
                checkPermission(callback, R.string.ask_camera, Manifest.permission.CAMERA);
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass call lets TakePhotoActivity handle its own photo requests. The codes
        // below are the ones onClick uses for the nickname (3), signature (4) and hobby (5)
        // editors.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                String nick = data.getStringExtra("contentNick");
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                userInfo.setNick(nick);
                CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
            }
            if (requestCode == 4) {
                String content = data.getStringExtra("content");
                // The signature text is shown at once. The nickname and hobbies wait for the
                // refreshed user info to repaint.
                descText.setText(content);
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                userInfo.setUserDesc(content);
                CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
            }

            if (requestCode == 5) {
                String labels = data.getStringExtra("data");
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                userInfo.setHobby(labels);
                CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
            }
        } else {
            // Cancelled or failed results from any request are only logged.
            LogUtils.e(this, "return is not ok,resultCode=%d", resultCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar:
                // Fills the shared item list on first use, before the sheet reads it.
                showPhotoSheet();
                getDialogManager().showActionSheet(photoItems, "取消", false);
                isAvatar = true;
                break;
            case R.id.layout_birth:
                if (userInfo != null) {
                    // The -1 matches onDateSet, which adds one back. Without userInfo the date
                    // picker keeps its default date.
                    datePicker = DatePickerDialog.newInstance(this,
                            TimeUtils.getYear(userInfo.getBirth()),
                            TimeUtils.getMonth(userInfo.getBirth()) - 1,
                            TimeUtils.getDayOfMonth(userInfo .getBirth()),
                            true);
                }
                datePicker.setVibrate(true);
                // Only years from 1970 to 2019 can be chosen.
                datePicker.setYearRange(1970, 2019);
                datePicker.show(getSupportFragmentManager(), "DATEPICKER_TAG_1");
                break;
            case R.id.layout_nick:
                PageNavigator.openModifyInfoForResult(this, 3, "昵称");
                break;
            case R.id.layout_desc:
                PageNavigator.openModifyInfoForResult(this, 4, "个性签名");
                break;
            case R.id.ll_gender:
                // Once a gender is set the row does nothing, so gender can be picked only once
                // from this screen.
                if (gender == 0) {
                    showValuePicker(2);
                }
                break;
            case R.id.ll_height:
                showValuePicker(0);
                break;
            case R.id.ll_weight:
                showValuePicker(1);
                break;
            case R.id.ll_hobby:
                // Hobbies cannot be edited before the user info is loaded. A null hobby is passed
                // as an empty string so the label screen gets a value.
                if (userInfo == null) {
                    return;
                }
                String hobbyText = userInfo.getHobby();
                if (hobbyText == null) {
                    hobbyText = "";
                }
                HobbyLabelActivity.Navigator.startForResult(this, 5, hobbyText);

                break;
            default:
                break;
        }
    }

    private List<ActionSheetItem> photoItems = new ArrayList<>();

    private void showPhotoSheet() {
        // Builds the two items only once; later taps reuse the same list.
        if (ListUtils.isEmpty(photoItems)) {
            ActionSheetItem item1 = new ActionSheetItem("拍照上传", () -> checkCameraPermission());

            ActionSheetItem item2 = new ActionSheetItem("本地相册", () -> openGallery());

            photoItems.add(item1);
            photoItems.add(item2);
        }
    }

    @Override
    public void onAddClick() {
    }

    private void openGallery() {
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
    }

    /**
     * A successful upload changes the profile only when the avatar flow started it. The URL is
     * kept in avatarUrl and sent as the new avatar.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        ChunkedLog.errorChunked("lll2", url);
        if (isAvatar) {
            UserInfo userInfo = new UserInfo();
            avatarUrl = url;
            userInfo.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
            userInfo.setAvatar(avatarUrl);
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog stays open until onCurrentUserInfoUpdate, onUploadFail or
        // onRequestUserInfoUpdateError closes it.
        getDialogManager().showProgressDialog(this, "请稍后");
        // Uploads the compressed file rather than the raw capture. The result comes back through
        // onUpload or onUploadFail.
        CoreManager.getCore(IFileCore.class).upload(new File(result.getImage().getCompressPath()));
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        // The true flag asks the user core to fetch again. The fresh info then reaches the views
        // through the info events above.
        CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        // Closes any open progress dialog so a failed update does not leave the screen blocked.
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    // type: 0 = height, 1 = weight, 2 = gender
    private void showValuePicker(int type) {
        // Does nothing until user info is loaded, because the height default depends on the stored
        // gender.
        if (userInfo == null) {
            return;
        }
        // m is the index first selected. Heights run 150 to 200, so index 30 preselects "180" when
        // gender is 1 and index 20 preselects "170" otherwise. Weights run 30 to 90 with index 0,
        // which is "30".
        int m = 0;
        List<String> data = new ArrayList<>();
        String tag = "";
        if (type == 0) {
            for (int i = 150; i <= 200; i++) {
                data.add(i + "");
            }
            tag = "cm";
            if (userInfo.getGender() == 1) {
                m = 30;
            } else {
                m = 20;
            }
        } else if (type == 1) {
            for (int i = 30; i <= 90; i++) {
                data.add(i + "");
            }
            tag = "kg";
        } else if (type == 2) {
            data.add("女");
            data.add("男");
        }
        // options1 indexes data directly. Only the first column is used, so options2 and options3
        // are ignored.
        OptionsPickerView<String> pvCustomLunar = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String value = data.get(options1);
                UserInfo u = new UserInfo();
                u.setUid(CoreManager.getCore(IAuthCore.class).getCurrentUid());
                if (type == 0) {
                    // Height and weight labels are set before the server answers, so they show the
                    // new value even if the update fails.
                    heightText.setText(value + "cm");
                    u.setHeight(value);
                    CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(u);
                } else if(type == 1) {
                    weightText.setText(value + "kg");
                    u.setWeight(value);
                    CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(u);
                } else if(type ==2) {
                    // Gender is sent only after the user confirms. Cancelling leaves both the
                    // label and the profile unchanged.
                    getDialogManager().showOkCancelDialog("性别只能修改一次哦~", true, new DialogManager.ConfirmListener() {
                        @Override
                        public void onOk() {
                            genderText.setText(value);
                            // Index 0 ("女") maps to gender 2 and index 1 ("男") to gender 1, the
                            // same codes showUserInfo reads back.
                            u.setGender(options1 == 0 ? 2 : 1);
                            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(u);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        })
                .setLabels(tag, null, null)
                .setSelectOptions(m)
                .build();
        // A single list gives a one-column picker, with tag ("cm", "kg" or empty) as its unit
        // label.
        pvCustomLunar.setPicker(data);
        pvCustomLunar.show();
    }

    public static int hobbySelectedCount;


}
