package com.zaltatro.common.filemanager.downloadengine;

import app.download6.DownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.TrafficStat;
import com.zaltatro.common.filemanager.downloadengine.entity.TransferStat;

/**
 * A state change of one download as its engine reports it: the task key, the new state (a
 * DownloadState ordinal) and its error, the error details, the slice it concerns for a huge
 * (sliced) file, and the engine's p2p and json info texts.
 */
public class DownloadStateInfo {
    private String key;
    private int state;
    private int error;
    private int errorType;
    private String errorDetail;
    private String errorMessage;
    private String extraMessage;
    private String statisticContent;
    private int sourceType;
    private int format;
    private String taskId;
    private String url;
    private int sliceIndex = -1;
    private String sliceKey;
    private String p2pInfo;
    private String jsonInfo;
    private DownloadStatistics statistics;
    private TrafficStat trafficStat;
    private TransferStat transferStat;
    private String targetPath;
    private String transformPath;
    private String trySwitchDirContent;
    private String kgrf;
    private String cryptInfo;
    private boolean repeated;
    private boolean unmodified;
    private boolean pathVirtual;
    private boolean recordNeeded;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The state as a DownloadState; unknown codes read as FILE_DOWNLOAD_STATE_NONE. */
    public DownloadState getDownloadState() {
        return DownloadState.fromCode(state);
    }

    public boolean isFailed() {
        return state == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal();
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return error;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getStatisticContent() {
        return statisticContent;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    /** Index of the slice of a huge file, -1 for a whole file. */
    public int getSliceIndex() {
        return sliceIndex;
    }

    public String getSliceKey() {
        return sliceKey;
    }

    public String getP2pInfo() {
        return p2pInfo;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    /** The statistics of a finished download; null until createStatistics. */
    public DownloadStatistics getStatistics() {
        return statistics;
    }

    /** Starts a fresh statistics record for this state (a download that just succeeded). */
    public void createStatistics() {
        statistics = new DownloadStatistics();
    }

    /** The traffic this download used (P2P and HTTP parts); null when the engine reports none. */
    public TrafficStat getTrafficStat() {
        return trafficStat;
    }

    public void setStatistics(DownloadStatistics statistics) {
        this.statistics = statistics;
    }

    /** How the download was transferred (HTTP stats, mode, message, duration); null when none. */
    public TransferStat getTransferStat() {
        return transferStat;
    }

    /** Where the engine put the finished file; empty when it stays at the task's temp path. */
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** The path of the transformed file, which then replaces the target path; empty when none. */
    public String getTransformPath() {
        return transformPath;
    }

    /** The engine's note on trying another directory when the save directory failed. */
    public String getTrySwitchDirContent() {
        return trySwitchDirContent;
    }

    public String getKgrf() {
        return kgrf;
    }

    /** The file's crypt info; empty when the file is stored plain. */
    public String getCryptInfo() {
        return cryptInfo;
    }

    /** The file was already downloaded before (a repeat of an earlier download). */
    public boolean isRepeated() {
        return repeated;
    }

    /** The file did not change, so no output file needs checking. */
    public boolean isUnmodified() {
        return unmodified;
    }

    /** The temp path is virtual, so its absence on disk is no error. */
    public boolean isPathVirtual() {
        return pathVirtual;
    }

    /** The engine asks that the final target path be recorded. */
    public boolean isRecordNeeded() {
        return recordNeeded;
    }
}
