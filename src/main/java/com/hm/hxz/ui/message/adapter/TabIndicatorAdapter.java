/*
 * Supplies a navigator with two-line tab titles: a number on top and the tab name below, inflated
 * from layout_indicator_contacts. Selecting a tab paints both lines in selectedColor. Deselecting
 * paints the number and the name in two different normal colours. A title tap is forwarded to a
 * ScaleTabAdapter.OnItemSelectListener. setTabNumber changes a tab's count and asks the navigator
 * to rebuild. No indicator is drawn.
 */
package com.hm.hxz.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.NavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.hm.hxz.ui.widget.navigator.ScaleTabAdapter;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabIndicatorAdapter extends NavigatorAdapter {

    private Context context;
    private ScaleTabAdapter.OnItemSelectListener tabSelectListener;
    private List<TabInfo> tabs;
    /**
     * Colour resource ids, resolved through ContextCompat.getColorStateList when a tab is selected
     * or deselected.
     */
    private int topNormalColor = R.color.color_333333;
    private int bottomNormalColor = R.color.color_c1c1c1;
    private int selectedColor = R.color.color_main;

    public TabIndicatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        TabInfo tab = tabs.get(index);
        CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
        simplePagerTitleView.setContentView(R.layout.layout_indicator_contacts);
        // The views are captured as finals so this tab's change listener recolours only its own
        // two lines.
        final TextView topView = simplePagerTitleView.findViewById(R.id.tv_top);
        final TextView bottomView = simplePagerTitleView.findViewById(R.id.tv_bottom);
        bottomView.setText(tab.getName());
        // Appending "" passes a String. This keeps TextView.setText from taking the number as a
        // string resource id.
        topView.setText((tab.getNum() + ""));
        simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                topView.setTextColor(ContextCompat.getColorStateList(TabIndicatorAdapter.this.context, selectedColor));
                bottomView.setTextColor(ContextCompat.getColorStateList(TabIndicatorAdapter.this.context, selectedColor));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                topView.setTextColor(ContextCompat.getColorStateList(TabIndicatorAdapter.this.context, topNormalColor));
                bottomView.setTextColor(ContextCompat.getColorStateList(TabIndicatorAdapter.this.context, bottomNormalColor));
            }

            // Both progress callbacks are empty, so colours do not blend during a swipe; they
            // switch only on select and deselect.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        return simplePagerTitleView;
    }

    private void onTabClick(int position, View view) {
        if (tabSelectListener != null) {
            tabSelectListener.onItemSelect(position);
        }
    }

    public void setTabSelectListener(ScaleTabAdapter.OnItemSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setTabNumber(int tabIndex, int num) {
        // Changes the shared TabInfo in place and throws if tabIndex is outside the list.
        // notifyDataSetChanged makes the navigator request title views again, so the new number
        // appears.
        tabs.get(tabIndex).setNum(num);
        notifyDataSetChanged();
    }

	@Override
	public IPagerIndicator getIndicator(Context context) {
		// Null means the navigator draws titles only, with no indicator line.
		return null;
	}

}
