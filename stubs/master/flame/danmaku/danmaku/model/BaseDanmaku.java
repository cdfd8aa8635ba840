// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: one
// danmaku (bullet comment): its text and look, and when on the view's timeline it shows and how long.
package master.flame.danmaku.danmaku.model;

/**
 * Concrete here; the library's class is abstract.
 */
public class BaseDanmaku {
    /** Runs from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    /** In pixels. */
    public float textSize;
    public Duration duration;
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
