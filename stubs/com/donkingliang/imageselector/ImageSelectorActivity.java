// Stand-in for ImageSelector (com.donkingliang.imageselector), which the registry does not serve: the picking screen. It hands the pick to the
// system gallery (with the camera offered too when asked), copies the images into the app's cache
// and returns their paths, at most the max select count, one when single.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit() != 1);
        Intent chooser = Intent.createChooser(gallery, null);
        if (getIntent().getBooleanExtra(ImageSelector.KEY_USE_CAMERA, true)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, 1);
    }

    private int limit() {
        int max = getIntent().getIntExtra(ImageSelector.KEY_MAX_SELECT_COUNT, 0);
        return getIntent().getBooleanExtra(ImageSelector.KEY_IS_SINGLE, false) ? 1 : max > 0 ? max : Integer.MAX_VALUE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    // The camera is started without an output file, so Android hands back only a
                    // small thumbnail in the data extra, and that is what gets saved; the library
                    // keeps the full-size photo.
                    paths.add(save((Bitmap) thumbnail));
                } else if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < limit(); i++) {
                        paths.add(copy(data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(copy(data.getData()));
                }
            }
        } catch (Exception e) {
            paths.clear();
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        }
        finish();
    }

    private File newFile() {
        return new File(getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
    }

    private String save(Bitmap bitmap) throws Exception {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private String copy(Uri uri) throws Exception {
        File file = newFile();
        // Every pick is copied into the cache, so the returned paths name copies, where the
        // library returns the paths of the images themselves; picks beyond the limit are silently
        // dropped after the gallery closes, not refused while picking.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
