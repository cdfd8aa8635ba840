/*
 * Only the two standard constructors are added, so it lays out its children exactly as a plain
 * FrameLayout does, including when inflated from XML.
 */
package com.hm.hxz.room.gift.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that a {@link GiftAnimation} animates together with its gift view.
 */
public class GiftFrameLayout extends FrameLayout {

    public GiftFrameLayout(Context context) {
        super(context);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
