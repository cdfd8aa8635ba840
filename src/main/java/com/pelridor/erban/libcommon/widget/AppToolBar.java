package com.pelridor.erban.libcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: back button on the left, title in the middle, a text action and an image
 * action on the right; each right action shows once it has a listener.
 */
public class AppToolBar extends RelativeLayout {
    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final TextView tvRightTitle;
    private final ImageView ivRight;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setMinimumHeight(size);

        ivLeft = new ImageView(context);
        ivLeft.setImageResource(android.R.drawable.ic_media_previous);
        ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_START);
        left.addRule(CENTER_VERTICAL);
        addView(ivLeft, left);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(tvTitle, center);

        ivRight = new ImageView(context);
        ivRight.setImageResource(android.R.drawable.ic_menu_more);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        ivRight.setVisibility(GONE);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_END);
        right.addRule(CENTER_VERTICAL);
        addView(ivRight, right);

        tvRightTitle = new TextView(context);
        tvRightTitle.setTextColor(Color.DKGRAY);
        tvRightTitle.setGravity(Gravity.CENTER);
        tvRightTitle.setVisibility(GONE);
        LayoutParams rightTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightTitle.addRule(ALIGN_PARENT_END);
        rightTitle.addRule(CENTER_VERTICAL);
        rightTitle.setMarginEnd(size);
        addView(tvRightTitle, rightTitle);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public void setOnBackBtnListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setOnLeftImgBtnClickListener(OnLeftImgBtnClickListener listener) {
        ivLeft.setOnClickListener(v -> listener.onLeftBtnImgClickListener());
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setOnClickListener(listener);
    }

    public void setOnRightTitleClickListener(OnRightTitleClickListener listener) {
        tvRightTitle.setVisibility(VISIBLE);
        tvRightTitle.setOnClickListener(v -> listener.onRightTitleClickListener());
    }

    public interface OnLeftImgBtnClickListener {
        void onLeftBtnImgClickListener();
    }

    public interface OnRightTitleClickListener {
        void onRightTitleClickListener();
    }
}
