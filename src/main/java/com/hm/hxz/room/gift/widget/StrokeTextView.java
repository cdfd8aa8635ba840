/*
 * TextView that outlines its text by drawing it twice: first thickened in the stroke colour, then
 * at normal weight in the fill colour on top. The colours come from styled attributes or from
 * constructor arguments.
 */
package com.hm.hxz.room.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelridor.erban.ResourceIds;

import java.lang.reflect.Field;

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {
	
	private boolean strokeEnabled = true;
	
	TextPaint paint = getPaint();
	
	int fillColor;
	int strokeColor;
	
	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.StrokeTextView);
		// Index 0 is the fill colour and index 1 the stroke colour; the 0x00ffffff default has
		// zero alpha, so an unset colour draws invisibly.
		fillColor = typedArray.getColor(0, 0x00ffffff);
		strokeColor = typedArray.getColor(1, 0x00ffffff);
		typedArray.recycle();
	}
	
	public StrokeTextView(Context context, int strokeColor, int fillColor) {
		super(context);
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	
	public StrokeTextView(Context context, AttributeSet attrs,
			int defStyle, int strokeColor, int fillColor) {
		super(context, attrs, defStyle);
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeEnabled) {
			// TextView.onDraw resets the paint colour from its current text colour, so that field
			// is written directly; setTextColor would invalidate and schedule another draw from
			// inside onDraw.
			setTextColorUseReflection(strokeColor);
			
			// A 5 px stroke with FILL_AND_STROKE widens each glyph, and this wider pass shows as
			// the outline around the later fill pass.
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			
			super.onDraw(canvas);
			
			setTextColorUseReflection(fillColor);
			
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		super.onDraw(canvas);
	}
	
	private void setTextColorUseReflection(int color) {
		Field textColorField;
		try {
			textColorField = TextView.class.getDeclaredField("mCurTextColor");
			textColorField.setAccessible(true);
			textColorField.set(this, color);
			textColorField.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		paint.setColor(color);
	}
}
