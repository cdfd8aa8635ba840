package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * Another name of CommonNavigatorAdapter.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
