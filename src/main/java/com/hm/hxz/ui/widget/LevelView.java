/*
 * Shows an experience badge and a charm badge side by side, plus a "seat" view that is visible
 * only while both levels are above the minimum. Each setter stores its level, refreshes the seat,
 * then either hides its badge or picks a drawable whose name is built from the level. The static
 * minimum is shared by every LevelView, so changing it affects all of them on their next setter
 * call.
 */
package com.hm.hxz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.yuanwei.R;

public class LevelView extends LinearLayout {

    //最小等级，小于等于不显示
    public static int minLevel = -1;

    /**
     * These hold the last unclamped value given to each setter, -1 until set. With the default
     * minimum of -1, that counts as hidden.
     */
    private int experLevel = -1;
    private int charmLevel = -1;
    private Context context;

    ImageView experLevelView;
    ImageView charmLevelView;

    public View seatView;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.level_hxz_view, this);
        experLevelView = (ImageView) view.findViewById(R.id.exper_level);
        charmLevelView = (ImageView) view.findViewById(R.id.charm_level);
        seatView = (View) view.findViewById(R.id.seat);
    }

    public void setExperLevel(int curExperLevel) {
        experLevel = curExperLevel;
        // The seat is refreshed before the early return, so hiding a badge also hides the seat.
        updateSeatVisibility();
        if (curExperLevel <= minLevel) {
            experLevelView.setVisibility(GONE);
            return;
        }

        // Levels above 210 reuse the 210 drawable. For example, 250 loads hxz_cf210 and 7 loads
        // hxz_cf7.
        if (curExperLevel>210){
            curExperLevel = 210;
        }
        experLevelView.setVisibility(VISIBLE);
        // getIdentifier returns 0 when no drawable has that name, and a background resource of 0
        // leaves the badge without an image.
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
        // Both stored levels must exceed minLevel. With the default -1, the seat appears once both
        // setters have received 0 or more.
        if (charmLevel > minLevel && experLevel > minLevel) {
            seatView.setVisibility(VISIBLE);
        } else {
            seatView.setVisibility(GONE);
        }
    }
}
