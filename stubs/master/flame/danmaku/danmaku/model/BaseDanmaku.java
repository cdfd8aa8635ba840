// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: one
// danmaku (bullet comment) and its text.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
}
