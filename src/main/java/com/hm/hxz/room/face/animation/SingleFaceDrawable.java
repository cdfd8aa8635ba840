/*
 * Draws one face image decoded from a file path, scaled to fit inside a fixed width and height
 * with its aspect ratio kept, and centred. Decoding and scaling happen once in the constructor, so
 * draw only blits the cached bitmap.
 */
package com.hm.hxz.room.face.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SingleFaceDrawable extends Drawable {
    private String path;
    private Cell cell;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private Paint paint;
    private float scale;
    private Context context;


    SingleFaceDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        // An empty path skips preparation and leaves the cell and paint unset.
        if (!TextUtils.isEmpty(path)) {
            prepareBitmap();
        }
    }

    private void prepareBitmap() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        float scaleX = (width + 0.0f) / bitmap.getWidth();
        float scaleY = (height + 0.0f) / bitmap.getHeight();
        // Taking the smaller factor keeps the whole image inside the box. For example, a 200x100
        // bitmap in a 100x100 box gives scaleX 0.5 and scaleY 1.0, so scale is 0.5 and the result
        // is 100x50.
        scale = scaleX > scaleY ? scaleY : scaleX;
        Bitmap laidBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);

        cell = new Cell(laidBitmap, createRect(laidBitmap));
        // Offsets centre the scaled bitmap. In the 100x50 example, offsetX is 0 and offsetY is 25.
        offsetX = (width - laidBitmap.getWidth()) / 2;
        offsetY = (height - laidBitmap.getHeight()) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The rect always starts at the origin and matches the bitmap's size, so the offsets alone
     * position the image.
     */
    private Rect createRect(Bitmap bitmap) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(cell.bitmap, offsetX + cell.rect.left, offsetY + cell.rect.top, paint);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area around a letterboxed image stays unpainted, so the drawable reports
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Reports the requested box size rather than the scaled bitmap's size.
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    private class Cell {
        private Bitmap bitmap;
        private Rect rect;

        Cell(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
