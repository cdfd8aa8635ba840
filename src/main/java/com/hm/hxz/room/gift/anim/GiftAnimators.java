/*
 * Static factory for a one-shot text pulse animation, returned unstarted so the caller decides
 * when it plays.
 */
package com.hm.hxz.room.gift.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

public class GiftAnimators {

	public static ObjectAnimator createPulseAnimator(TextView target) {
		// 缩放并闪烁一次的动画
		ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
				PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1.0f),
				PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f)
		);
		// All three properties share this 400 ms, so the dip to 0.8 scale lands at the same moment
		// as alpha reaching 0.
		pulseAnimator.setDuration(400);
		return pulseAnimator;
	}

}
