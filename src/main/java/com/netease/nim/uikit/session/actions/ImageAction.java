package com.netease.nim.uikit.session.actions;

import android.content.Intent;
import android.provider.MediaStore;

import com.netease.nim.uikit.R;

/**
 * Picks a picture for the chat: type 0 from the gallery, else from the camera.
 */
public class ImageAction extends BaseAction {

    private static final int REQUEST_PICK_IMAGE = 0x201;
    private final int type;

    public ImageAction(int type) {
        super(0, type == 0 ? R.string.user_photos : R.string.camera_action);
        this.type = type;
    }

    @Override
    public void onClick() {
        Intent intent = type == 0
                ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }
}
