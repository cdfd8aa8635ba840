// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: the
// view that runs danmaku across itself. It is prepared with a parser (the danmaku recorded before) and
// settings, takes more danmaku as they come, and once resumed plays its timeline: each danmaku runs
// from the right edge out at the left over its duration, on the next of the lines that fit its
// height, drawn by the settings' stuffer, and is released through their proxy when its time is over.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** The danmaku held, each with the count of those added before it, which picks its line. */
    private final Map<BaseDanmaku, Integer> danmakus = new LinkedHashMap<>();
    private int added;
    private DanmakuContext config;
    private boolean prepared;
    private boolean paused = true;
    /** The uptime at which the timeline started playing. */
    private long start;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prepared at once here; the library's view prepares on its draw thread and tells its callback
     * when done.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        for (BaseDanmaku danmaku : parser.getDanmakus().getCollection()) {
            addDanmaku(danmaku);
        }
        prepared = true;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.put(danmaku, added++);
        invalidate();
    }

    /** Where the timeline is: 0 until it plays, then the time it has played. */
    public long getCurrentTime() {
        return paused ? 0 : SystemClock.uptimeMillis() - start;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The library's view also has start, pause and release; this stub only resumes.
     */
    public void resume() {
        if (prepared && paused) {
            start = SystemClock.uptimeMillis();
            paused = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!prepared) {
            return;
        }
        long now = getCurrentTime();
        Iterator<Map.Entry<BaseDanmaku, Integer>> held = danmakus.entrySet().iterator();
        while (held.hasNext()) {
            Map.Entry<BaseDanmaku, Integer> entry = held.next();
            BaseDanmaku danmaku = entry.getKey();
            long shown = now - danmaku.getTime();
            if (shown > danmaku.duration.value) {
                held.remove();
                if (config.getProxy() != null) {
                    config.getProxy().releaseResource(danmaku);
                }
            } else if (shown >= 0) {
                paint.setTextSize(danmaku.textSize);
                float width = paint.measureText(danmaku.text, 0, danmaku.text.length());
                float left = getWidth() - (getWidth() + width) * shown / danmaku.duration.value;
                int lines = Math.max(1, (int) (getHeight() / paint.getFontSpacing()));
                // The line comes only from the order added; the library's view places each danmaku
                // where it won't collide with the others.
                float top = entry.getValue() % lines * paint.getFontSpacing();
                config.getCacheStuffer().drawDanmaku(danmaku, canvas, left, top, paint);
            }
        }
        if (!paused && !danmakus.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
