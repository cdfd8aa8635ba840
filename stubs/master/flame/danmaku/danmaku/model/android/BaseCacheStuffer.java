// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve: the
// drawing-cache helper, with the proxy an app hands in to release a danmaku's resources.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
