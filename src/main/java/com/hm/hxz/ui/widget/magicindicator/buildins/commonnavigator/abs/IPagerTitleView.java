/*
 * Callbacks a navigator makes on each title: discrete selection changes, plus enter and leave
 * fractions from 0 to 1 during swipes.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when it is selected or left, and how far the pager moved into or out of it.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
