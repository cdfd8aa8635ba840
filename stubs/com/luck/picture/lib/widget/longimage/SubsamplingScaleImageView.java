// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which the registry serves only with
// dependencies it does not serve: the view for images too tall for the screen.
// It draws the whole bitmap fitted to the view's width and scrolls it vertically; the tiled
// decoding and the zoom gestures of the real view are not rebuilt, so their settings do nothing.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SubsamplingScaleImageView extends View {
    public static final int ORIENTATION_0 = 0;

    private Bitmap bitmap;
    private float scrollY;
    private final Matrix matrix = new Matrix();
    private final GestureDetector detector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scrolling follows the finger only and stops when it lifts, with no fling as the
                // library view has.
                scrollY += dy;
                invalidate();
                return true;
            }
        });
    }

    public void setQuickScaleEnabled(boolean enabled) { }

    public void setZoomEnabled(boolean enabled) { }

    public void setDoubleTapZoomDuration(int millis) { }

    public void setMinimumScaleType(int type) { }

    public void setDoubleTapZoomDpi(int dpi) { }

    public void setImage(ImageSource source, ImageViewState state) {
        bitmap = source.bitmap;
        // Only the centre's y is used, as a scroll offset in view pixels, and the state's scale
        // and orientation are ignored; in the library the centre is a point in source-image
        // pixels, shown at the middle of the view at the saved scale.
        scrollY = state == null || state.center == null ? 0 : state.center.y;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return bitmap != null && detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = getWidth() / (float) bitmap.getWidth();
        float maxScroll = Math.max(0, bitmap.getHeight() * scale - getHeight());
        scrollY = Math.max(0, Math.min(scrollY, maxScroll));
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, -scrollY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
