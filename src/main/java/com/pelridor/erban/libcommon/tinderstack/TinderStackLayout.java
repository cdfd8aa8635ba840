/*
 * Listens on RxBus for CardMovedEvent while attached to a window and rescales the second card from
 * the top by how far the top card has moved. The subscription is made in onAttachedToWindow and
 * disposed in onDetachedFromWindow. Events sent while detached are missed, since the bus does not
 * replay them.
 */
package com.pelridor.erban.libcommon.tinderstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelridor.erban.libcommon.tinderstack.bus.RxBus;
import com.pelridor.erban.libcommon.tinderstack.bus.events.CardMovedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A stack of swipeable cards, the last child on top. While the top card is dragged, the card
 * beneath grows from 90 % to full size as the top one moves away.
 */
public class TinderStackLayout extends FrameLayout {
    /**
     * Scale of the card beneath at rest; the move maps linearly from this value to 1.
     */
    private static final float BELOW_SCALE = 0.9f;

    /** Cards ignore touches while this is false. */
    public static boolean touchEnabled = true;

    private Disposable subscription;

    public TinderStackLayout(Context context) {
        super(context);
    }

    public TinderStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new subscription is made on each attach. observeOn moves delivery to the main thread
        // because onCardMoved changes view properties.
        subscription = RxBus.getInstance().toObservable()
                .ofType(CardMovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCardMoved);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Example: width 1000 and posX -250 give progress 0.25 and scale 0.9 + 0.1 × 0.25 = 0.925.
     * Moves beyond the width clamp to 1, and abs makes either direction count the same.
     */
    private void onCardMoved(CardMovedEvent event) {
        int count = getChildCount();
        // Needs a card beneath the top one; a width of 0, as before layout, would divide by zero.
        if (count < 2 || getWidth() == 0) {
            return;
        }
        float progress = Math.min(1f, Math.abs(event.posX) / getWidth());
        // The last child is drawn on top, so count - 2 is the card directly beneath it.
        View below = getChildAt(count - 2);
        float scale = BELOW_SCALE + (1 - BELOW_SCALE) * progress;
        below.setScaleX(scale);
        below.setScaleY(scale);
    }
}
