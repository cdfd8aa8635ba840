/*
 * Callbacks a navigator uses to drive an indicator: pager events plus title bounds.
 * CommonNavigator supplies the bounds in onLayout before its first scroll call.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under (or behind) the selected tab; it follows the pager between the tabs' positions.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
