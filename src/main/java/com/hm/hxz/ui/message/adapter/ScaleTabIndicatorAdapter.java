/*
 * Supplies a magicindicator navigator with one scaling text title per TabInfo and an optional
 * rounded line indicator. Text size, minimum scale, colours and line settings are fields that are
 * read only inside getTitleView and getIndicator. A setter therefore takes effect only for views
 * the navigator builds after that call. A title tap forwards its index to the OnTabSelectListener,
 * or does nothing while none is set.
 */
package com.hm.hxz.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.ScaleTransitionPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.DensityUtil;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class ScaleTabIndicatorAdapter extends NavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;

    private OnTabSelectListener listener;

    /**
     * Defaults: size 16 passed to the title view's setTextSize, and a minimum scale of 0.7 handed
     * to the title view.
     */
    private int textSize = 16;
    private float minScale = 0.7f;
    /**
     * These are colour resource ids, not colour ints; they are resolved with
     * ContextCompat.getColor when views are built.
     */
    private int normalColor = R.color.text_tertiary;
    private int selectedColor = R.color.text_primary;

    /**
     * Also a resource id, but -1 is a special value that suppresses the indicator. lineWidth is
     * given in dp and converted to pixels in getIndicator.
     */
    private int lineColor = R.color.color_gradient_dark_colour;
    private int lineWidth = 20;


    public ScaleTabIndicatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null tab list reports zero tabs instead of throwing.
        return tabs == null ? 0 : tabs.size();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView scaleTab = new ScaleTransitionPagerTitleView(context);
        // Colours are resolved against the constructor's context, not the context passed to this
        // method.
        scaleTab.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        scaleTab.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        scaleTab.setMinScale(minScale);
        scaleTab.setTextSize(textSize);
        scaleTab.setText(tabs.get(index).getName());
        // The index is captured per title, so each tap reports its own tab's position.
        scaleTab.setOnClickListener(v -> onTabClick(index, v));
        return scaleTab;
    }

    private void onTabClick(int position, View view) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.listener = tabSelectListener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // a line color of -1 means no indicator
        if(lineColor == -1){
            // Returning null lets the navigator show titles with no indicator.
            return null;
        }
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // Height and corner radius are both fixed at 3 dp, so only the width and colour can be set
        // from outside.
        indicator.setLineHeight(DensityUtil.dip2px(this.context, 3));
        indicator.setRoundRadius(DensityUtil.dip2px(this.context, 3));
        indicator.setLineWidth(DensityUtil.dip2px(this.context, lineWidth));
        indicator.setColors(ContextCompat.getColor(this.context, lineColor));
        // The indicator is laid out to match its parent, with no bottom margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.bottomMargin = 0;
        indicator.setLayoutParams(lp);
        return indicator;
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }
}
