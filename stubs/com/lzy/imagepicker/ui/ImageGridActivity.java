// Stand-in for ImagePicker (com.lzy.imagepicker, jeasonlzy), which the registry does not serve: the picking screen. It hands the pick to
// the system: the camera when started with TAKE, else the gallery (several images in multi mode).
// The images are copied into the app's cache and returned as ImageItems, at most the select limit.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        Intent intent = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.isMultiMode() && picker.getSelectLimit() > 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                int limit = ImagePicker.getInstance().getSelectLimit();
                Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    // Without EXTRA_OUTPUT the camera app hands back only a small thumbnail Bitmap
                    // in the "data" extra, so a photo taken here is saved at that reduced size
                    // rather than at full resolution.
                    items.add(item(save((Bitmap) thumbnail)));
                } else if (data.getClipData() != null) {
                    // The system gallery is not told the select limit, so images past it are
                    // dropped here without notice, whereas ImagePicker's own grid stops the user
                    // at the limit.
                    for (int i = 0; i < data.getClipData().getItemCount() && items.size() < limit; i++) {
                        items.add(item(copy(data.getClipData().getItemAt(i).getUri())));
                    }
                } else if (data.getData() != null) {
                    items.add(item(copy(data.getData())));
                }
            }
        } catch (Exception e) {
            items.clear();
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private static ImageItem item(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    private File newFile() {
        return new File(getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
    }

    private File save(Bitmap bitmap) throws Exception {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private File copy(Uri uri) throws Exception {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
