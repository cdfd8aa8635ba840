/*
 * Supplies tabs for a CommonNavigator by putting each TabInfo name into a TextView inflated from a
 * layout, and draws a rounded LinePagerIndicator under the current tab. Selection swaps the text
 * color and sets the size to 20sp. The enter and leave callbacks scale the label between 0.85 and
 * 1 in step with the swipe. An optional tag picks the color scheme, and clicks report the tab
 * index through a ScaleTabAdapter.OnItemSelectListener.
 */
package com.hm.hxz.ui.widget.navigator;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.magicindicator.buildins.UIUtil;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class DynamicTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private final Context context;

    private ScaleTabAdapter.OnItemSelectListener listener;

    /**
     * 普通
     */
    private int normalColorRes = R.color.color_AAAAAA;
    /**
     * 选中
     */
    private int selectedColorRes = R.color.color_222222;
    /**
     * Indicator颜色
     */
    private int indicatorColorRes = R.color.color_main;

    /**
     * Compared only against "home" in the three-argument constructor; the empty default keeps the
     * standard colors.
     */
    private String tag = "";

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of an exception.
        return tabs == null ? 0 : tabs.size();
    }

    public DynamicTabAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }


    public DynamicTabAdapter(Context context, List<TabInfo> tabs,String tag) {
        this.context = context;
        this.tabs = tabs;
        this.tag=tag;

        // With the tag "home", the normal color becomes the same resource as the selected one, so
        // tabs are told apart only by size and scale.
        if("home".equals(this.tag)){
            normalColorRes=R.color.color_222222;
        }
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The index must be below getCount(), since the list is indexed directly.
        TabInfo tabInfo = tabs.get(index);
        CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
        simplePagerTitleView.setContentView(R.layout.layout_hxz_magic_indicator_dynamic);

        final TextView titleText = simplePagerTitleView.findViewById(R.id.tv_indicator);

        titleText.setText(tabInfo.getName());

        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setTextColor(ContextCompat.getColorStateList(DynamicTabAdapter.this.context, selectedColorRes));
                // Text size is set only on selection; onDeselected changes the color alone.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(ContextCompat.getColorStateList(DynamicTabAdapter.this.context, normalColorRes));
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // Shrinks linearly as scale = 1 - 0.15 * leavePercent, so 0.5 gives 0.925 and a
                // fully left tab sits at 0.85.
                titleText.setScaleX(1+((0.85f-1)*leavePercent));
                titleText.setScaleY(1+((0.85f-1)*leavePercent));
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Grows back along the same line, 0.85 + 0.15 * enterPercent, so 0.5 gives 0.925
                // and a fully entered tab reaches 1.
                titleText.setScaleX(0.85f+((1-0.85f)*enterPercent));
                titleText.setScaleY(0.85f+((1-0.85f)*enterPercent));
            }
        });
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        return simplePagerTitleView;
    }

    private void onTabClick(int index, View v) {
        if (listener!=null){
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // Sizes are converted from dp with the adapter's context, giving a bar 16dp wide and 6dp
        // high with a 6dp corner radius.
        linePagerIndicator.setLineHeight(UIUtil.dip2px(this.context, 6));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(this.context, 6));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(this.context, 16));
        // The color resource is resolved to a single color value here, so the bar keeps that color
        // for every tab.
        linePagerIndicator.setColors(ContextCompat.getColor(this.context, indicatorColorRes));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Unlike the dp sizes above, this margin is a raw 2 pixels.
        layoutParams.topMargin = 2;
        linePagerIndicator.setLayoutParams(layoutParams);
        return linePagerIndicator;
    }

    public void setListener(ScaleTabAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
