/*
 * Contract for building the AnimatorSet that animates a gift view inside a GiftFrameLayout.
 */
package com.hm.hxz.room.gift.anim;

import android.animation.AnimatorSet;
import android.view.View;

public interface GiftAnimation {

	/**
	 * 创建connectLayout的属性动画
	 */
	AnimatorSet createAnimatorSet(GiftFrameLayout connectLayout, View giftView);
}
