/*
 * Works like LevelView but inflates the small layout: an experience badge, a charm badge and a
 * seat view shown only while both levels are above the minimum. Each setter stores its level,
 * refreshes the seat, then hides its badge or picks a drawable named from the clamped level. This
 * class keeps its own static minimum, separate from LevelView's, shared by every LevelViewSmall
 * instance.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.yuanwei.R;

public class LevelViewSmall extends LinearLayout {

    //最小等级，小于等于不显示
    public static int minLevel = -1;

    /**
     * These hold the last values given to the setters, unclamped, -1 until set. The seat check
     * reads them, not the clamped numbers.
     */
    private int experLevel = -1;
    private int charmLevel = -1;
    private Context context;

    ImageView experLevelView;
    ImageView charmLevelView;

    public View seatView;

    public LevelViewSmall(Context context) {
        this(context, null);
    }

    public LevelViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.level_hxz_view_small, this);
        experLevelView = (ImageView) view.findViewById(R.id.exper_level);
        charmLevelView = (ImageView) view.findViewById(R.id.charm_level);
        seatView = (View) view.findViewById(R.id.seat);
    }

    public void setExperLevel(int curExperLevel) {
        experLevel = curExperLevel;
        // The seat is updated before the badge may return early, so the two always agree.
        updateSeatVisibility();
        if (curExperLevel <= minLevel) {
            experLevelView.setVisibility(GONE);
            return;
        }

        // 210 is the highest drawable used. For example, 300 becomes ml_pig_210 for charm and 15
        // stays ml_pig_15.
        if (curExperLevel>210){
            curExperLevel = 210;
        }
        experLevelView.setVisibility(VISIBLE);
        // If the built name has no drawable, getIdentifier gives 0 and the badge shows no
        // background image.
        int res = context.getResources().getIdentifier("hxz_cf" + curExperLevel, "drawable", context.getPackageName());

        experLevelView.setBackgroundResource(res);
    }

    public void setCharmLevel(int curCharmLevle) {
        charmLevel = curCharmLevle;
        updateSeatVisibility();
        if (curCharmLevle <= minLevel) {
            charmLevelView.setVisibility(GONE);
            return;
        }

        if (curCharmLevle>210){
            curCharmLevle = 210;
        }
        charmLevelView.setVisibility(VISIBLE);
        int res = context.getResources().getIdentifier("ml_pig_" + curCharmLevle, "drawable", context.getPackageName());
        charmLevelView.setBackgroundResource(res);

    }


    private void updateSeatVisibility() {
        // The seat needs both levels set above minLevel. A single hidden badge hides it.
        if (charmLevel > minLevel && experLevel > minLevel) {
            seatView.setVisibility(VISIBLE);
        } else {
            seatView.setVisibility(GONE);
        }
    }
}
