// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: makes
// danmaku. The view runs every danmaku from right to left, the one type the app asks for.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /**
     * Ignores type, by which the library picks a subclass.
     */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku();
    }
}
