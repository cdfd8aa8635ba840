/*
 * A RecyclerView whose height is capped at a size read from its styled attribute. The cap applies
 * only when that size is positive.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.ResourceIds;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * The value is in pixels. It is 0 when unset or when built from code, which leaves the cap
     * off. Layout values such as match_parent are negative and also leave it off.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.MaxHeightRecyclerView);
        maxHeight = ta.getLayoutDimension(0, maxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSpecNew = heightSpec;
        if (maxHeight > 0) {
            // The parent's height spec is replaced, not combined. For example, a maxHeight of 600
            // turns any incoming spec into AT_MOST 600, so the list sizes to its content up to 600
            // px.
            heightSpecNew = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpecNew);
    }
}
