/*
 * Holds a title's bounds in the navigator's content pixels. horizontalCenter halves with integer
 * division, so left 10 and right 25 give 17.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where a tab title sits in the navigator.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
