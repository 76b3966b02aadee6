package cloudsync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of one song upload to the cloud disk (BaseUploadTask): started with start(), filled
 * when the upload starts (status 0, error code 9) and when it ends (status 1/0, duration, file
 * hash/size/extension, local = 1 for a local file, mix id, progress, has cover, error code, retry
 * count); commit() stamps the time elapsed since start().
 */
public class SyncSession {
    private long startTime;
    private long elapsed;
    private int status;
    private int progress;
    private int errorCode;
    private long duration;
    private String fileHash;
    private long fileSize;
    private int local;
    private String extension;
    private long mixId;
    private int hasCover;
    private int retryCount;
    private String fileKey;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void commit() {
        elapsed = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    public void setStatus(int status) { this.status = status; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setDuration(long duration) { this.duration = duration; }
    public void setFileHash(String fileHash) { this.fileHash = fileHash; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public void setLocal(int local) { this.local = local; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setMixId(long mixId) { this.mixId = mixId; }
    public void setHasCover(int hasCover) { this.hasCover = hasCover; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public void setFileKey(String fileKey) { this.fileKey = fileKey; }

    public int getStatus() {
        return status;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("progress", progress);
            json.put("error_code", errorCode);
            json.put("duration", duration);
            json.put("file_hash", fileHash);
            json.put("file_size", fileSize);
            json.put("local", local);
            json.put("extension", extension);
            json.put("mix_id", mixId);
            json.put("has_cover", hasCover);
            json.put("retry_count", retryCount);
            json.put("file_key", fileKey);
            json.put("elapsed", elapsed);
        } catch (JSONException e) {
            // keys are non-null constants
        }
        return json;
    }
}
