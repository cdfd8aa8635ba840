/*
 * Fixed-length code input drawn as a row of underlined slots. The real text is drawn transparent,
 * with no cursor or background. onDraw paints one underline per slot, then the typed character or
 * a mask in each filled slot, using slot geometry worked out in onSizeChanged. afterTextChanged
 * stores the current length and text, which drive both the active underline colour and the
 * characters drawn, and fires the completion listener when the length reaches the slot count.
 */
package com.hm.hxz.ui.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hm.yuanwei.R;
import com.pelridor.erban.ResourceIds;
import com.pelridor.xchat_framework.util.util.DensityUtils;

public class PasswordUnderLineEditText extends AppCompatEditText implements TextWatcher {
    private Context context;

    /**
     * 输入框的宽度
     */
    private int width;
    private float textSize;

    /**
     * 输入框的高度
     */
    private int height;

    /**
     * 单个密码框的宽度
     */
    private int itemWidth;

    private int inputLength;

    private Editable editable;

    private int textColor;
    private TextPaint textPaint;
    private float textBaseline;
    private Paint linePaint;
    private int lineWidth;
    private int itemSpacing;
    /**
     * Slot count: 4 by default, unless a length filter on the view supplies a maximum (with
     * several filters, the last one wins).
     */
    private int maxLength = 4;
    private boolean roundCap = true;
    private int lineColor;
    private int activeLineColor;
    private boolean showAsPassword;
    private String maskText;

    public PasswordUnderLineEditText(Context context) {
        this(context, null);
    }

    public PasswordUnderLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordUnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        InputFilter[] filters = getFilters();

        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }

        // Values are read by position in the styleable array, each with a default for when the
        // attribute is absent; the dp defaults are converted to pixels here.
        TypedArray ta = this.context.obtainStyledAttributes(attrs,
                ResourceIds.styleable.PasswordUnderLineEditText);

        showAsPassword = ta.getBoolean(5, true);

        lineWidth = ta.getDimensionPixelSize(3, DensityUtils.dip2px(this.context, 6.0F));

        itemSpacing = ta.getDimensionPixelSize(4, DensityUtils.dip2px(this.context, 18.0F));

        lineColor = ContextCompat.getColor(this.context, ta.getResourceId(1, R.color.color_f0f0f0));

        activeLineColor = ContextCompat.getColor(this.context, ta.getResourceId(2, R.color.color_FF75A9));

        textSize = ta.getDimensionPixelSize(7, DensityUtils.dip2px(this.context, 35.0F));

        textColor = ContextCompat.getColor(this.context, ta.getResourceId(6, R.color.color_FF75A9));

        maskText = ta.getString(0);

        // Masking with no mask text configured falls back to an asterisk. When masking is off, the
        // mask text is never drawn.
        if (showAsPassword && TextUtils.isEmpty(maskText)) {
            maskText = "*";
        }

        ta.recycle();

        // Must run after the attributes are read, because the paints are built from the colours,
        // sizes and line width above.
        init();
    }

    private void init() {
        setupView();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        if (roundCap) {
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        linePaint.setStrokeWidth(lineWidth);
    }

    private void setupView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(null);
        // The typed text is drawn transparent so only the custom slots show.
        setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
        setCursorVisible(false);
        addTextChangedListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // The slots share the width left after the gaps, using integer division. For example,
        // width 400, spacing 18 and 4 slots give (400 - 54) / 4 = 86 px per slot.
        itemWidth = (this.width - this.itemSpacing * (maxLength - 1)) / maxLength;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // This offset centres the font's top-to-bottom box on a given y. Adding it to the midpoint
        // of the area above the underline centres the characters in that area.
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        textBaseline = (this.height - this.lineWidth) / 2.0F + offY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawUnderlines(canvas);
        drawCharacters(canvas);
    }

    private void drawUnderlines(Canvas canvas) {
        // The line's centre sits half a stroke above the bottom, so the whole stroke stays inside
        // the view.
        int startX, stopX, lineY = height - lineWidth / 2;

        for (int index = 0; index < maxLength; index++) {
            // With 86 px slots and 18 px gaps, slot 2 spans x 208 to 294. With round caps, each
            // end is pulled in by half the line width so the caps stay inside the slot.
            startX = index * (itemWidth + itemSpacing);
            stopX = startX + itemWidth;
            if (roundCap) {
                startX += lineWidth / 2;
                stopX -= lineWidth / 2;
            }

            // Filled slots take the active colour; with 2 characters typed, slots 0 and 1 are
            // active.
            if (index <= inputLength - 1) {
                linePaint.setColor(activeLineColor);
            } else {
                linePaint.setColor(lineColor);
            }

            canvas.drawLine(startX, lineY, stopX, lineY, linePaint);
        }
    }

    private void drawCharacters(Canvas canvas) {
        int startX, stopX;

        // inputLength is above zero only after afterTextChanged has stored editable, so editable
        // is always set when this loop runs.
        for (int index = 0; index < inputLength; index++) {
            startX = index * (itemWidth + itemSpacing);
            stopX = startX + itemWidth;

            if (showAsPassword) {
                canvas.drawText(maskText, (startX + stopX) / 2, textBaseline, textPaint);
            } else {
                canvas.drawText(editable.charAt(index) + "", (startX + stopX) / 2, textBaseline, textPaint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        inputLength = s.length();
        editable = s;

        // This fires every time the length lands on the slot count, so deleting and retyping the
        // last character reports again.
        if (s.length() == maxLength && pwdListener != null) {
            pwdListener.onPasswordComplete(s.toString());
        }
    }

    private OnPasswordCompleteListener pwdListener;

    public void setPwdListener(OnPasswordCompleteListener listener) {
        this.pwdListener = listener;
    }

    /**
     * 输入框完成输入监听器
     */
    public interface OnPasswordCompleteListener {
        /**
         * 密码输入完成回调
         *
         * @param string 输入的密码
         */
        void onPasswordComplete(String string);
    }
}
