/*
 * Hosts one GiftEffectView that fills the layout. Callers get it through either getter and pass an
 * SVGA URL to one of its show or play methods. All of those methods lead to the same private play,
 * which decodes the file from the URL and, once decoding completes, starts the decoded movie in
 * place of the current one. release stops and clears whatever is showing.
 */
package com.hm.hxz.room.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The room's full-screen effect layer: plays car, lucky-gift and best-friend SVGA effects over the
 * room, each once.
 */
public class GiftV2View extends FrameLayout {
    private final GiftEffectView effectView;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        effectView = new GiftEffectView(context);
        // MATCH_PARENT in both directions makes the effect cover the whole layer, whatever size
        // the layer is given.
        addView(effectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GiftEffectView getEffectView() {
        return effectView;
    }

    /**
     * Returns the same instance as getEffectView, so callers using either name drive the same
     * effect.
     */
    public GiftEffectView getGiftEffectView() {
        return effectView;
    }

    /** Stops whatever effect is playing. */
    public void release() {
        effectView.stopAnimation(true);
    }

    /** Plays one SVGA effect from a URL once; a new effect replaces the one playing. */
    public static class GiftEffectView extends SVGAImageView {

        public GiftEffectView(Context context) {
            super(context);
            // With this set, the view clears to empty when the single loop ends instead of holding
            // the movie's last frame.
            setClearsAfterStop(true);
        }

        /**
         * The five entry points are interchangeable; none of them treats a car, lucky or
         * best-friend URL differently.
         */
        public void showCarImage(String url) {
            play(url);
        }

        public void playCar(String url) {
            play(url);
        }

        public void showLuckySvga(String url) {
            play(url);
        }

        public void showLuckyGift(String url) {
            play(url);
        }

        public void showBestFriendSvga(String url) {
            play(url);
        }

        private void play(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                // A new parser is made for every call and decoding runs asynchronously, so two
                // overlapping calls race and the one that completes last is what stays on screen.
                new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Stopping first clears the running movie, so only one effect plays at a
                        // time.
                        stopAnimation(true);
                        setLoops(1);
                        setImageDrawable(new SVGADrawable(videoItem));
                        startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (MalformedURLException e) {
                // not a URL: nothing to play
            }
        }
    }
}
