/*
 * Holds the report for one finished download as plain fields, with no logic beyond storing and
 * returning values. Many fields have a getter but no setter here, among them most sizes, times and
 * flags, so they read 0, false or null unless filled. The setters mostly cover context a caller
 * adds to the report, such as hash, name, tag, source and module. The P2P and HTTP statistics are
 * separate objects held by reference.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

/**
 * What the download engine reports when a download ends: mode and type, sizes, times, speeds, the P2P
 * and HTTP statistics, the cache state, and the task's context set by the job manager for reporting.
 */
public class DownloadStatistics {

    /** Time spent on the offline (cached) part of a download. */
    public static class Detail {
        /**
         * Has no setter in this class, so getCostValue returns whatever the field holds, 0.0 by
         * default.
         */
        private double costValue;

        public double getCostValue() {
            return costValue;
        }
    }

    /**
     * Held by reference: setP2PStatistics stores the given object itself, so later changes to that
     * object show through getP2PStatistics. The field is null until set.
     */
    private P2PStatistics p2PStatistics;
    /**
     * Has a getter but no setter here, so getHttpStatistics returns null unless the field is
     * filled.
     */
    private HTTPStatistics httpStatistics;
    private String businessTag;
    private String sourceTag;
    private String format;
    private String extraInfo;
    private String offlineSource;
    private String label;
    private String authErrorInfo;
    private String extra;
    private String summary;
    private String subtitle;
    private String peerStats;
    private String ext;
    private String fileHash;
    private String fileName;
    private int quality;
    private String cdnSource;
    private String downloadSource;
    private String extName;
    private String moduleName;
    private long totalBytes;
    private String netType;
    private String userInfo;
    private String source;
    private String tag;
    private String sourcePage;
    private String id3Message;
    private long freeCdnBytes;
    private long downloadTime;
    private long fileSize;
    /**
     * downloadedSize and downloadSize are separate fields. setDownloadSize writes downloadSize and
     * leaves getDownloadedSize, which reads this field, unchanged.
     */
    private long downloadedSize;
    private long localSize;
    private long extraSize;
    private long speed;
    /**
     * Written by setAvgSpeed and read by getAverageSpeed; the two names differ but share this one
     * field.
     */
    private long averageSpeed;
    private long usedTime;
    private long taskTime;
    private long elapsedTime;
    private long ensureCacheSize;
    private long reportUsedTime;
    private long offlineDuration;
    private long timestamp;
    private long downloadSize;
    private int downloadType;
    private int downloadMode;
    private int errorCode;
    private int streamId;
    private int id3Result;
    private long id3UsedTime;
    private long id3TotalTime;
    private boolean freeCdn;
    private boolean resumed;
    private boolean complete;
    private boolean canceled;
    private boolean fullCached;
    private boolean partCached;
    private boolean p2POnly;
    private boolean preload;
    private boolean playing;
    /**
     * Null by default, so code calling getDetail must handle null before reading the cost.
     */
    private Detail detail;
    /** Where the file's hash came from, as the engine reports it (HashSourceMapper maps it to a HashSource). */
    private int hashSource;
    /** The cache key of the download; the job manager clears it once the file is moved to its target path. */
    private String cacheKey;

    public P2PStatistics getP2PStatistics() {
        return p2PStatistics;
    }

    public void setP2PStatistics(P2PStatistics p2PStatistics) {
        this.p2PStatistics = p2PStatistics;
    }

    public HTTPStatistics getHttpStatistics() {
        return httpStatistics;
    }

    public String getBusinessTag() {
        return businessTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getFormat() {
        return format;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getOfflineSource() {
        return offlineSource;
    }

    public String getLabel() {
        return label;
    }

    public String getAuthErrorInfo() {
        return authErrorInfo;
    }

    public String getExtra() {
        return extra;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPeerStats() {
        return peerStats;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setCdnSource(String cdnSource) {
        this.cdnSource = cdnSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getId3Message() {
        return id3Message;
    }

    public long getFreeCdnBytes() {
        return freeCdnBytes;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getLocalSize() {
        return localSize;
    }

    public long getExtraSize() {
        return extraSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAvgSpeed(long averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getUsedTime() {
        return usedTime;
    }

    /**
     * Only usedTime is settable. reportUsedTime and elapsedTime are separate fields that have
     * getters only, so setting this does not change them.
     */
    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * taskTime is kept apart from usedTime; setting one leaves the other as it was.
     */
    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getEnsureCacheSize() {
        return ensureCacheSize;
    }

    public long getReportUsedTime() {
        return reportUsedTime;
    }

    public long getOfflineDuration() {
        return offlineDuration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStreamId() {
        return streamId;
    }

    public int getId3Result() {
        return id3Result;
    }

    public long getId3UsedTime() {
        return id3UsedTime;
    }

    public long getId3TotalTime() {
        return id3TotalTime;
    }

    public boolean isFreeCdn() {
        return freeCdn;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFullCached() {
        return fullCached;
    }

    public boolean isPartCached() {
        return partCached;
    }

    public boolean isP2POnly() {
        return p2POnly;
    }

    /**
     * preload and playing are the only boolean flags with setters. freeCdn, resumed, complete,
     * canceled, fullCached, partCached and p2POnly can only be read here.
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public Detail getDetail() {
        return detail;
    }

    /** The download mode as the ordinal of DownloadMode (the same value as getDownloadMode). */
    public int getDownloadModeOrdinal() {
        return downloadMode;
    }

    public int getHashSource() {
        return hashSource;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

}
