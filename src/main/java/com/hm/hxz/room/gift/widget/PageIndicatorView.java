/*
 * Row of centred dots showing which page of a pager is current. setPageCount builds one view per
 * page and highlights the first. setSelectedPage then swaps backgrounds so only the chosen dot
 * uses the visible drawable. The dot list is created by setPageCount, so that call must come
 * first.
 */
package com.hm.hxz.room.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.hm.yuanwei.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout {

	private Context context = null;
	private int dotSize = 6;  //default 6dp
	private int dotMargin = 4;

	private List<View> dots = null;


	public PageIndicatorView(Context context) {
		this(context,null);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);

		// The fields start as dp values and are overwritten with pixels here; init runs once from
		// the constructor, so the conversion is not repeated.
		dotSize = DensityUtils.dip2px(context,dotSize);
		dotMargin = DensityUtils.dip2px(context,dotMargin);
	}

	public void setPageCount(int count) {
		if (dots == null) {
			dots = new ArrayList<>();
		} else {
			// Rebuilding removes the old dots, so a repeated call never appends to the previous
			// set.
			dots.clear();
			removeAllViews();
		}

		LayoutParams lp = new LayoutParams(dotSize,dotSize);
		lp.setMargins(dotMargin,dotMargin,dotMargin,dotMargin);

		for (int i = 0; i < count; i++) {
			View view = new View(context);
			view.setBackgroundResource(R.drawable.shape_pig_indicator_present_invisible);
			addView(view, lp);
			dots.add(view);
		}

		// With a count of zero there is no dot to highlight.
		if (dots.size() > 0) {
			dots.get(0).setBackgroundResource(R.drawable.shape_pig_indicator_present_visible);
		}
		
	}

	/**
	 * An index outside 0..size-1 leaves every dot unselected.
	 */
	public void setSelectedPage(int i) {
		for (int index = 0; index < dots.size(); index++) {
			if (index == i) {
				dots.get(index).setBackgroundResource(R.drawable.shape_pig_indicator_present_visible);
			} else {
				dots.get(index).setBackgroundResource(R.drawable.shape_pig_indicator_present_invisible);
			}
		}
	}
}
