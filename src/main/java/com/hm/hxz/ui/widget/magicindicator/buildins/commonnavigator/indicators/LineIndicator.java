/*
 * Fixes the parent's mode to MODE_EXACTLY at construction; a later setMode call would still
 * replace it.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;

/**
 * A line indicator of lineWidth centred on the selected tab (LinePagerIndicator in its exact mode).
 */
public class LineIndicator extends LinePagerIndicator {

    public LineIndicator(Context context) {
        super(context);
        setMode(MODE_EXACTLY);
    }
}
