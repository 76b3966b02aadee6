package com.zaltatro.common.filemanager.downloadengine;

/**
 * Start values of the tsdk download cache engine, filled by TsdkHelper.fillInitParam: the dir of
 * its native libraries, the most tasks at once, the app version and device id, the cache dir and
 * the init json.
 */
public class ExtraInitParam {
    private String soDir;
    private int maxTaskCount;
    private String appVersion;
    private String deviceId;
    private String cacheDir;
    private String initJson;

    public void setSoDir(String soDir) {
        this.soDir = soDir;
    }

    public void setMaxTaskCount(int maxTaskCount) {
        this.maxTaskCount = maxTaskCount;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setInitJson(String initJson) {
        this.initJson = initJson;
    }
}
