/*
 * Clickable span for a user name in text. It draws the name in one of two colours and, when
 * tapped, opens a user data dialog for the number parsed from the stored string.
 */
package com.hm.hxz.room.avroom.widget.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hm.yuanwei.R;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;

public class UserNameSpan extends ClickableSpan {

    private String userName;
    private Context context;
    private boolean highlighted;

    public UserNameSpan(Context context, String userName, boolean highlighted) {
        this.userName = userName;
        this.context = context;
        this.highlighted = highlighted;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (highlighted) {
            paint.setColor(context.getResources().getColor(R.color.color_ffd800));
        } else {
            paint.setColor(context.getResources().getColor(R.color.white));
        }
        // Removes any shadow the text view gave the paint, so the span text draws without one.
        paint.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        // The stored string is parsed as a long through parseLongSafe, so it should hold a numeric
        // id rather than a display name.
        LiveEventBusUtils.showUserDataDialog(NumberUtils.parseLongSafe(userName));
    }
}
