/*
 * Holds the parameters of one resource download: the primary and backup URLs, the file name and
 * extension, a job id, and flags for starting at once or stopping other downloads. Callers fill it
 * through the setters before handing it on. getFileUserKey derives the key that identifies the
 * downloaded file, either a caller-chosen key or one computed from the download URL.
 */
package com.zaltatro.android.increase.download;

import android.text.TextUtils;

import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ResDownloadInfoEntity implements PtcBaseEntity {
    /**
     * These defaults apply when the setters are not called: class 17, start at once, leave other
     * downloads running, and derive the file key from the URL.
     */
    private int classId = 17;
    private boolean downloadNow = true;
    private boolean stopOther = false;
    private boolean isUseCustomFileUserKey = false;
    private String customFileUserKey = "";

    private String downloadUrl;
    private String downloadBackupUrl;
    private String extName;
    private String fileName;
    private String fileKey;
    private long jobID;

    public int getClassId() {
        return classId;
    }

    public String getCustomFileUserKey() {
        return customFileUserKey;
    }

    public String getDownloadBackupUrl() {
        return downloadBackupUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtName() {
        return extName;
    }

    public String getFileKey() {
        // Null and empty both come back as an empty string, so callers never get null here.
        if (TextUtils.isEmpty(fileKey)) {
            return "";
        }
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUserKey() {
        // The custom key wins only when the flag is on and the key is non-empty; turning the flag
        // on with an empty key still falls back to the URL-based key.
        if (isUseCustomFileUserKey && !TextUtils.isEmpty(customFileUserKey)) {
            return customFileUserKey;
        } else {
            // This key depends only on downloadUrl, so two entities with the same URL share it,
            // and the backup URL never affects it.
            return "LOCAL_RESOURCE_" + Md5Hasher.hash(downloadUrl);
        }
    }

    public long getJobID() {
        return jobID;
    }

    public boolean isDownloadNow() {
        return downloadNow;
    }

    public boolean isStopOther() {
        return stopOther;
    }

    public boolean isUseCustomFileUserKey() {
        return isUseCustomFileUserKey;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * 自定义名称
     *
     * @param customFileUserKey 开启自定义时用来作key
     */
    public void setCustomFileUserKey(String customFileUserKey) {
        this.customFileUserKey = customFileUserKey;
    }

    /**
     * 备用下载链接
     */
    public void setDownloadBackupUrl(String downloadBackupUrl) {
        this.downloadBackupUrl = downloadBackupUrl;
    }

    /**
     * 是否立即开始下载
     */
    public void setDownloadNow(boolean downloadNow) {
        this.downloadNow = downloadNow;
    }

    /**
     * 需要下载的url地址
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 文件后缀名
     */
    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setJobID(long jobID) {
        this.jobID = jobID;
    }

    public void setStopOther(boolean stopOther) {
        this.stopOther = stopOther;
    }

    public void setUseCustomFileUserKey(boolean useCustomFileUserKey) {
        isUseCustomFileUserKey = useCustomFileUserKey;
    }
}
