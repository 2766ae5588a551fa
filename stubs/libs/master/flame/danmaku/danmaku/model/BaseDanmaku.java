// Stand-in for DanmakuFlameMaster (master.flame.danmaku) BaseDanmaku: one comment flying over the video.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public Duration duration;
    private long time;

    public BaseDanmaku(Duration duration) {
        this.duration = duration;
    }

    /** When it appears, in ms of the view's play time. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
