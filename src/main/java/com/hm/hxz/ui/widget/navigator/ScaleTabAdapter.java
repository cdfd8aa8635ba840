/*
 * Feeds a CommonNavigator with ScaleTransitionPagerTitleView labels. Each label is handed the
 * color resources, minimum scale and text size stored in the fields, and the view handles its own
 * normal and selected looks. getIndicator adds a rounded LinePagerIndicator in the indicator color
 * unless that color is -1 or 0. The file also declares OnItemSelectListener, the click callback
 * that the other tab adapters in this package reuse.
 */
package com.hm.hxz.ui.widget.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.ScaleTransitionPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.UIUtil;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class ScaleTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private Context context;
    /**
     * Passed unchanged to setMinScale on each title view.
     */
    private float minScale;
    private int textSize;
    private OnItemSelectListener listener;
    /**
     * 普通
     */
    private int normalColor;
    /**
     * 选中
     */
    private int selectedColor;
    /**
     * Indicator颜色
     */
    private int indicatorColor;

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of an exception.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        // The color fields hold resource ids, not color values; each is resolved with
        // ContextCompat.getColor against the adapter's context each time a title view is built.
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, normalColor));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
        simplePagerTitleView.setMinScale(minScale);
        simplePagerTitleView.setTextSize(textSize);
        // The index must be below getCount(), since the list is indexed directly.
        simplePagerTitleView.setText(tabs.get(index).getName());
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
        // -1 or an unset 0 means "no indicator"; returning null leaves the navigator without an
        // underline.
        if(indicatorColor ==-1 || indicatorColor == 0){
            return null;
        }
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // Sizes are converted from dp with the adapter's context, giving a bar 3dp high and 20dp
        // wide with a 3dp corner radius.
        linePagerIndicator.setLineHeight(UIUtil.dip2px(this.context, 3));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(this.context, 3));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(this.context, 20));
        linePagerIndicator.setColors(ContextCompat.getColor(this.context, indicatorColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = 0;
        linePagerIndicator.setLayoutParams(layoutParams);
        return linePagerIndicator;
    }

    /**
     * Receives the position of the tapped tab; the adapters only report the click and never change
     * the page themselves, so an implementer must move the pager.
     */
    public interface OnItemSelectListener{
        void onItemSelect(int position);
    }
}
