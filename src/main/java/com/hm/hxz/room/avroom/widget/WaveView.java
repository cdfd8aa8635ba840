/*
 * A ValueAnimator loops progress from 0 to 1 every 1500 ms and triggers a redraw on each frame.
 * onDraw paints RINGS circles whose phases are evenly offset. As each ring's phase grows, it
 * widens from 60% to 100% of the half-size and fades out. start and stop switch the loop on and
 * off, and detaching from the window always stops it.
 */
package com.hm.hxz.room.avroom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws rings that spread out and fade around a speaking mic seat while started.
 */
public class WaveView extends View {
    private static final int RINGS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Current phase in [0, 1), written by the animator and read by onDraw.
     */
    private float progress;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        // A second start while running is ignored, so the view never ends up with two animators
        // driving invalidate.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting progress and invalidating with animator null makes onDraw return early, which
        // wipes the rings from the screen.
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it has to be cancelled here or it would keep running
        // for a view that is off screen.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RINGS; i++) {
            // Example with progress 0.7: ring 0 has p = 0.7, alpha (int)(120 × 0.3) = 36 and
            // radius 0.88 × maxRadius; ring 1 has p = (0.7 + 0.5) % 1 = 0.2, alpha 96 and radius
            // 0.68 × maxRadius.
            float p = (progress + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (120 * (1f - p)));
            canvas.drawCircle(cx, cy, maxRadius * (0.6f + 0.4f * p), paint);
        }
    }
}
