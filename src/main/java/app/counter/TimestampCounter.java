/*
 * Keeps a mutable count alongside a long timestamp in one holder, set through the constructor and
 * changed through setters. The static block calls SdkLoadIndicator_30.trigger() once, when the
 * class is first initialised.
 */
package app.counter;

import sdk.SdkLoadIndicator_30;
import sdk.SdkMark;

/**
 * @Description 计数器 -- 附带时间
 */
@SdkMark(code = 0x1e)
public class TimestampCounter {

    private long timestamp;
    private int count;

    static {
        // Runs once per class load, before the first constructor call completes.
        SdkLoadIndicator_30.trigger();
    }

    /**
     * Neither value is validated; any long and int are accepted as they are.
     */
    public TimestampCounter(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

}
