// Stand-in for DanmakuFlameMaster Duration: how long a danmaku takes to cross, in ms.
package master.flame.danmaku.danmaku.model;

public class Duration {

    private long value;

    public Duration(long value) {
        this.value = value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getDuration() {
        return value;
    }
}
