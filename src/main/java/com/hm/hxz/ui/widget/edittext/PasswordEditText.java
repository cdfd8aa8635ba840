/*
 * Password field with a right-side icon that toggles between masked and plain text. The
 * constructor loads both icons and starts masked. The view also listens to its own touches: a
 * finger lifted inside the icon's area flips the flag, swaps the input type and puts the matching
 * icon into the right drawable slot.
 */
package com.hm.hxz.ui.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.hm.yuanwei.R;

public class PasswordEditText extends AppCompatEditText implements View.OnTouchListener {
    private Drawable visibleDrawable;
    private Drawable hiddenDrawable;
    private boolean passwordVisible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDrawables();
    }

    private void initDrawables() {
        hiddenDrawable = getResources().getDrawable(R.drawable.ic_password_hxz_nor);
        visibleDrawable = getResources().getDrawable(R.drawable.ic_password_hxz_pre);

        // Bounds must be set here because setCompoundDrawables draws each drawable with the bounds
        // it already has.
        hiddenDrawable.setBounds(0, 0, hiddenDrawable.getIntrinsicWidth(), hiddenDrawable.getIntrinsicHeight());
        visibleDrawable.setBounds(0, 0, visibleDrawable.getIntrinsicWidth(), visibleDrawable.getIntrinsicHeight());

        setContentStatus(false);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            // setContentStatus always fills the right slot, so index 2 is non-null here. Example:
            // a view height of 100 and an icon height of 40 give a hit band from y 30 to 70.
            int drawableTotalHeight = getCompoundDrawables()[2].getBounds().height();
            int drawableStartY = (getHeight() - drawableTotalHeight) / 2;

            // The icon lies between the total right padding and the plain right padding. With
            // width 300, padding 10 and total padding 50, x must fall between 250 and 290.
            boolean drawableXClick = eventX > getWidth() - getTotalPaddingRight()
                    && eventX < getWidth() - getPaddingRight();
            boolean drawableYClick = eventY > drawableStartY
                    && eventY < drawableStartY + drawableTotalHeight;

            if (drawableXClick && drawableYClick) {
                passwordVisible = !passwordVisible;
                setContentStatus(passwordVisible);
                // Returning true consumes the lift so it does not reach the normal text handling.
                // Every other touch returns false and is handled as usual.
                return true;
            }
        }

        return false;
    }

    private void setContentStatus(boolean passwordVisible) {
        if (passwordVisible) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        Drawable statusDrawable = null;

        if (passwordVisible) {
            statusDrawable = visibleDrawable;
        } else {
            statusDrawable = hiddenDrawable;
        }

        // Only the right slot changes; the other three drawables are carried over from the current
        // ones.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                statusDrawable,
                getCompoundDrawables()[3]);
    }
}
