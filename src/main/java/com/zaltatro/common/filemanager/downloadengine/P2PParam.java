/*
 * Holds the download engine's P2P tuning values as plain fields. Each field keeps its Java default
 * (0, false or null) until its setter is called, and nothing here checks or clamps a value. Most
 * fields can only be written. A smaller set is read back through getters whose names differ from
 * the field names, so follow each getter to the field it returns rather than trusting the name.
 * Setters and getters share no other state and need no order of calls.
 */
package com.zaltatro.common.filemanager.downloadengine;

/** The P2P settings the download engine asks for (DownloadEngine.IConfigCallback), built from remote config. */
public class P2PParam {
    private int songMinSpeed;
    private int mvMinSpeed;
    private int pushMinSpeed;
    private int backgroundMinSpeed;
    private int playSongPeerLimit;
    private int playMvPeerLimit;
    private int songExtraSourceMode;
    private int cdnAccelerateMode;
    private int mvCdnAccelerateMode;
    private int downSongPeerLimit;
    private int downMvPeerLimit;
    private int sliceSize;
    private int ackTimeout;
    private int connectTimeout;
    private int retryCount;
    private int retryInterval;
    private int uploadMode;
    private int downloadMode;
    private int natTypeOverride;
    private int natPortOverride;
    private boolean ipv6Enabled;
    private int trackerCount;
    private boolean peerCacheEnabled;
    private int holePunchMode;
    private int uploadLimit;
    private int bufferLimit;
    private int songScale;
    private int mvBufferSize;
    private boolean mvSuspendEnabled;
    private boolean downloadAllowed;
    /**
     * userSetting, serverList and extraConfig are free-form text, stored exactly as given, null
     * included; no parsing happens here.
     */
    private String userSetting;
    private boolean httpDnsEnabled;
    private int maxPeerCount;
    private int minPeerCount;
    /**
     * Held as an int rather than a boolean, so setPushEnabled takes a number and this class gives
     * no meaning to its values.
     */
    private int pushEnabled;
    private int pushMode;
    private boolean fakePushEnabled;
    private int pushInterval;
    private int pushCount;
    private int pushTimeout;
    /**
     * The only long setting, so pushQuota can hold values beyond the int range that every other
     * numeric setting is limited to.
     */
    private long pushQuota;
    private boolean masterTapeEnabled;
    private int pushPeerLimit;
    private int liveMode;
    private int liveBuffer;
    private int pushSpeedLimit;
    private boolean statEnabled;
    private int statInterval;
    private String serverList;
    private int queryTimeout;
    private int queryRetry;
    private int loginNatProxy;
    private int pCIntranet;
    private int mobileIntranet;
    private int iPv6Intranet;
    private boolean preloadEnabled;
    private boolean reportEnabled;
    private String extraConfig;

    public void setSongMinSpeed(int songMinSpeed) {
        this.songMinSpeed = songMinSpeed;
    }

    public void setMvMinSpeed(int mvMinSpeed) {
        this.mvMinSpeed = mvMinSpeed;
    }

    public void setPushMinSpeed(int pushMinSpeed) {
        this.pushMinSpeed = pushMinSpeed;
    }

    public void setBackgroundMinSpeed(int backgroundMinSpeed) {
        this.backgroundMinSpeed = backgroundMinSpeed;
    }

    public void setPlaySongPeerLimit(int playSongPeerLimit) {
        this.playSongPeerLimit = playSongPeerLimit;
    }

    public void setPlayMvPeerLimit(int playMvPeerLimit) {
        this.playMvPeerLimit = playMvPeerLimit;
    }

    public void setSongExtraSourceMode(int songExtraSourceMode) {
        this.songExtraSourceMode = songExtraSourceMode;
    }

    public void setCdnAccelerateMode(int cdnAccelerateMode) {
        this.cdnAccelerateMode = cdnAccelerateMode;
    }

    public void setMvCdnAccelerateMode(int mvCdnAccelerateMode) {
        this.mvCdnAccelerateMode = mvCdnAccelerateMode;
    }

    public void setDownSongPeerLimit(int downSongPeerLimit) {
        this.downSongPeerLimit = downSongPeerLimit;
    }

    public void setDownMvPeerLimit(int downMvPeerLimit) {
        this.downMvPeerLimit = downMvPeerLimit;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public void setAckTimeout(int ackTimeout) {
        this.ackTimeout = ackTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setNatTypeOverride(int natTypeOverride) {
        this.natTypeOverride = natTypeOverride;
    }

    public void setNatPortOverride(int natPortOverride) {
        this.natPortOverride = natPortOverride;
    }

    public void setIpv6Enabled(boolean ipv6Enabled) {
        this.ipv6Enabled = ipv6Enabled;
    }

    public void setTrackerCount(int trackerCount) {
        this.trackerCount = trackerCount;
    }

    public void setPeerCacheEnabled(boolean peerCacheEnabled) {
        this.peerCacheEnabled = peerCacheEnabled;
    }

    public void setHolePunchMode(int holePunchMode) {
        this.holePunchMode = holePunchMode;
    }

    public void setUploadLimit(int uploadLimit) {
        this.uploadLimit = uploadLimit;
    }

    public void setBufferLimit(int bufferLimit) {
        this.bufferLimit = bufferLimit;
    }

    public void setSongScale(int songScale) {
        this.songScale = songScale;
    }

    public void setMvBufferSize(int mvBufferSize) {
        this.mvBufferSize = mvBufferSize;
    }

    public void setMvSuspendEnabled(boolean mvSuspendEnabled) {
        this.mvSuspendEnabled = mvSuspendEnabled;
    }

    public void setDownloadAllowed(boolean downloadAllowed) {
        this.downloadAllowed = downloadAllowed;
    }

    public void setUserSetting(String userSetting) {
        this.userSetting = userSetting;
    }

    public void setHttpDnsEnabled(boolean httpDnsEnabled) {
        this.httpDnsEnabled = httpDnsEnabled;
    }

    public void setMaxPeerCount(int maxPeerCount) {
        this.maxPeerCount = maxPeerCount;
    }

    public void setMinPeerCount(int minPeerCount) {
        this.minPeerCount = minPeerCount;
    }

    public void setPushEnabled(int pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public void setFakePushEnabled(boolean fakePushEnabled) {
        this.fakePushEnabled = fakePushEnabled;
    }

    public void setPushInterval(int pushInterval) {
        this.pushInterval = pushInterval;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setPushTimeout(int pushTimeout) {
        this.pushTimeout = pushTimeout;
    }

    public void setPushQuota(long pushQuota) {
        this.pushQuota = pushQuota;
    }

    public void setMasterTapeEnabled(boolean masterTapeEnabled) {
        this.masterTapeEnabled = masterTapeEnabled;
    }

    public void setPushPeerLimit(int pushPeerLimit) {
        this.pushPeerLimit = pushPeerLimit;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public void setLiveBuffer(int liveBuffer) {
        this.liveBuffer = liveBuffer;
    }

    public void setPushSpeedLimit(int pushSpeedLimit) {
        this.pushSpeedLimit = pushSpeedLimit;
    }

    public void setStatEnabled(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    public void setStatInterval(int statInterval) {
        this.statInterval = statInterval;
    }

    public void setServerList(String serverList) {
        this.serverList = serverList;
    }

    public void setQueryTimeout(int queryTimeout) {
        this.queryTimeout = queryTimeout;
    }

    public void setQueryRetry(int queryRetry) {
        this.queryRetry = queryRetry;
    }

    public void setLoginNatProxy(int loginNatProxy) {
        this.loginNatProxy = loginNatProxy;
    }

    public void setPCIntranet(int pCIntranet) {
        this.pCIntranet = pCIntranet;
    }

    public void setMobileIntranet(int mobileIntranet) {
        this.mobileIntranet = mobileIntranet;
    }

    public void setIPv6Intranet(int iPv6Intranet) {
        this.iPv6Intranet = iPv6Intranet;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setExtraConfig(String extraConfig) {
        this.extraConfig = extraConfig;
    }

    // Read back for the job manager's "kugoup2p-param" debug line, under the names it logs them by.

    public int getMinMVDownloadSpeed() {
        // Reports the value stored by setMvMinSpeed; the song-level songMinSpeed is not read by
        // any getter.
        return mvMinSpeed;
    }

    public int getPlayMVCDNAccelerate() {
        // Reports mvCdnAccelerateMode from setMvCdnAccelerateMode, not the song-level
        // cdnAccelerateMode.
        return mvCdnAccelerateMode;
    }

    public int getPlaySongScale() {
        // The getter's name says Scale, but the value is the one passed to setPlaySongPeerLimit,
        // not songScale.
        return playSongPeerLimit;
    }

    public int getBackgroundPlaySongLimitScale() {
        // Reports backgroundMinSpeed, the value passed to setBackgroundMinSpeed; this class has no
        // separate field for a background limit scale.
        return backgroundMinSpeed;
    }

    public int getDownSongScale() {
        // Reports downSongPeerLimit, as passed to setDownSongPeerLimit.
        return downSongPeerLimit;
    }

    public int getPlayMVScale() {
        // Reports playMvPeerLimit, as passed to setPlayMvPeerLimit.
        return playMvPeerLimit;
    }

    public int getDownMVScale() {
        // Reports downMvPeerLimit, as passed to setDownMvPeerLimit.
        return downMvPeerLimit;
    }

    public int getMVAutoSuspendBuffer() {
        // Reports mvBufferSize from setMvBufferSize, not bufferLimit and not the mvSuspendEnabled
        // flag.
        return mvBufferSize;
    }

    public int getSongExtraSrc() {
        // Reports songExtraSourceMode, as passed to setSongExtraSourceMode.
        return songExtraSourceMode;
    }

    public boolean getSharableIPv6() {
        // Reports ipv6Enabled, as passed to setIpv6Enabled.
        return ipv6Enabled;
    }

    public int getMaxPushSpeed() {
        // Reports pushSpeedLimit from setPushSpeedLimit, not pushMinSpeed.
        return pushSpeedLimit;
    }

    public boolean getFakePushHash() {
        // Reports fakePushEnabled, as passed to setFakePushEnabled.
        return fakePushEnabled;
    }

    public boolean getMasterTapePlayTransform() {
        // Reports masterTapeEnabled, as passed to setMasterTapeEnabled.
        return masterTapeEnabled;
    }

    public int getLoginNatProxy() {
        // This getter and the three below it read the fields of the setters with the same names,
        // so they pair one to one.
        return loginNatProxy;
    }

    public int getPCIntranet() {
        return pCIntranet;
    }

    public int getMobileIntranet() {
        return mobileIntranet;
    }

    public int getIPv6Intranet() {
        return iPv6Intranet;
    }
}
