// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: what
// gives a view the danmaku recorded before it plays.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected abstract Danmakus parse();

    /**
     * Reparses each call; the library's caches.
     */
    public Danmakus getDanmakus() {
        return parse();
    }
}
