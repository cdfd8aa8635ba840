/*
 * Builds the title views and the underline indicator for a CommonNavigator from a list of TabInfo.
 * Each title fades between normalColor and selectedColor, which are resolved through the adapter's
 * own context. A tap only calls the listener with the tab's index; moving the pager is left to the
 * listener. The indicator also draws in selectedColor, so setSelectedColor changes both, but only
 * for views built after the call.
 */
package com.hm.hxz.ui.home.adpater;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

/**
 * Text tabs with an underline; a tap is reported to the OnTabSelectListener.
 */
public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private final Context context;
    private final List<TabInfo> tabs;
    /**
     * These are colour resource ids, not colour values; ContextCompat.getColor resolves them each
     * time a view is built.
     */
    private int selectedColor = R.color.color_main;
    private int normalColor = R.color.color_333333;
    /**
     * In sp. It is applied with COMPLEX_UNIT_SP, so it follows the user's font scale.
     */
    private int textSize = 15;
    private OnTabSelectListener onTabSelectListener;

    /** selectedIndex: the tab shown first (the pager's first page). */
    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int selectedIndex) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setSelectedColor(int colorRes) {
        this.selectedColor = colorRes;
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
        title.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        title.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // index runs from 0 to getCount()-1, and the name shown is the TabInfo at that index.
        title.setText(tabs.get(index).getName());
        title.setOnClickListener(v -> {
            if (onTabSelectListener != null) {
                onTabSelectListener.onItemSelect(index);
            }
        });
        return title;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed lineWidth instead of the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Sizes are given in dp and multiplied by the screen density. At density 3 the line is 9
        // px high and 48 px wide, with a 4.5 px corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        indicator.setLineHeight(3 * density);
        indicator.setLineWidth(16 * density);
        indicator.setRoundRadius(1.5f * density);
        indicator.setColors(ContextCompat.getColor(this.context, selectedColor));
        return indicator;
    }

    public interface OnTabSelectListener {
        void onItemSelect(int position);
    }
}
