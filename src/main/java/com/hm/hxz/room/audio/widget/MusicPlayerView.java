/*
 * A 48dp disc pinned to the vertical centre and end of the frame. It loads an image from a URL and
 * spins through a lazily built animator that pause, resume and release control. The expanded flag
 * gates resume, so a folded disc never starts spinning.
 */
package com.hm.hxz.room.audio.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hm.hxz.room.audio.activity.AddMusicListActivity;
import com.hm.hxz.utils.ImageLoader2;
import com.pelridor.xchat_framework.util.util.DensityUtils;

/**
 * The room's music box for a user on a mic: a disc with the user's avatar that turns while the
 * room is in front; a tap on it opens the music box. toggle() folds the disc away or shows it again.
 */
public class MusicPlayerView extends FrameLayout {
    private final ImageView disc;
    /**
     * Null until the first resume() and again after release(), so the next resume builds a fresh
     * animator starting from 0 degrees.
     */
    private ObjectAnimator rotation;
    private boolean expanded = true;
    /**
     * Kept so that refresh() can load the same image again; it stays null until setImageBg is
     * called.
     */
    private String imageUrl;

    public MusicPlayerView(Context context) {
        this(context, null);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = DensityUtils.dip2px(context, 48);
        disc = new ImageView(context);
        disc.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(disc, new LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END));
        // the disc opens the music box: the user's songs, played into the room
        disc.setOnClickListener(v -> AddMusicListActivity.start(getContext()));
    }

    public void setImageBg(String url) {
        imageUrl = url;
        ImageLoader2.loadImage(getContext(), url, disc);
    }

    public void toggle() {
        expanded = !expanded;
        // Folding hides the disc and pauses the spin at its current angle; unfolding shows it and
        // carries on.
        disc.setVisibility(expanded ? VISIBLE : GONE);
        if (expanded) {
            resume();
        } else {
            pause();
        }
    }

    public void resume() {
        if (!expanded) {
            return;
        }
        // Builds a turn of one full revolution every 8000 ms at a steady speed, repeating forever.
        // A paused animator resumes from where it stopped, and a built but unstarted one is
        // started.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(disc, "rotation", 0f, 360f);
            rotation.setDuration(8000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void pause() {
        if (rotation != null) {
            rotation.pause();
        }
    }

    /** Loads the avatar again, e.g. after the user's info has changed. */
    public void refresh() {
        if (imageUrl != null) {
            ImageLoader2.loadImage(getContext(), imageUrl, disc);
        }
    }

    public void release() {
        if (rotation != null) {
            rotation.cancel();
            rotation = null;
        }
        // The animator is cancelled and dropped first, so the disc is set back upright and not
        // left at the angle where it stopped.
        disc.setRotation(0f);
    }
}
