// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: draws a
// danmaku as plain text in its colour.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        paint.setColor(danmaku.textColor);
        canvas.drawText(danmaku.text, 0, danmaku.text.length(), left, top - paint.ascent(), paint);
    }
}
