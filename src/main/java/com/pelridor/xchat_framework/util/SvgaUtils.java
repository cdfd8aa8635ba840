/*
 * Starts an SVGAParser decode from a URL or an asset and, through one shared completion callback,
 * sets the loop count, installs the decoded frames as the view's drawable and starts playback.
 */
package com.pelridor.xchat_framework.util;

import android.content.Context;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Plays an SVGA animation in a view, from the app's assets or from a URL, and stops it.
 */
public class SvgaUtils {

    /** Plays the animation at url endlessly; a bad URL or file leaves the view as it is. */
    public static void playSvga(Context context, SVGAImageView view, String url) {
        // A null view or url returns before any parsing; an unparseable url ends in the catch
        // below.
        if (view == null || url == null) {
            return;
        }
        try {
            new SVGAParser(context).decodeFromURL(new URL(url), completion(view, 0));
        } catch (MalformedURLException e) {
            // nothing to play
        }
    }

    /** Plays the asset file name loops times (0 = endlessly). */
    public static void playAsset(SVGAImageView view, String name, int loops) {
        if (view == null) {
            return;
        }
        // The result arrives later through the completion, and the view plays only if decoding
        // succeeds.
        new SVGAParser(view.getContext()).decodeFromAssets(name, completion(view, loops));
    }

    /** Stops the view's animation and clears its frame. */
    public static void stopAnimation(SVGAImageView view) {
        if (view != null) {
            view.stopAnimation(true);
        }
    }

    private static SVGAParser.ParseCompletion completion(SVGAImageView view, int loops) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // The loop count is set before startAnimation begins playback; playSvga always
                // passes 0.
                view.setLoops(loops);
                view.setImageDrawable(new SVGADrawable(videoItem));
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
    }
}
