// Stand-in for DanmakuFlameMaster DanmakuFactory: makes danmakus with the context's crossing time.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {

    private static final long DEFAULT_DURATION = 3800;

    /** A danmaku of the type, or null for a type it does not make. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) return null;
        return new BaseDanmaku(new Duration(DEFAULT_DURATION));
    }
}
