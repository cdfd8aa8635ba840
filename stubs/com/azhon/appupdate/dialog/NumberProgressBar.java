// Stand-in for AppUpdate 3.x (com.azhon.appupdate), which the registry does not serve: a horizontal progress bar with the percentage
// written where the reached part ends.
package com.azhon.appupdate.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // attrs is not read, so the colours and sizes are fixed; the library's bar takes them from
        // its styled XML attributes.
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (paint.descent() - paint.ascent() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float gap = 3 * density;
        float reachedEnd = left + (right - left - textWidth - gap * 2) * progress / max;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFFF3D3D);
        if (progress > 0) {
            canvas.drawLine(left, cy, reachedEnd, cy, paint);
        }
        canvas.drawText(text, reachedEnd + gap, cy - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.LTGRAY);
        float unreachedStart = reachedEnd + gap * 2 + textWidth;
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, cy, right, cy, paint);
        }
    }
}
