/*
 * Upload task state for one cloud file, adding md5, cloud path, progress, counts, status, retry
 * data, times, URL, last error and the local file to CaltaBexFile. Auto-backup settings travel as
 * a JSON string. setBackupJson parses a non-empty string into AutoBackupInfo, and toJsonString
 * writes that object back with the same two keys, encoding the auto-backup flag as 1 or 0. The
 * parent's timestamp accessors are overridden to read and write updateTime.
 */
package com.zaltatro.android.caltabex.bean;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;

import java.io.File;

import org.json.JSONObject;

public  class CaltaBexUploadFile extends CaltaBexFile {
    private String fileMd5;
    private String cloudPath;
    private int progress;
    private int uploadCount;

    private int uploadStatus;

    private int retryCount;
    private long expireTime;
    private long createTime;
    private long updateTime;
    private long uploadedBytes;
    private String url;

    private int uploadRetry;

    private int lastErrorCode = -1;

    private boolean autoBackup;

    private String backupJson;


    /**
     * Null until setBackupJson receives a non-empty string. A later empty string replaces
     * backupJson but leaves this object as it was.
     */
    private AutoBackupInfo backupInfo;


    public void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setUrl(String url) {
        this.url = "http://" + url;
    }

    /**
     * Stores the value as updateTime, which getTimestamp returns.
     */
    @Override
    public void setTimestamp(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    /**
     * Returns "" until setBackupJson has parsed something into backupInfo.
     */
    public String toJsonString() {

        if (backupInfo != null) {
            return toJson(backupInfo);
        }
        return "";
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public int getProgress() {
        return progress;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * Writes the playlist id and the flag as an int. For example, autoBackup true with playListId
     * "42" gives key_play_list_id "42" and key_is_auto_back_up 1. A null argument or a JSON error
     * gives "".
     */
    public static String toJson(AutoBackupInfo autoBackupInfo) {
        if (autoBackupInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(AutoBackupInfo.KEY_PLAY_LIST_ID, autoBackupInfo.playListId);
                int autoBackup = autoBackupInfo.autoBackup ? 1 : 0;
                jsonObject.put(AutoBackupInfo.KEY_IS_AUTO_BACKUP, autoBackup);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The object is created before parsing, so malformed JSON still returns an AutoBackupInfo with
     * autoBackup false and playListId null. Missing keys give false and "". Only the value 1
     * counts as auto-backup, so 2 reads as false.
     */
    private AutoBackupInfo parseBackupInfo() {
        AutoBackupInfo autoBackup = null;
        try {
            autoBackup = new AutoBackupInfo();
            JSONObject jsonObject = new JSONObject(backupJson);
            int isAutoBackup = jsonObject.optInt(AutoBackupInfo.KEY_IS_AUTO_BACKUP, 0);
            autoBackup.autoBackup = isAutoBackup == 1;
            autoBackup.playListId = jsonObject.optString(AutoBackupInfo.KEY_PLAY_LIST_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoBackup;
    }


    public File getLocalFile() {
        return localFile;
    }

    private File localFile;

    public String getFileMd5() {
        return fileMd5;
    }

    public int getUploadRetry() {
        return uploadRetry;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getTimestamp() {
        return updateTime;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public boolean isAutoBackup() {
        return autoBackup;
    }


    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setUploadCount(int count) {
        this.uploadCount = count;
    }

    /**
     * Parsing happens immediately, so backupInfo and toJsonString reflect the new JSON as soon as
     * this returns.
     */
    public void setBackupJson(String backupJson) {
        this.backupJson = backupJson;
        if (!TextUtils.isEmpty(backupJson))
            this.backupInfo = parseBackupInfo();
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    /**
     * The local file to upload, given as its path; an empty path clears it.
     */
    public void setLocalPath(String localPath) {
        this.localFile = TextUtils.isEmpty(localPath) ? null : new File(localPath);
    }

    /**
     * The error code of the last upload attempt; -1 when none (as CloudUploadManager resets it).
     */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setUploadRetry(int uploadRetry) {
        this.uploadRetry = uploadRetry;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public CaltaBexUploadFile() {

    }


    /**
     * Copies track and artist names, extension, hash, audio id, mix id, size and duration from
     * music. The hash fills both hashValue and fileHash, and quality becomes qualityType. music
     * must be non-null.
     */
    public CaltaBexUploadFile(KGMusic music, int quality, String fileMd5) {
        this.setArtistName(music.getArtistName());
        this.setTrackName(music.getTrackName());
        this.setExtname(music.getExtname());
        this.setHashValue(music.getHashValue());
        this.setFileHash(music.getHashValue());
        this.setAudioId(music.getAudioId());
        this.setQualityType(quality);
        this.setMixId(music.getMixId());
        this.setFileSize(music.getSize());
        this.setDuration(music.getDuration());
        this.setExtname(fileMd5);
    }


    /**
     * Plain holder for auto-backup settings. The two keys are the JSON field names shared by
     * toJson and parseBackupInfo.
     */
    public static class AutoBackupInfo {
        public static String KEY_IS_AUTO_BACKUP = "key_is_auto_back_up";
        public static String KEY_PLAY_LIST_ID = "key_play_list_id";

        public boolean autoBackup;
        public String playListId;
    }
}
