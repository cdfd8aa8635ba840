/*
 * Builds a horizontal tab strip from a CommonNavigatorAdapter and keeps it in step with pager
 * events. build() recreates every view whenever the adapter is set or reports a change. onLayout
 * then records each title's bounds into positions and hands them to the indicator. The page
 * callbacks drive both the indicator and the titles' enter, leave and selection callbacks.
 * selectedIndex carries the current page across rebuilds and layouts.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from an adapter, with the adapter's indicator behind them. In adjust mode
 * the titles share the width equally; otherwise they keep their own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    /**
     * Filled only in onLayout from the title children's bounds. The indicator receives this same
     * list object, so later layouts refresh what it reads.
     */
    private final List<PositionData> positions = new ArrayList<>();
    /**
     * Last page reported by onPageSelected. build resets it to 0 when it is past the new title
     * count.
     */
    private int selectedIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing; to rebuild with it, call its
        // notifyDataSetChanged instead.
        if (this.adapter == adapter) {
            return;
        }
        // The old adapter is detached first so its notifications stop rebuilding this view. The
        // identity check above keeps the observer from being registered twice, which
        // DataSetObservable rejects with an exception.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    /**
     * Only build reads this, so it takes effect at the next setAdapter or notifyDataSetChanged,
     * not immediately.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // ViewGroup.getChildAt returns null for an index outside the children. Out-of-range
        // indexes, such as the tab after the last, therefore give null.
        return titleContainer == null ? null : (IPagerTitleView) titleContainer.getChildAt(index);
    }

    private void build() {
        removeAllViews();
        positions.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator container is added first so it draws behind the titles. Both fill the same
        // frame, so indicator and title coordinates share one space.
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the visible width when the titles
            // together are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // In adjust mode each title gets zero width with weight 1, so 4 titles in 1080 px
                // get 270 px each; otherwise each keeps its measured width.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        dispatchSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Snaps the indicator onto the selected title at offset 0 once real bounds exist.
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        IPagerTitleView current = getPagerTitleView(position);
        if (current != null) {
            // While swiping from page 1 at offset 0.3, title 1 leaves by 0.3 and title 2 enters by
            // 0.3. The direction flag is always passed as true.
            current.onLeave(position, count, positionOffset, true);
        }
        IPagerTitleView next = getPagerTitleView(position + 1);
        // At offset 0 the pager rests on position, so no neighbour is entered.
        if (next != null && positionOffset > 0) {
            next.onEnter(position + 1, count, positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        dispatchSelection();
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelection() {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (i == selectedIndex) {
                // The selected title gets enter at 1 and then onSelected; the others get leave at
                // 1 and then onDeselected. Every title ends in its full state whatever partial
                // scroll calls came before.
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
        if (scrollView != null && selectedIndex < count) {
            View selected = titleContainer.getChildAt(selectedIndex);
            // Posted so it runs after layout has set real widths. It centres the title: left 600,
            // width 200 and viewport 1000 scroll to 600 - 400 = 200, and max(0) keeps the first
            // titles at the start.
            scrollView.post(() -> scrollView.smoothScrollTo(
                    Math.max(0, selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2), 0));
        }
    }
}
