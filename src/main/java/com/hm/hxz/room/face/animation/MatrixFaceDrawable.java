/*
 * The constructor sizes a square-ish grid from the number of paths, decodes each file and scales
 * it to fit one cell. draw then places each bitmap at the center of its cell. Paths that fail to
 * decode keep their slot, so the faces after them still land in the same positions. The intrinsic
 * size is the width and height passed in.
 */
package com.hm.hxz.room.face.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the result faces in a square matrix (as many columns as rows, filled row by row), each
 * face scaled to fit its cell and centered in it.
 */
public class MatrixFaceDrawable extends Drawable {
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final int width;
    private final int height;
    private final int columns;
    private final int rows;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MatrixFaceDrawable(Context context, List<String> paths, int width, int height) {
        this.width = width;
        this.height = height;
        int size = paths.size();
        // For 5 paths: ceil(sqrt(5)) = 3 columns, and (5 + 2) / 3 = 2 rows. With an empty list,
        // both values are clamped to 1, so the divisions below never divide by zero.
        columns = Math.max(1, (int) Math.ceil(Math.sqrt(size)));
        rows = Math.max(1, (size + columns - 1) / columns);
        // Integer division leaves any spare pixels unused along the right and bottom edges.
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // The null placeholder keeps index i matched to cell i, which draw depends on.
                bitmaps.add(null);
                continue;
            }
            // Taking the smaller ratio keeps the aspect ratio and also scales small faces up. A
            // 100×100 cell with a 200×100 bitmap gives scale 0.5, so the result is 100×50.
            float scale = Math.min((cellWidth + 0.0f) / bitmap.getWidth(), (cellHeight + 0.0f) / bitmap.getHeight());
            // The floor of 1 prevents a zero width or height, which createScaledBitmap does not
            // accept.
            bitmaps.add(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                continue;
            }
            // Continuing the example, i = 4 with 3 columns gives column 1, row 1: left = 100 +
            // (100 − 100) / 2 = 100 and top = 100 + (100 − 50) / 2 = 125.
            int left = (i % columns) * cellWidth + (cellWidth - bitmap.getWidth()) / 2;
            int top = (i / columns) * cellHeight + (cellHeight - bitmap.getHeight()) / 2;
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Cells are usually not fully covered, so some pixels stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
