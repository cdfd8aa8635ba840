/*
 * Draws several face images in one frame, laid out in one to three rows and centred inside a fixed
 * width and height. The constructor does all decoding and scaling up front in layoutCells. That
 * method derives rows and columns from the image count, scales each bitmap, and asks
 * createCellRect for the bitmap's offset. draw then only blits the cached bitmaps, shifted by the
 * centring spaces. The Paint shared by draw, setAlpha and setColorFilter is created only at the
 * end of layout.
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

import com.hm.hxz.ui.widget.marqueeview.DensityUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GridFaceDrawable extends Drawable {
    private List<String> paths;
    private List<Cell> cells;
    private int width;
    private int height;
    private int spaceX;
    private int spaceY;
    private Paint paint;
    private Context context;


    GridFaceDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        // An empty path list skips layout, so no cells or paint are created.
        if (paths.size() > 0) {
            layoutCells();
        }
    }

    private void layoutCells() {
        cells = new ArrayList<>();
        int size = paths.size();
        int rows;
        int columns;
        // The grid shape follows the count. 1 image gives 1x1, 2 gives 1x2, 3 gives 2x2, 4 or 5
        // give 2 rows by 3 columns, and 6 or more give 3x3.
        if (size < 3) {
            rows = 1;
        } else if (size < 6) {
            rows = 2;
        } else {
            rows = 3;
        }
        if (size <= 3) {
            if (size == 1) {
                columns = 1;
            } else {
                columns = 2;
            }
        } else {
            columns = 3;
        }
        int max = Math.max(rows, columns);

        Bitmap bitmap = null;
        for (int i = 0; i < size; i++) {
            bitmap = BitmapFactory.decodeFile(paths.get(i));
            float scale;
            // The larger of rows and columns sets the divisor. When rows are at least the columns,
            // the width is shared out; otherwise the height is. For example, 4 images (2x3, max 3)
            // with a 120x120 bitmap and a 90 px height give scale 120/90*3 = 4, so the cell
            // becomes 30x30.
            if (max == rows) {
                scale = ((bitmap.getWidth() + 0.0f) / width) * max;
            } else {
                scale = ((bitmap.getHeight() + 0.0f) / height) * max;
            }
            int newBitmapWidth4Extra = (int) (bitmap.getWidth() / scale);
            // cell width is capped at 28dp
            int maxFaceWidth = DensityUtil.dip2px(context, 28.0f);
            if (newBitmapWidth4Extra > maxFaceWidth) {
                // If the scaled width exceeds the cap, the scale grows by the same ratio, so the
                // width lands at the cap and the height shrinks proportionally. For example, 84 px
                // against a 56 px cap multiplies the scale by 1.5.
                scale *= (newBitmapWidth4Extra + 0.0f) / maxFaceWidth;
            }

            int newBitmapWidth = newBitmapWidth4Extra <= maxFaceWidth ? newBitmapWidth4Extra : maxFaceWidth;

            Bitmap laidBitmap = Bitmap.createScaledBitmap(bitmap, newBitmapWidth, (int) (bitmap.getHeight() / scale), true);

            Cell cell = new Cell(laidBitmap, createCellRect(laidBitmap, i));
            cells.add(cell);
        }

        // Centring uses the first cell's size for every cell, so the layout assumes all images
        // scale to the same dimensions.
        spaceX = (width - cells.get(0).bitmap.getWidth() * columns) / 2;
        spaceY = (height - cells.get(0).bitmap.getHeight() * rows) / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LogUtil.e("drawable", "rows: " + rows + " columns: " + columns + ", max: " + max +
                ", mWidth: " + width + ", mHeight: " + height + ", mSpaceX: " + spaceX + ", mSpaceY: " + spaceY +
                ", bitmap.getWidth(): " + cells.get(0).bitmap.getWidth() + ", bitmap.getHeight(): " +
                cells.get(0).bitmap.getHeight() + "originalBitmap.getWidth(): " + bitmap.getWidth() +
                ", originalBitmap.getHeight(): " + bitmap.getHeight());
    }

    /**
     * Returns a cell's offset within the grid block, measured in multiples of that cell's bitmap
     * size. For 3 images, the first sits half a cell in, above the other two. For 5 images, two
     * cells sit half a cell in on top, with three below. Counts above five match no case, so their
     * rects stay at zero and every cell is drawn at the block's top-left.
     */
    private Rect createCellRect(Bitmap bitmap, int i) {
        int size = paths.size();
        Rect rect = new Rect();
        switch (size) {
            case 1:
                rect.left = 0;
                rect.top = 0;
                rect.right = bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                break;
            case 2:
                rect.left = i * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
                break;
            case 3:
                if (i == 0) {
                    rect.left = bitmap.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (i - 1) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            case 4:
                if (i < 2) {
                    rect.left = i * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (i - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (i < 2) {
                    rect.left = bitmap.getWidth() / 2 + i * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = bitmap.getHeight();
                } else {
                    rect.left = (i - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
        }
        return rect;
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            // Only each rect's left and top are used; the bitmap keeps its own scaled size.
            canvas.drawBitmap(cells.get(i).bitmap, spaceX + cells.get(i).rect.left, spaceY + cells.get(i).rect.top, paint);
        }
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Only the cell bitmaps are painted, and the rest of the bounds stay untouched, so the
     * drawable reports translucent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Reports the requested size, not the bitmap size, so every frame has the same intrinsic size.
     */
    @Override
    public int getIntrinsicHeight() {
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
