/*
 * Shows text on a pill-shaped background of one solid colour; no background appears until
 * setSolidColor is first called.
 */
package com.pelridor.erban.libcommon.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view on a rounded background of one solid colour.
 */
public class DrawableTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 100 dp in pixels, e.g. 300 at density 3. That is more than half the height
        // of most views, so their short ends round fully.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 100);
    }

    public void setSolidColor(int color) {
        // The same drawable is re-coloured on every call. Setting it as the background again makes
        // the view pick up the change.
        background.setColor(color);
        setBackground(background);
    }
}
