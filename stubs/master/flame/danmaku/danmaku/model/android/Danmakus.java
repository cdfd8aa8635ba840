// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: a set of
// danmaku, as a parser gives them.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * No addItem here, unlike the library's Danmakus.
 */
public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
