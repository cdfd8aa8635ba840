/*
 * Starts the gallery or the camera and turns the returned picture into a JPEG file in the cache
 * directory. The file is then sent as an image message through the host activity. Type 0 selects
 * the gallery and any other type the camera; the type also picks the button title.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture for the chat: type 0 from the gallery, else from the camera; the picture is sent
 * as an image message.
 */
public class ImageAction extends BaseAction {

    /**
     * Each instance asks with REQUEST_PICK_IMAGE plus its type, so type 0 uses 0x201 and type 1
     * uses 0x202, and every action can skip results meant for another.
     */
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
        // Nothing starts when no activity is set or when no installed app handles the intent.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE + type);
        }
    }

    /** The gallery hands back the picture's uri, the camera (given no file to write) its bitmap. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE + type || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A timestamped name keeps each sent picture in its own file.
        File file = new File(getActivity().getCacheDir(), "im_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (data.getData() != null) {
                try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the gallery stream in 8192-byte chunks until read returns no more
                    // bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
