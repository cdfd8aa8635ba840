/*
 * Shows a centered dialog on a transparent background with an avatar image and one button;
 * pressing the button opens a room and closes the dialog. onCreate copies the title, image URL and
 * room id out of the argument bundle. onCreateView builds the layout and sizes the content panel
 * from the screen width. onClick handles the close icon and the button. Fields filled in onCreate
 * are read later in onCreateView and onClick, so arguments must be set before the dialog is
 * created.
 */
package com.hm.hxz.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hm.hxz.base.fragment.BaseDialogFragment;
import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.xchat_framework.util.util.DensityUtils;

public class NewUserDialog extends BaseDialogFragment implements View.OnClickListener {

    private String imageUrl, title;
    private long roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With no arguments, title and imageUrl stay null and roomId stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("KEY_TITLE");
            // A missing title or image URL falls back to an empty string.
            if (title == null)
                title = "";
            imageUrl = bundle.getString("KEY_IMG");
            if (imageUrl == null) {
                imageUrl = "";
            }
            // A missing room id reads as 0, and that value is passed unchanged to
            // AVRoomActivity.start.
            roomId = bundle.getLong("KEY_ROOM_ID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Passing the window content as parent with attachToRoot false lets layout params resolve
        // against it without adding the view; returning it attaches it.
        View dialogView = inflater.inflate(R.layout.dialog_hxz_new_user,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置大小
        window.setGravity(Gravity.CENTER); //设置位置
        setCancelable(true);
        //设置长宽比
        LinearLayout llNewUser = dialogView.findViewById(R.id.ll_new_user);
        // The cast requires the panel's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llNewUser.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Width is screen width minus 100dp, and height keeps a 533:680 ratio. For example, a
        // 1080px screen at density 3 gives width 780 and height 780*680/533 = 995 after integer
        // division.
        int width = screenWidth - DensityUtils.dip2px(getContext(), 100.0F);
        layoutParams.height = width * 680 / 533;
        llNewUser.setLayoutParams(layoutParams);

        dialogView.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_new_user_go).setOnClickListener(this);

        ImageView ivNewUserAvatar = dialogView.findViewById(R.id.iv_new_user_avatar);
        ImageLoader2.loadImage(getContext(), imageUrl, ivNewUserAvatar, R.drawable.ic_hxz_default_avatar);

        Button btnNewUserGo = dialogView.findViewById(R.id.btn_new_user_go);
        btnNewUserGo.setText(title);
        // This registers the same listener object again on the go button, replacing the one set
        // above.
        btnNewUserGo.setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.btn_new_user_go:
                // Opens the room for roomId, then closes the dialog.
                AVRoomActivity.start(getContext(), roomId);
                dismiss();
                break;
            default:
                break;
        }
    }
}
