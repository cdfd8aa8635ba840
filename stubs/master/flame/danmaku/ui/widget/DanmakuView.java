// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: the
// view that scrolls danmaku across the screen. The renderer is not rebuilt; the view keeps the play
// state the app asks about. It is prepared by a danmaku parser, which nothing in the app hands in,
// so it never reports itself prepared.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    private boolean prepared;
    private boolean paused = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (prepared) {
            paused = false;
        }
    }
}
