// Stand-in for DanmakuFlameMaster DanmakuContext: how danmakus look and move. Only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    int danmakuStyle;
    float styleWidth;
    boolean duplicateMergingEnabled = true;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    Map<Integer, Integer> maximumLines;
    boolean preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** IDisplayer.DANMAKU_STYLE_STROKEN with the outline width. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleWidth = values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Multiplies the crossing time of the danmakus. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** The most lines per danmaku type; null for no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair;
        return this;
    }

    /** Keeps danmakus from overlapping (the map per type is not used: all types are kept apart). */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        preventOverlapping = true;
        return this;
    }

    public boolean isStroke() {
        return danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN;
    }

    public float getStyleWidth() {
        return styleWidth;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines == null ? null : maximumLines.get(type);
        return lines == null ? Integer.MAX_VALUE : lines;
    }
}
