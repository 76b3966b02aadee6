/*
 * A plain holder that pairs a cached string value with the time it was stored; the constructor
 * sets both public fields.
 */
package program.database.schema;

public class TimestampedValue {
    /**
     * 缓存更新时间戳
     * <P>Type: LONG</P>
     */
    public long time;
    /**
     * 缓存的数值
     * <P>Type: TEXT</P>
     */
    public String value;

    public TimestampedValue(String value, long time) {
        super();
        this.value = value;
        this.time = time;
    }
}
