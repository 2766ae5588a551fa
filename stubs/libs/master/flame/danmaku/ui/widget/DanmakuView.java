// Stand-in for DanmakuFlameMaster (master.flame.danmaku) DanmakuView: draws the added danmakus crossing from
// right to left over its play time, which runs from start() and stops while paused. Only the members the app
// calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long playTime;
    private long resumedAt;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Danmakus are always drawn directly here, so the cache setting changes nothing. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) danmakus.addAll(parsed.getCollection());
        post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        playTime = 0;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (!started || paused) return;
        playTime = getCurrentTime();
        paused = true;
    }

    public void resume() {
        if (!started || !paused) return;
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    /** The play time in ms. */
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? playTime : playTime + SystemClock.uptimeMillis() - resumedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            if (d.getTime() <= now) {
                it.remove();
                lines.remove(d);
            }
        }
        invalidate();
    }

    public void clear() {
        danmakus.clear();
        lines.clear();
        invalidate();
    }

    public void release() {
        clear();
        started = false;
        prepared = false;
        callback = null;
    }

    private long durationOf(BaseDanmaku d) {
        return (long) (d.duration.getDuration() * (context == null ? 1f : context.getScrollSpeedFactor()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lays out only right-to-left scrolling text, drawn straight onto the canvas; the
        // library's view also draws its other danmaku types, such as top, bottom and left-to-right
        // ones.
        if (!started || context == null) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        boolean anyLeft = false;
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            long duration = Math.max(1, durationOf(d));
            if (now < d.getTime()) {
                anyLeft = true;
                continue;
            }
            if (now > d.getTime() + duration) {
                it.remove();
                lines.remove(d);
                continue;
            }
            anyLeft = true;
            paint.setTextSize(d.textSize * context.getScaleTextSize());
            String text = d.text == null ? "" : d.text.toString();
            float textWidth = paint.measureText(text) + d.padding * 2;
            float lineHeight = paint.getTextSize() + d.padding * 2;
            Integer line = lines.get(d);
            if (line == null) {
                line = freeLine(d, now, lineHeight);
                if (line < 0) {
                    it.remove();
                    continue;
                }
                lines.put(d, line);
                if (callback != null) callback.danmakuShown(d);
            }
            float progress = (now - d.getTime()) / (float) duration;
            float x = getWidth() - progress * (getWidth() + textWidth) + d.padding;
            float y = line * lineHeight + d.padding - paint.ascent();
            if (context.isStroke()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(context.getStyleWidth());
                paint.setColor(Color.argb(Color.alpha(d.textColor), 0, 0, 0));
                canvas.drawText(text, x, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.textColor);
            canvas.drawText(text, x, y, paint);
        }
        if (!paused && anyLeft) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    /** The first line whose last danmaku has fully entered, within the type's line limit; -1 if none. */
    private int freeLine(BaseDanmaku d, long now, float lineHeight) {
        int maxLines = Math.min(context.getMaximumLines(BaseDanmaku.TYPE_SCROLL_RL),
                Math.max(1, (int) (getHeight() / lineHeight)));
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, Integer> e : lines.entrySet()) {
                if (e.getValue() != line) continue;
                BaseDanmaku other = e.getKey();
                float width = paint.measureText(other.text == null ? "" : other.text.toString()) + other.padding * 2;
                float travelled = (now - other.getTime()) / (float) Math.max(1, durationOf(other)) * (getWidth() + width);
                if (travelled < width) {
                    free = false;
                    break;
                }
            }
            if (free) return line;
        }
        return -1;
    }
}
