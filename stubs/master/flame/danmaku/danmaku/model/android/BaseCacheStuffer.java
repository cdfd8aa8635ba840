// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: what
// draws a danmaku, with the proxy an app hands in to release a danmaku's resources once it is gone.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Draws the danmaku with its top left corner at left, top; the paint has its text size. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    /**
     * The library's Proxy also declares prepareDrawing.
     */
    public abstract static class Proxy {
        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
