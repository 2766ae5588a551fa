// Stand-in for DanmakuFlameMaster BaseDanmakuParser: gives a DanmakuView its first danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

public abstract class BaseDanmakuParser {

    private IDisplayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        // Parses again on every call; the library's parser keeps its first result and returns that
        // from then on.
        return parse();
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
