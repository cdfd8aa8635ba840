/*
 * Enumerates the anchor reference points used to position a badge: plain edges, content edges,
 * centre axes and edge-centre variants.
 */
package com.hm.hxz.ui.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 定位badge的锚点参照
 */
public enum BadgeAnchor {
    /*left*/
    LEFT,
    TOP,
    RIGHT,  //右
    BOTTOM, //下
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM,
    /*center*/
    CENTER_X,
    CENTER_Y,

    LEFT_EDGE_CENTER_X,
    TOP_EDGE_CENTER_Y,
    RIGHT_EDGE_CENTER_X,
    BOTTOM_EDGE_CENTER_Y,
}
