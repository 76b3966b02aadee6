/*
 * Holds one cloud storage snapshot in twelve fields and mirrors each value into the
 * CaltaBexManager singleton as it is set. The field names and the manager methods they feed
 * differ: size goes to setCloudMode, version to setCloudCount, max to setCloudQuotaUsed, and so
 * on. Only seven fields have getters, and toString prints six of them. Because every setter
 * reaches the manager, a setter can only be called where CaltaBexManager.getInstance() is usable.
 */
package caltabex;

import com.zaltatro.android.caltabex.CaltaBexManager;

/**
 * Each setter stores its field and then always passes the same value to
 * CaltaBexManager.getInstance(); getters only read the field.
 */
public class CloudStorageInfo {
    private int version;
    private int size;
    private long max;
    private long avail;
    private long maxDuration;
    private long minDuration;
    private long usedSpace;
    private long totalSpace;
    private long durationLimit;
    private long dailyLimit;
    private long minFileSize;
    private int fileCount;

    /**
     * getSize and getTotalCount both return the same size field.
     */
    public int getSize() {
        return this.size;
    }

    /** The number of files in the cloud list (the version answer's list_count, held as size). */
    public int getTotalCount() {
        return this.size;
    }

    public int getVersion() {
        return this.version;
    }

    public long getMax() {
        return this.max;
    }

    public long getMinFileSize() {
        return this.minFileSize;
    }

    public long getTotalSpace() {
        return this.totalSpace;
    }

    public long getDurationLimit() {
        return this.durationLimit;
    }

    public long getDailyLimit() {
        return this.dailyLimit;
    }

    /**
     * The field is assigned before the manager call, so if that call throws, this object still
     * keeps the new value.
     */
    public void setAvail(long avail) {
        this.avail = avail;
        CaltaBexManager.getInstance().setCloudSyncTime(avail);
    }

    public void setSize(int size) {
        this.size = size;
        // For example, setSize(3) leaves both getSize() and getTotalCount() at 3 and hands 3 to
        // setCloudMode.
        CaltaBexManager.getInstance().setCloudMode(size);
    }

    public void setVersion(int version) {
        this.version = version;
        CaltaBexManager.getInstance().setCloudCount(version);
    }

    public void setMax(long max) {
        this.max = max;
        CaltaBexManager.getInstance().setCloudQuotaUsed(max);
    }

    public void setMinFileSize(long minFileSize) {
        this.minFileSize = minFileSize;
        CaltaBexManager.getInstance().setCloudLastUpload(minFileSize);
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
        CaltaBexManager.getInstance().setCloudLastSync(totalSpace);
    }

    public void setDailyLimit(long dailyLimit) {
        this.dailyLimit = dailyLimit;
        CaltaBexManager.getInstance().setCloudLastCheck(dailyLimit);
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        CaltaBexManager.getInstance().setCloudLastScan(maxDuration);
    }

    public void setUsedSpace(long usedSpace) {
        this.usedSpace = usedSpace;
        CaltaBexManager.getInstance().setCloudLastPlay(usedSpace);
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
        CaltaBexManager.getInstance().setCloudLastDownload(minDuration);
    }

    public void setDurationLimit(long durationLimit) {
        this.durationLimit = durationLimit;
        CaltaBexManager.getInstance().setCloudLastRemove(durationLimit);
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
        CaltaBexManager.getInstance().setCloudState(fileCount);
    }

    @Override
    public String toString() {
        // Prints version, size, max, avail, maxDuration and minDuration only. The byte, space,
        // limit and count fields are left out.
        return "ver : " + this.version + "  size: " + this.size + " max : " + this.max + " avail : " + this.avail + " maxDur : " + this.maxDuration + " minDur : " + this.minDuration;
    }
}
