package com.zaltatro.common.filemanager;

import com.zaltatro.common.filemanager.job.DownloadJobManager;

/**
 * The handle FileManager gives for a file it was asked to download: the id of the download job and
 * the file's key. Job id 0 means the file was already complete, so no job runs and no state
 * callback will come (status 0); any other id names a job of DownloadJobManager (status 1).
 */
public class KGDownloadJob {
    private final long jobId;
    private final String key;
    private final String hash;

    public KGDownloadJob(long jobId, String key) {
        this(jobId, key, null);
    }

    /** With the hash of the file (KGFile.getFileHash), which a finished file is looked up by. */
    public KGDownloadJob(long jobId, String key, String hash) {
        this.jobId = jobId;
        this.key = key;
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /** 0 when the job was made (or the file was already complete), -1 when no job could be made. */
    public int getResultCode() {
        return jobId >= 0 ? 0 : -1;
    }

    public long getJobId() {
        return jobId;
    }

    public long getJobID() {
        return jobId;
    }

    public String getKey() {
        return key;
    }

    public String getFileKey() {
        return key;
    }

    public String getUserKey() {
        return key;
    }

    /** 0 when the file was already complete, 1 when a download job runs for it. */
    public int getStatus() {
        return jobId == 0 ? 0 : 1;
    }

    public int getJobStatus() {
        return getStatus();
    }

    public int getState() {
        return getStatus();
    }

    /** The job was submitted when the handle was made; true while it is known to the manager, or done. */
    public boolean start() {
        return jobId == 0 || DownloadJobManager.getInstance().hasTask(jobId);
    }

    /** Cancels the download; false when no job runs. */
    public boolean cancel() {
        return jobId != 0 && DownloadJobManager.getInstance().cancelTask2(jobId);
    }

    /** The size of the file being downloaded, from its task. */
    public long getJobSize() {
        return jobId == 0 ? 0 : DownloadJobManager.getInstance().getTaskSize(jobId);
    }

    @Override
    public String toString() {
        return "KGDownloadJob{jobId=" + jobId + ", key=" + key + ", hash=" + hash + "}";
    }
}
