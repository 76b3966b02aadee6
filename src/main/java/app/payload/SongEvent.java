package app.payload;

/**
 * Posted on the EventBus when an offline package was fetched for a web page before it loads: the
 * page whose preload key matches copies the package's query and download times into its load timing.
 */
public class SongEvent {

    private final String key;
    private final long offlinePkgQueryStartTime;
    private final long offlinePkgQueryEndTime;
    private final long offlinePkgDownLoadStartTime;
    private final long offlinePkgDownLoadEndTime;

    public SongEvent(String key, long offlinePkgQueryStartTime, long offlinePkgQueryEndTime,
                     long offlinePkgDownLoadStartTime, long offlinePkgDownLoadEndTime) {
        this.key = key;
        this.offlinePkgQueryStartTime = offlinePkgQueryStartTime;
        this.offlinePkgQueryEndTime = offlinePkgQueryEndTime;
        this.offlinePkgDownLoadStartTime = offlinePkgDownLoadStartTime;
        this.offlinePkgDownLoadEndTime = offlinePkgDownLoadEndTime;
    }

    public String getKey() {
        return key;
    }

    public long getOfflinePkgQueryStartTime() {
        return offlinePkgQueryStartTime;
    }

    public long getOfflinePkgQueryEndTime() {
        return offlinePkgQueryEndTime;
    }

    public long getOfflinePkgDownLoadStartTime() {
        return offlinePkgDownLoadStartTime;
    }

    public long getOfflinePkgDownLoadEndTime() {
        return offlinePkgDownLoadEndTime;
    }
}
