// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which the registry does not serve:
// a parsed .svga movie. Only its timing (frame rate, frame count) and view box are kept; the
// sprites and images are not decoded, because the renderer is not rebuilt.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;
    private final float width;
    private final float height;

    SVGAVideoEntity(int fps, int frames, float width, float height) {
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : 1;
        this.width = width;
        this.height = height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
