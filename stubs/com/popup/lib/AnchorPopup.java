// Stand-in for popup.lib (com.popup.lib), a popup library the registry does not serve: a
// PopupWindow built from a layout and shown next to an anchor view. yGravity: 0 centre, 1 above,
// 2 below, 3 top edges aligned, 4 bottom edges aligned; xGravity: 0 centre, 1 left of, 2 right of,
// 3 left edges aligned, 4 right edges aligned; x and y are added after.
package com.popup.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AnchorPopup extends PopupWindow {
    private final Context context;
    private int layoutId;
    private boolean outsideDismiss = true;

    public AnchorPopup(Context context) {
        super(context);
        this.context = context;
    }

    public AnchorPopup setContentLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnchorPopup setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
        return this;
    }

    public AnchorPopup build() {
        setContentView(LayoutInflater.from(context).inflate(layoutId, null, false));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(outsideDismiss);
        setOutsideTouchable(outsideDismiss);
        return this;
    }

    public <T extends View> T findView(int id) {
        return getContentView().findViewById(id);
    }

    public void showAtAnchor(View anchor, int yGravity, int xGravity, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int dy;
        switch (yGravity) {
            case 1: dy = -(ah + h); break;
            case 2: dy = 0; break;
            case 3: dy = -ah; break;
            case 4: dy = -h; break;
            default: dy = -(ah + h) / 2; break;
        }
        int dx;
        switch (xGravity) {
            case 1: dx = -w; break;
            case 2: dx = aw; break;
            case 3: dx = 0; break;
            case 4: dx = aw - w; break;
            default: dx = (aw - w) / 2; break;
        }
        showAsDropDown(anchor, dx + x, dy + y, Gravity.NO_GRAVITY);
    }
}
