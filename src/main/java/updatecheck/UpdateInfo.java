package updatecheck;

import app.stamp.CheckStamp;

/**
 * The server's answer to an update check: status (0 failed, 1 a version is offered, 2 no newer
 * version), whether the reply could be read, and the offered version with its download and
 * prompt settings. The update request of this package fills it.
 */
public class UpdateInfo {

    boolean valid;
    int status;
    int versionCode;
    String versionName;
    String downloadUrl;
    String apkHash;
    String title;
    String content;
    String description;
    String updateLog;
    String tips;
    boolean forceUpdate;
    /** 0 = prompt at once; other types only keep the info until its page (pageId) shows. */
    int promptType;
    int updateType;
    int pageId;
    /** Days between two prompts (2..10, else the configured default). */
    int promptInterval;
    CheckStamp checkStamp;
    /** Size of the offered apk in bytes (0 when the reply gives none). */
    long fileSize;
    /** The patch (diff) package offered besides the full apk, as the reply gives it; may be empty. */
    String patchInfo;
    /** How the apk is to be installed, as the reply gives it (0 = the default prompt). */
    int installMode;
    /** The channel the offered version is meant for, and any extra text of the reply. */
    String channelInfo;
    String extraInfo;

    /** The reply could be read. */
    public boolean isValid() {
        return valid;
    }

    public int getStatus() {
        return status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkHash() {
        return apkHash;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getPromptType() {
        return promptType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPromptInterval() {
        return promptInterval;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getPatchInfo() {
        return patchInfo;
    }

    public int getInstallMode() {
        return installMode;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setCheckStamp(CheckStamp checkStamp) {
        this.checkStamp = checkStamp;
    }

    @Override
    public String toString() {
        return "UpdateInfo{status=" + status + ", valid=" + valid + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", forceUpdate=" + forceUpdate + ", promptType=" + promptType
                + ", downloadUrl=" + downloadUrl + ", checkStamp=" + checkStamp + "}";
    }
}
