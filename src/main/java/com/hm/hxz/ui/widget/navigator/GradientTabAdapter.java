/*
 * Turns each TabInfo into a labeled CommonPagerTitleView and shows the selected state by swapping
 * the label's background drawable and text color, not with an indicator line. All styling happens
 * in the navigator's onSelected and onDeselected callbacks, so the change is immediate rather than
 * following the swipe. getIndicator supplies no indicator. A click forwards the tab index to a
 * ScaleTabAdapter.OnItemSelectListener.
 */
package com.hm.hxz.ui.widget.navigator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class GradientTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private final Context context;

    private ScaleTabAdapter.OnItemSelectListener listener;

    /**
     * 普通颜色
     */
    private int normalColorRes = R.color.color_999999;

    /**
     * 选中颜色
     */
    private int selectedColorRes = R.color.color_main;

    /**
     * 非选中
     */
    private int backgroundRes = R.drawable.bg_f5f5f5_round_4dp;
    /**
     * 选中背景
     */
    private int selectedBackgroundRes = R.drawable.bg_40f6c947_shape_f6c947_hxz_round_10dp;


    @Override
    public int getCount() {
        // A null list gives zero tabs instead of an exception.
        return tabs == null ? 0 : tabs.size();
    }

    public GradientTabAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }


    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The index must be below getCount(), since the list is indexed directly.
        TabInfo tabInfo = tabs.get(index);
        CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
        simplePagerTitleView.setContentView(R.layout.layout_hxz_magic_indicator_gradient_color);
        final TextView titleText = simplePagerTitleView.findViewById(R.id.indicator);
        titleText.setText(tabInfo.getName());

        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.setBackgroundResource(selectedBackgroundRes);
                // Colors are resolved from the adapter's context, not from the context passed to
                // getTitleView.
                titleText.setTextColor(ContextCompat.getColorStateList(GradientTabAdapter.this.context, selectedColorRes));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // -1 acts as a no-background marker: the selected drawable set in onSelected is
                // removed instead of being replaced.
                if(backgroundRes==-1){
                    titleText.setBackground(null);
                }else {
                    titleText.setBackgroundResource(backgroundRes);
                }
                titleText.setTextColor(ContextCompat.getColorStateList(GradientTabAdapter.this.context, normalColorRes));
            }

            // Left empty, along with onEnter, so the look changes only when the selection settles,
            // not partway through a swipe.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        // The lambda captures this tab's index, so the listener learns which tab was tapped.
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        return simplePagerTitleView;
    }

    private void onTabClick(int index, View v) {
        if (listener!=null){
            listener.onItemSelect(index);
        }
    }

    public void setListener(ScaleTabAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
}
