/*
 * An ImageSpan that shows a picture from a URL inside text. It starts with the launcher mipmap as
 * a placeholder, and getDrawable() starts a Glide load when a URL is set. When the load finishes,
 * reflection puts the result into the platform span's drawable field and the TextView's text is
 * set again, so the span is measured and drawn anew. getSize() and draw() centre the drawable
 * vertically on the line. Bounds come from the override width and height, or from the intrinsic
 * size when an override is -1.
 */
package com.hm.hxz.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hm.yuanwei.R;

import java.lang.reflect.Field;

public class GlideImageSpan extends ImageSpan {
    /**
     * -1 means use the drawable's intrinsic width; any other value becomes the bounds width.
     * overrideHeight follows the same rule.
     */
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private String imageUrl;
    private TextView textView;
    private Context context;
    /**
     * Set only in the Glide callback, after the drawable has been swapped in. Until then, every
     * call to getDrawable() starts another request.
     */
    private boolean loaded;

    /**
     * This constructor leaves imageUrl null, so it shows only the given resource and never loads
     * anything.
     */
    public GlideImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public GlideImageSpan(final Context context, String imageUrl, TextView textView) {
        super(context, R.mipmap.ic_launcher);
        this.imageUrl = imageUrl;
        this.context = context;
        this.textView = textView;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public void setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public void setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
    }

    //获取对应文本的图片显示大小
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The line height is set so the image is centred on the font. With font top -32, bottom 8
        // (fontHeight 40) and an image 60 high: ascent = -30 - 10 = -40 and descent = 30 - 10 =
        // 20. The returned width is the right edge of the bounds.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            //绘制图片位置的exclusive size大小高度
            int drHeight = rect.bottom - rect.top;
            //原先的FontMetricInt里面保存的top，ascent，bottom，descent的一个值
            int top = drHeight / 2 - (fontHeight / 4);
            fm.ascent = -drHeight / 2 - (fontHeight / 4);
            fm.top = fm.ascent;
            fm.descent = top;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        //传入的参数中的y是基准底线上的值，Y轴是向下增长的，top代表着文本段的最上部，bottom代表最下部。
        // 为了使图片居中显示，采用这两行代码来确定最后的Y高度
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public Drawable getDrawable() {
        // The URL is checked first, so the resource-only constructor goes straight to the
        // placeholder.
        if (!loaded && !TextUtils.isEmpty(imageUrl)) {
            loadImage();
        }
        Drawable drawable = super.getDrawable();
        // Bounds are applied on every call, so a change to an override takes effect at the next
        // measure.
        drawable.setBounds(0, 0, overrideWidth == -1 ? drawable.getIntrinsicWidth() : getOverrideWidth(), overrideHeight == -1 ? drawable.getIntrinsicHeight() : getOverrideHeight());
        return drawable;
    }

    private void loadImage() {
        // SimpleTarget gives no cancellation hook here. The callback uses the fields captured on
        // this span, including the TextView.
        Glide.with(context)
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        Resources resources = context.getResources();
                        // A BitmapDrawable is rewrapped with the app resources; any other drawable
                        // type is used as it is.
                        Drawable bitmapDrawable = drawable instanceof BitmapDrawable ? new BitmapDrawable(resources, ((BitmapDrawable) drawable).getBitmap()) : drawable;
                        bitmapDrawable.setBounds(0, 0, overrideWidth == -1 ? bitmapDrawable.getIntrinsicWidth() : getOverrideWidth(), overrideHeight == -1 ? bitmapDrawable.getIntrinsicHeight() : getOverrideHeight());
                        try {
                            // ImageSpan keeps its drawable in mDrawable and DynamicDrawableSpan
                            // caches it in mDrawableRef. The cache is cleared so the next
                            // super.getDrawable() returns the new image rather than the
                            // placeholder.
                            Field field = ImageSpan.class.getDeclaredField("mDrawable");
                            field.setAccessible(true);
                            field.set(GlideImageSpan.this, bitmapDrawable);
                            Field field2 = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                            field2.setAccessible(true);
                            field2.set(GlideImageSpan.this, null);
                            loaded = true;
                            // Setting the same text again makes the TextView lay out and draw
                            // again, which calls getSize() and draw() with the loaded image. If
                            // the reflection fails, loaded stays false and the placeholder
                            // remains.
                            textView.setText(textView.getText());
                        } catch (IllegalAccessException | NoSuchFieldException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
