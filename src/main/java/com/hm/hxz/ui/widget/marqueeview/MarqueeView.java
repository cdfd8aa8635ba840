/*
 * Rotates a list of text notices through a ViewFlipper, with one TextView per visible notice and
 * animations and timing taken from XML attributes. The constructor reads the styled attributes
 * once. showNotices or showNoticesWithAnim then stores the list and rebuilds the children in
 * setupFlipping. Views are prepared lazily: after each in-animation ends, the listener advances
 * currentIndex, and obtainTextView fills a new or recycled TextView for that notice. It tags the
 * view with its index, so clicks and getPosition can report which notice is shown. Flipping and
 * animations start only when there is more than one notice.
 */
package com.hm.hxz.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hm.yuanwei.R;
import com.pelridor.erban.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds between flips, passed to setFlipInterval. Attribute index 3 overrides it.
     */
    private int flipInterval = 3000;

    private boolean useCustomDuration = false;
    /**
     * Applied to both animations only when useCustomDuration is true, that is, when attribute
     * index 0 was present. Otherwise the animation resources keep their own durations.
     */
    private int animationDuration = 1000;

    private int textSize = 14;
    /**
     * White unless the textColor attribute is set.
     */
    private int textColor = 0xffffffff;
    private boolean singleLine = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean hasAnimationStyle = false;
    //动画类型
    private int animationStyle = 0;

    protected int inAnimationRes = R.anim.hxpig_anim_bottom_in;
    protected int outAnimationRes = R.anim.anim_top_hxpig_out;
    /**
     * Index of the notice last bound to a TextView by obtainTextView. The in-animation listener
     * advances and wraps it, and each view's tag records it.
     */
    protected int currentIndex;

    /**
     * Held by reference as passed in. The animation listener reads its size and items on every
     * advance.
     */
    private List<? extends CharSequence> notices = new ArrayList<>();
    private OnItemClickListener2 itemClickListener;
    private OnItemSelectedListener itemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read by position in ResourceIds.styleable.MarqueeViewStyle, so the
        // integer indices below must follow that array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.MarqueeViewStyle, defStyle, 0);

        flipInterval = typedArray.getInteger(3, flipInterval);
        // Presence, not value, decides whether durations are overridden, since getInteger alone
        // cannot tell an explicit 1000 from the default.
        useCustomDuration = typedArray.hasValue(0);
        animationDuration = typedArray.getInteger(0, animationDuration);
        singleLine = typedArray.getBoolean(4, false);
        if (typedArray.hasValue(6)) {
            // The dimension comes back in pixels and is converted because
            // TextView.setTextSize(float) treats its argument as sp. The int cast truncates any
            // fraction.
            textSize = (int) typedArray.getDimension(6, textSize);
            textSize = DensityUtil.px2sp(context, textSize);
        }
        textColor = typedArray.getColor(5, this.textColor);

        // 0 gives left and 2 gives right, both vertically centred, and 1 gives Gravity.CENTER. Any
        // other value keeps the field's left-centred default.
        int gravityType = typedArray.getInt(2, 0);
        switch (gravityType) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        // 更改供选的 anim
        hasAnimationStyle = typedArray.hasValue(1);
        animationStyle = typedArray.getInt(1, animationStyle);
        // Without the attribute, or for style 0 or an unknown value, the hxpig_anim_bottom_in /
        // anim_top_hxpig_out pair is used. Styles 1 to 3 pick the other three pairs.
        if (hasAnimationStyle) {
            switch (animationStyle) {
                case 0:
                default:
                    inAnimationRes = R.anim.hxpig_anim_bottom_in;
                    outAnimationRes = R.anim.anim_top_hxpig_out;
                    break;
                case 1:
                    inAnimationRes = R.anim.anim_top_hxpig__in;
                    outAnimationRes = R.anim.hxpig_anim_bottom_out;
                    break;
                case 2:
                    inAnimationRes = R.anim.anim_hxpig_right_in;
                    outAnimationRes = R.anim.anim_hxpig_left_out;
                    break;
                case 3:
                    inAnimationRes = R.anim.anim_hxpig_left_in;
                    outAnimationRes = R.anim.anim_hxpig_right_out;
                    break;
            }
        } else {
            inAnimationRes = R.anim.hxpig_anim_bottom_in;
            outAnimationRes = R.anim.anim_top_hxpig_out;
        }

        typedArray.recycle();

        setFlipInterval(flipInterval);
    }

    /**
     * 启动
     */
    public void showNotices(List<? extends CharSequence> notices) {
        showNoticesWithAnim(notices, inAnimationRes, outAnimationRes);
    }

    /**
     * 启动
     */
    public void showNoticesWithAnim(List<? extends CharSequence> notices, int inAnim, int outAnim) {
        // When DensityUtil.isEmpty reports the list empty, nothing is stored or rebuilt and the
        // current children remain as they were.
        if (DensityUtil.isEmpty(notices)) return;
        setNotices(notices);
        setupFlipping(inAnim, outAnim);
    }

    protected boolean setupFlipping(int inAnim, int outAnim) {
        // Clearing children and animation first lets this run repeatedly. currentIndex restarts at
        // 0, so the first notice is bound first.
        removeAllViews();
        clearAnimation();

        currentIndex = 0;
        addView(obtainTextView(notices.get(currentIndex)));
        // A single notice gets no animations and no automatic flipping, so it stays static.
        if (notices.size() > 1) {
            /** 多条公告时添加动画 */
            applyAnimations(inAnim, outAnim);
            startFlipping();
        }

        // The listener sits on the in-animation object, so it fires each time a child slides in
        // and chains preparation of the next notice to that moment. With no in-animation, no
        // listener is set and only the first view is ever added.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    /** 动画完成后，添加下一条 */
                    currentIndex++;
                    // Wraps after the last notice: with 3 notices the sequence is 0, 1, 2, 0, and
                    // so on.
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    final TextView nextView = obtainTextView(notices.get(currentIndex));
                    // A recycled view is already a child, so only a newly created TextView is
                    // added. Together with the modulo-3 lookup, this caps the flipper at three
                    // children.
                    if (nextView.getParent() == null) {
                        addView(nextView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //do nothing
                }
            });
        }
        return true;
    }

    //注册点击事件
    private TextView obtainTextView(CharSequence notice) {
        /** 复用下一个子view */
        TextView textView = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        // The candidate is the child after the displayed one, modulo 3. While fewer than three
        // children exist that slot is empty and a new TextView is created. For example, displayed
        // 0 with one child gives getChildAt(1) == null, while displayed 2 with three children
        // reuses child 0. Styling is applied only on creation, because recycled views already
        // carry it.
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setSingleLine(singleLine);
        }
        // Click listener and text are reset on every reuse. The tag then stores currentIndex, so
        // getPosition can map the visible view back to its notice.
        textView.setOnClickListener(v -> onItemClicked(v));
        textView.setText(notice);
        /** 记录当前位置 */
        textView.setTag(currentIndex);
        // Fires whenever a view is bound to a notice, including the initial bind to index 0. That
        // happens when the view is prepared, before it becomes visible.
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(currentIndex);
        }
        return textView;
    }

    private void onItemClicked(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(getPosition(), (TextView) view);
        }
    }

    public int getPosition() {
        // Reads the index tag that obtainTextView stored on the currently displayed child.
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * 创建视图切换动画
     */
    protected void applyAnimations(int inAnim, int outAnim) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnim);
        // The override applies to both directions so the in and out animations stay in step.
        if (useCustomDuration) {
            animIn.setDuration(animationDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnim);
        if (useCustomDuration) {
            animOut.setDuration(animationDuration);
        }
        setOutAnimation(animOut);
    }

}
