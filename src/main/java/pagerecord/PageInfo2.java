package pagerecord;

/**
 * A cached page record of data collect: page path, record time and the encoded record.
 */
public class PageInfo2 {
    private final String pagePath;
    private final long time;
    private final byte[] data;

    public PageInfo2(String pagePath, long time, byte[] data) {
        this.pagePath = pagePath;
        this.time = time;
        this.data = data;
    }

    public String getPagePath() {
        return pagePath;
    }

    public long getTime() {
        return time;
    }

    public byte[] getData() {
        return data;
    }

    /** Only a record that has data is saved again. */
    public boolean needsUpdate() {
        return data != null && data.length > 0;
    }
}
