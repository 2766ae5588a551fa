// Stand-in for DanmakuFlameMaster IDisplayer: the screen the danmakus are drawn for.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text drawn with an outline. */
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();
}
