// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which the registry does not serve:
// the playback callback of SVGAImageView, with the events the app listens to.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
