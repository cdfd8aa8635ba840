/*
 * Builds its four children in code, all sized from one 44 dp unit. It takes the title, the
 * right-hand picture and the right-hand text from the android:title, android:src and android:text
 * attributes of its layout tag. Both right actions start hidden, and the setters for their
 * listeners show them; the left button is always shown. Each setter replaces the single click
 * listener of its view, so the two left setters override each other.
 */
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
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final ImageView mIvLeft;
    private final TextView mTvTitle;
    private final TextView mTvRightTitle;
    private final ImageView mIvRight;

    public AppToolBar(Context context) {
        this(context, null);
    }

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp in pixels, for example 132 px at density 3. It serves as the minimum height, the
        // side of both image buttons and the right title's end margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        setMinimumHeight(size);

        mIvLeft = new ImageView(context);
        mIvLeft.setImageResource(android.R.drawable.ic_media_previous);
        mIvLeft.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_START);
        left.addRule(CENTER_VERTICAL);
        addView(mIvLeft, left);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, center);
        if (attrs != null) {
            // a layout names its screen with android:title
            int title = attrs.getAttributeResourceValue(ANDROID, "title", 0);
            // getAttributeResourceValue gives 0 when the attribute is plain text or absent. Plain
            // text is used as is, and an absent title leaves null, which TextView shows as empty.
            mTvTitle.setText(title != 0 ? context.getString(title) : attrs.getAttributeValue(ANDROID, "title"));
        }

        mIvRight = new ImageView(context);
        // a layout gives its right-hand image action a picture with android:src
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, "src", 0);
        // Without android:src the menu-more icon is used.
        mIvRight.setImageResource(src != 0 ? src : android.R.drawable.ic_menu_more);
        mIvRight.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until setOnRightBtnClickListener is called.
        mIvRight.setVisibility(GONE);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_END);
        right.addRule(CENTER_VERTICAL);
        addView(mIvRight, right);

        mTvRightTitle = new TextView(context);
        mTvRightTitle.setTextColor(Color.DKGRAY);
        mTvRightTitle.setGravity(Gravity.CENTER);
        mTvRightTitle.setVisibility(GONE);
        LayoutParams rightTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightTitle.addRule(ALIGN_PARENT_END);
        rightTitle.addRule(CENTER_VERTICAL);
        // Keeps the text action left of the image slot even while the image is gone, leaving a gap
        // of one button width at the end.
        rightTitle.setMarginEnd(size);
        addView(mTvRightTitle, rightTitle);
        if (attrs != null) {
            // and the word of its right-hand action with android:text
            int action = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            // Same rule as the title: a resource reference is resolved, and plain text is used as
            // is.
            mTvRightTitle.setText(action != 0 ? context.getString(action) : attrs.getAttributeValue(ANDROID, "text"));
        }
    }

    public String getTitle() {
        // TextView never returns null text, so an unset title gives an empty string.
        return mTvTitle.getText().toString();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getRightBtnTitle() {
        return mTvRightTitle.getText().toString();
    }

    public void setRightBtnTitle(String title) {
        mTvRightTitle.setText(title);
    }

    /**
     * Callers may change the picture through this, but its visibility still follows
     * setOnRightBtnClickListener.
     */
    public ImageView getIvRight() {
        return mIvRight;
    }

    /**
     * Replaces whatever setOnLeftImgBtnClickListener set, and the other way round.
     */
    public void setOnBackBtnListener(View.OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    public void setOnLeftImgBtnClickListener(OnLeftImgBtnClickListener listener) {
        // The listener is called only when the button is clicked, and it gets no view argument.
        mIvLeft.setOnClickListener(v -> listener.onLeftBtnImgClickListener());
    }

    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        // Shown on any call, even with a null listener; nothing here hides it again.
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setOnClickListener(listener);
    }

    public void setOnRightTitleClickListener(OnRightTitleClickListener listener) {
        // Shown from the first call on, and the listener gets no view argument.
        mTvRightTitle.setVisibility(VISIBLE);
        mTvRightTitle.setOnClickListener(v -> listener.onRightTitleClickListener());
    }

    public interface OnLeftImgBtnClickListener {
        void onLeftBtnImgClickListener();
    }

    public interface OnRightTitleClickListener {
        void onRightTitleClickListener();
    }
}
