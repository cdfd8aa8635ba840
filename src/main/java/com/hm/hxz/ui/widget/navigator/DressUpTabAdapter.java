/*
 * Builds the tab strip for a dress-up screen by turning each TabInfo into a CommonPagerTitleView,
 * inflated from a layout that holds a label and a highlight image. The navigator calls getCount
 * and getTitleView to populate the strip. Styling is driven by the navigator's page callbacks,
 * which switch bold, text color and the image's visibility once a tab is more than 75 percent of
 * the way in or out. A click is forwarded by index to a ScaleTabAdapter.OnItemSelectListener,
 * which has to switch the page itself.
 */
package com.hm.hxz.ui.widget.navigator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class DressUpTabAdapter extends CommonNavigatorAdapter {
    private List<TabInfo> tabs;
    private final Context context;
    /**
     * Passed to TextView.setTextSize(float), so it is read as sp; set it before the navigator
     * builds its title views, because views already built keep their size.
     */
    private int textSize = 15;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved with getColorStateList each
     * time a tab passes the enter threshold.
     */
    public void setSelectedColorRes(int selectedColorRes) {
        this.selectedColorRes = selectedColorRes;
    }

    private float minScale = 0.85f;
    private ScaleTabAdapter.OnItemSelectListener listener;

    /**
     * 普通
     */
    private int normalColorRes = R.color.text_tertiary;
    /**
     * 选中
     */
    private int selectedColorRes = R.color.text_primary;
    /**
     * 选中背景
     */
    private int indicatorDrawableRes = R.drawable.pig_magic_indicator_default;

    @Override
    public int getCount() {
        // A null list gives an empty strip instead of an exception.
        return tabs == null ? 0 : tabs.size();
    }

    public DressUpTabAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }


    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The index must be below getCount(); the list reference is read on every call, so
        // shrinking it without refreshing the navigator can throw here.
        TabInfo tabInfo = tabs.get(index);
        CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
        simplePagerTitleView.setContentView(R.layout.layout_hxz_magic_indicator_dress_up_mall);

        ImageView indicatorIv = simplePagerTitleView.findViewById(R.id.indicator_iv);

        final TextView titleText = simplePagerTitleView.findViewById(R.id.indicator);
        titleText.setTextSize(textSize);

        // Every tab gets the same image; whether it shows starts from the layout and changes only
        // in onLeave and onEnter.
        indicatorIv.setImageDrawable(context.getResources().getDrawable(indicatorDrawableRes));
        titleText.setText(tabInfo.getName());

        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                titleText.getPaint().setFakeBoldText(true);
                if (pageChangeListener!=null){
                    pageChangeListener.onSelected(index,totalCount);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.getPaint().setFakeBoldText(false);
                if (pageChangeListener!=null){
                    pageChangeListener.onDeselected(index,totalCount);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                // Example: leaving at 0.5 changes nothing, while at 0.8 the tab drops bold, hides
                // its image and takes the normal color, so the look flips late in the swipe
                // instead of blending.
                if (leavePercent>0.75){
                    titleText.getPaint().setFakeBoldText(false);
                    indicatorIv.setVisibility(View.INVISIBLE);
                    titleText.setTextColor(ContextCompat.getColorStateList(DressUpTabAdapter.this.context, normalColorRes));
                }
                if (pageChangeListener!=null){
                    pageChangeListener.onDeselected(index,totalCount);
                }
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Mirrors onLeave: only past 0.75 does the entering tab turn bold, show its image
                // and take the selected color; onSelected alone sets bold but never the color or
                // the image.
                if (enterPercent>0.75){
                    titleText.getPaint().setFakeBoldText(true);
                    indicatorIv.setVisibility(View.VISIBLE);
                    titleText.setTextColor(ContextCompat.getColorStateList(DressUpTabAdapter.this.context, selectedColorRes));
                }
                if (pageChangeListener!=null){
                    pageChangeListener.onSelected(index,totalCount);
                }
            }
        });
        // The lambda captures this tab's own index, so a click reports that position, not the page
        // currently shown.
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        return simplePagerTitleView;
    }

    private void onTabClick(int index, View v) {
        if (listener!=null){
            listener.onItemSelect(index);
        }
    }

    private CommonPagerTitleView.OnPagerTitleChangeListener pageChangeListener;
    public void setListener(ScaleTabAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No shared indicator is drawn; the per-tab image serves that role.
        return null;
    }
}
