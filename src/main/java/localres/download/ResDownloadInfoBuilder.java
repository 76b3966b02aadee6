/*
 * Collects resource download settings through chained with-methods and copies them into a new
 * ResDownloadInfoEntity each time build is called. Fields left unset keep their defaults: class id
 * 17, download now, don't stop other jobs, no custom file user key. The backup URL has no setter
 * here, so it stays null.
 */
package localres.download;

import com.zaltatro.android.increase.download.ResDownloadInfoEntity;

/**
 * 资源下载信息Builder
 */
public final class ResDownloadInfoBuilder {
    private String downloadUrl;
    private String backupUrl;
    private String fileName;

    private String extName = null;
    /**
     * Default passed on to KGFile.setClassId by the manager unless withClassId replaces it.
     */
    private int classId = 17;
    private boolean downloadNow = true;
    private boolean stopOther = false;
    private boolean useCustomFileUserKey = false;
    private String customFileUserKey = "";

    private ResDownloadInfoBuilder() {
    }

    public static ResDownloadInfoBuilder create() {
        return new ResDownloadInfoBuilder();
    }

    /**
     * Each call creates a new entity, so the builder can be reused, and later with-calls leave
     * entities already built unchanged.
     */
    public ResDownloadInfoEntity build() {
        ResDownloadInfoEntity entity = new ResDownloadInfoEntity();
        entity.setDownloadUrl(downloadUrl);
        entity.setDownloadBackupUrl(backupUrl);
        entity.setFileName(fileName);
        entity.setExtName(extName);
        entity.setClassId(classId);
        entity.setDownloadNow(downloadNow);
        entity.setStopOther(stopOther);
        entity.setUseCustomFileUserKey(useCustomFileUserKey);
        entity.setCustomFileUserKey(customFileUserKey);
        return entity;
    }

    public ResDownloadInfoBuilder withClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public ResDownloadInfoBuilder withDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    public ResDownloadInfoBuilder withExtName(String extName) {
        this.extName = extName;
        return this;
    }

    public ResDownloadInfoBuilder withFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}
