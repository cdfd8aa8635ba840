// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: how long
// a danmaku shows.
package master.flame.danmaku.danmaku.model;

public class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
