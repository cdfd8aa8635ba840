/*
 * A swipeable profile card for a TinderStackLayout stack. bindMicroMatch() fills the avatar, name,
 * gender, age, description and levels from a MicroMatch. onTouch() drags only the topmost card and
 * reports its x on the RxBus as a CardMovedEvent. On release, the card flies off left or right and
 * is removed from its parent, or springs back. Clicks on the child icons open screens or go to the
 * OnMatchCardClickListener.
 */
package com.hm.hxz.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.hxz.room.AVRoomActivity;
import com.hm.hxz.utils.NimChatNavigator;
import com.hm.hxz.utils.PageNavigator;
import com.hm.yuanwei.R;
import com.netease.nim.uikit.glide.GlideApp;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.libcommon.tinderstack.TinderStackLayout;
import com.pelridor.xchat_framework.util.util.DensityUtils;
import com.pelridor.xchat_core.find.MicroMatch;
import com.pelridor.xchat_core.utils.StarUtils;

import java.util.Date;

public class MicroMatchCardView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private ImageView avatarView;
    private TextView nameView;
    private ImageView sexView;
    private TextView ageView;
    private TextView constellationView;
    private LevelView levelView;
    private TextView dynamicView;
    private ImageView chatView;
    private ImageView deleteView;
    private ImageView attentionView;
    private OnMatchCardClickListener listener;
    private MicroMatch microMatch;
    private ImageView likeView;

    /**
     * 16dp in pixels. It is used in the rotation rule and in the drag offset.
     */
    private int paddingPx;
    private int screenWidth;
    /**
     * The release thresholds are a third and two thirds of the screen width, compared with the
     * card's horizontal centre.
     */
    private float leftThreshold;
    private float rightThreshold;
    /**
     * downX and downY are recorded on ACTION_DOWN in the view's own coordinates. downY also
     * decides which way the card tilts.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private float deltaX;
    private float deltaY;

    public MicroMatchCardView(Context context) {
        super(context);
        initViews(context, null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // TinderStackLayout.touchEnabled is a global switch. While it is off, touches fall through
        // to the default FrameLayout handling.
        if (!TinderStackLayout.touchEnabled) {
            return super.onTouchEvent(event);
        }
        TinderStackLayout tinderStackLayout = (TinderStackLayout) view.getParent();
        // The last child is the one drawn on top. Only that card reacts to drags, so cards under
        // it ignore gestures.
        MicroMatchCardView microMatchCardView = (MicroMatchCardView) tinderStackLayout.getChildAt(tinderStackLayout.getChildCount() - 1);
        if (microMatchCardView != null && microMatchCardView.equals(view)) {
            float newXLeft;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    view.clearAnimation();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    moveX = event.getX();
                    moveY = event.getY();
                    // The event coordinates are relative to the view. Once the view has been moved
                    // by the delta, the finger sits near downX again, so each delta is an
                    // increment since the last move and not the total drag.
                    deltaX = moveX - downX;
                    deltaY = moveY - downY;
                    newXLeft = view.getX() + deltaX;
                    // Listeners get the card's new left x before the view moves, for example to
                    // update the cards behind it.
                    com.pelridor.erban.libcommon.tinderstack.bus.RxBus.getInstance().send(new com.pelridor.erban.libcommon.tinderstack.bus.events.CardMovedEvent(newXLeft));
                    view.setX(view.getX() + deltaX);
                    view.setY(view.getY() + deltaY);
                    updateRotation(view, view.getX());
                    onDragOffset(newXLeft);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // With screenWidth 1080 the thresholds are 360 and 720. A card 1000 wide
                    // released at x = -200 has its centre at 300, which is below 360, so it leaves
                    // to x = -2160.
                    if (isOnLeftSide(view)) { //往左移出
                        com.pelridor.erban.libcommon.tinderstack.bus.RxBus.getInstance().send(new com.pelridor.erban.libcommon.tinderstack.bus.events.CardMovedEvent(-screenWidth));
                        animateOutAndRemove(view, (-2) * screenWidth);
                    } else if (isOnRightSide(view)) { //往右移出
                        com.pelridor.erban.libcommon.tinderstack.bus.RxBus.getInstance().send(new com.pelridor.erban.libcommon.tinderstack.bus.events.CardMovedEvent(screenWidth));
                        animateOutAndRemove(view, 2 * screenWidth);
                    } else { // 回到原来的地方
                        com.pelridor.erban.libcommon.tinderstack.bus.RxBus.getInstance().send(new com.pelridor.erban.libcommon.tinderstack.bus.events.CardMovedEvent(0));
                        animateBack(view);
                    }
                    break;
                }
                default:
                    return super.onTouchEvent(event);
            }
            // Down, move and up on the top card are all consumed. Any other action goes to the
            // default handler.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The touch listener is dropped when the view detaches, so a removed card stops reacting
        // to gestures.
        setOnTouchListener(null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated. All view fields stay null and no listener is
        // set.
        if (isInEditMode())
            return;

        inflate(context, R.layout.card_view_micro_match_new_hxz, this);
        attentionView = findViewById(R.id.iv_attention);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        sexView = findViewById(R.id.iv_sex);
        ageView = findViewById(R.id.tv_age);
        constellationView = findViewById(R.id.tv_const);
        levelView = findViewById(R.id.level_info);
        dynamicView = findViewById(R.id.tv_dynamic);
        chatView = findViewById(R.id.iv_chat);
        deleteView = findViewById(R.id.iv_delete);
        likeView = findViewById(R.id.iv_like);
        attentionView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // The thresholds and padding are worked out once, from the screen width at construction.
        screenWidth = DensityUtils.getScreenWidth(context);
        leftThreshold = screenWidth * 1.0f / 3f;
        rightThreshold = screenWidth * 2.0f / 3f;
        paddingPx = DensityUtils.dip2px(context, 2 * 8);

        setOnTouchListener(this);
    }

    /**
     * 判断是否向左滑动
     *
     * @param view 滑动视图
     */
    private boolean isOnLeftSide(View view) {
        return (view.getX() + (view.getWidth() / 2)) < leftThreshold;
    }

    /**
     * 判断是否向右滑动
     *
     * @param view 滑动视图
     */
    private boolean isOnRightSide(View view) {
        return (view.getX() + (view.getWidth() / 2)) > rightThreshold;
    }

    /**
     * Public way to dismiss the card to the left, for example after a delete action. It uses the
     * same animation and removal as a swipe.
     */
    public void slideOutLeft() {
        animateOutAndRemove(this, -2 * screenWidth);
    }

    /**
     * 移出视图
     *
     * @param view 需要移出的视图
     * @param xy   x终点位置
     */
    private void animateOutAndRemove(View view, int xy) {
        // The card goes to the given x and to y = 0 over 300 ms, speeding up. It is removed only
        // when the animation ends, and only if it still has a parent.
        view.animate()
            .x(xy)
            .y(0)
            .setInterpolator(new AccelerateInterpolator())
            .setDuration(300)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view instanceof SVGAImageView) {
                        ((SVGAImageView) view).setImageDrawable(null);
                    }
                    ViewGroup parent = (ViewGroup) view.getParent();
                    //remove the view from the stack
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
    }

    /**
     * 回到原来的位置
     */
    private void animateBack(View view) {
        // Returns the card to (0, 0) with no rotation. The overshoot makes it pass the rest
        // position slightly before it settles.
        view.animate().x(0).y(0).rotation(0).setInterpolator(new OvershootInterpolator()).setDuration(300);
    }

    private void updateRotation(View view, float x) {
        float moveX = x;
        // The tilt grows with the card's x: x = 540 on a 1080 screen gives 20 degrees. If the
        // touch began in the upper part of the card the sign stays; otherwise it is flipped.
        float rotation = 40f * moveX / screenWidth;
        int height = view.getHeight() / 2;

        if (downY < height - paddingPx * 2) {
            view.setRotation(rotation);
        } else {
            view.setRotation(-rotation);
        }
    }

    private void onDragOffset(float xOffSet) {
        float alphaBy = Math.abs(xOffSet) / (paddingPx * 2);
        if (alphaBy > 1) {
            alphaBy = 1;
        }

    }

    public MicroMatch getMicroMatch() {
        return microMatch;
    }

    public void bindMicroMatch(MicroMatch microMatch) {
        // A null match is ignored, and the previous data stays shown.
        if (microMatch == null) return;
        this.microMatch = microMatch;
        // The match is also stored as the view's tag, so code that holds only the View can find
        // the data.
        setTag(microMatch);
        if (!TextUtils.isEmpty(microMatch.getAvatar())) {
            // The application context is used for the Glide request, so the load is not tied to
            // the hosting screen's lifecycle.
            GlideApp.with(avatarView.getContext().getApplicationContext())
                .load(microMatch.getAvatar())
                .centerCrop()
                .into(avatarView);
        }
        nameView.setText(microMatch.getNick());
        // Gender 1 picks the male icon; any other value picks the female one.
        sexView.setImageDrawable(sexView.getContext().getResources().getDrawable(microMatch.getGender() == 1 ? R.drawable.icon_sex_pig_male : R.drawable.icon_sex_pig_female));
        // The description and the age are set only when present. A reused card keeps its old text
        // for a missing field.
        if (!TextUtils.isEmpty(microMatch.getUserDesc())) {
            dynamicView.setText(microMatch.getUserDesc());
        }
        if (microMatch.getBirth() > 0) {
            // getBirth() is used as epoch milliseconds, and StarUtils turns that date into an age.
            int age = StarUtils.getAge(new Date(microMatch.getBirth()));
            ageView.setText(String.valueOf(age));
        }
        levelView.setExperLevel(microMatch.getExperLevel());
        levelView.setCharmLevel(microMatch.getCharmLevel());
        updateAttentionState(microMatch.isLike());
    }

    public void setOnMatchCardViewClickListener(OnMatchCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Avatar, chat and like read microMatch.getUid(), so bindMicroMatch must already have run.
        // Attention and delete do nothing without a listener.
        switch (v.getId()) {
            case R.id.iv_avatar:
                PageNavigator.openUserInfo(getContext(), microMatch.getUid());
                break;
            case R.id.iv_chat:
                NimChatNavigator.startP2PChat(getContext(), microMatch.getUid() + "");
                break;
            //设置关注
            case R.id.iv_attention:
                if (listener != null) {
                    listener.onAttentionClick(this);
                }
                break;
            //不喜欢
            case R.id.iv_delete:
                if (listener != null) {
                    listener.onDeleteClick();
                }
                break;
            case R.id.iv_like:
                AVRoomActivity.start(getContext(), microMatch.getUid());
                break;
        }
    }

    /**
     * Only the icon changes here. Whoever handles onAttentionClick should call this when the state
     * changes.
     */
    public void updateAttentionState(boolean isLike) {
        if (isLike) {
            attentionView.setImageResource(R.drawable.icon_micro_match_hxpig_attentioned);
        } else {
            attentionView.setImageResource(R.drawable.icon_micro_match_hxpig_attention);
        }
    }

    /**
     * Attention gets the card, so the receiver can read its MicroMatch and call
     * updateAttentionState. Delete carries no argument.
     */
    public interface OnMatchCardClickListener {
        void onAttentionClick(MicroMatchCardView view);

        void onDeleteClick();
    }
}
