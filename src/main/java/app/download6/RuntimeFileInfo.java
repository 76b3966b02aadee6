/*
 * Holds the per-run state of one download task. The constructor reads dozens of values from a
 * DownloadJob once, decides whether the job's CDN-host value may serve as a no-delay temp stream
 * path, and looks up an mggKey; after that, the class exposes the values through getters and
 * setters that never write back to the job. Every method except the constructor first lets a
 * runtime proxy hook answer in its place, and uses the field only when the hook does not report
 * support. A few methods derive their results: getTempFilePath, getFileExtension, hasMirrorUrls
 * and prepareCache. The temp-path setters are coupled, so the order of setTempFilePath and
 * setTempState calls decides what getTempFilePath and hasTempPath report.
 */
package app.download6;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.FileSegmentInfo;
import com.zaltatro.common.filemanager.downloadengine.HashSource;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.CloudVersion;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedResourceType;
import com.zaltatro.common.filemanager.protocol.ProtocolExtras;
import com.zaltatro.common.filemanager.protocol.SignatureParamsHelper;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.MggKeyManager;
import app.degrade.PlayConfigUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each method opens with the same guard. When SwordSwitches.switches5 is non-null, it calls
 * SwordProxy with this object, any arguments and a per-method id. If the result's isSupported is
 * true, a getter returns result.result cast to its return type, and a setter returns without
 * assigning. When the switch table is null, or the hook declines, the plain field logic below the
 * guard runs.
 */
public class RuntimeFileInfo {
    /**
     * Signature parameters built lazily by prepareCache. They are kept across calls and rebuilt
     * only when null or when isExpired reports true.
     */
    private ExpiringInfo cache;
    private String sourceUrl;
    /**
     * Starts false and is not read from the job; only setPaused changes it. The constructor fills
     * offline from source.isPaused() instead.
     */
    private boolean paused;
    private String fileName;
    private FileSegmentInfo taskInfo;
    private boolean needsCheck;
    private boolean useStream;
    private String storagePath;
    private String altPath;
    private String secondaryPath;
    /**
     * Written by setTempPath and setTempState and cleared to null by setTempFilePath. hasTempPath
     * reports true only when this is non-empty.
     */
    private String tempPath;
    private String extraKey;
    private String filePath;
    private String suffixHint;
    /**
     * Set together with filePath in setFilePath; passing true there also clears sizeKnown.
     */
    private boolean forceReuse;
    private boolean ready;
    private String name;
    private String checksum;
    /**
     * Either null or a one-element array built by setUrlList; it is never an empty array.
     */
    private String[] urlList;
    private String url;
    private boolean finished;
    /**
     * Stays null until setRemark is called, since the constructor does not touch it.
     */
    private String remark = null;
    private DownloadJob source;
    private long startTime;
    /**
     * Seeded from the job's CDN host in the constructor. getTempFilePath hides it whenever
     * hasTempFile is false, so the stored value can be non-null while callers see null.
     */
    private String tempFilePath;
    /**
     * Gate for tempFilePath. The constructor turns it on only after the no-delay check passes,
     * setTempFilePath forces it on, and setTempState sets it to any value.
     */
    private boolean hasTempFile;
    /**
     * 1 when the job's file id equals "download", otherwise 0, until setTaskType overrides it.
     */
    private int taskType;
    private long fileSize;
    private String[] mirrorUrls;
    @HashSource
    private int hashMode;
    /**
     * True when the job's temp name is non-empty. It is fixed at construction: setFileHash does
     * not change it, yet it gates getHashIfPresent and prepareCache.
     */
    private boolean hasFileHash;
    private String fileHash;
    private int retryCount;
    private String fileExt;
    private boolean streamable;
    private int fileType;
    private boolean resumable;
    private boolean cacheable;
    private boolean allowMobile;
    private String token;
    private String appId;
    private long totalBytes;
    private ProtocolExtras protocolRequest;
    private int priority;
    private long downloadedBytes;
    private boolean sizeKnown;
    private boolean background;
    private int errorCode;
    private boolean vip;
    private String mimeType;
    private boolean shareable;
    private boolean memoryOnly;
    @CloudVersion
    private int cloudVersion;
    private boolean secure;
    private HugeFileInfo hugeInfo;
    @SeedResourceType
    private int seedType;
    private boolean local;
    private boolean live;
    private boolean offline;
    /**
     * Filled in the constructor only when the job has a tag and a file exists at tempFilePath, or
     * later by setMggKey. A non-empty value lets getFileExtension fall back to fileExt.
     */
    private String mggKey;

    /**
     * Copies the job's values in a fixed order. The no-delay decision comes first, so the
     * download-type config check can override it. The mggKey lookup comes last, after tempFilePath
     * is set, because it tests that path for an existing file.
     */
    public RuntimeFileInfo(DownloadJob source) {
        this.source = source;
        this.startTime = source.getStartTime();
        // Kept even when the no-delay check below fails; only hasTempFile decides whether
        // getTempFilePath exposes it.
        this.tempFilePath = source.getCdnHost();
        // Both conditions must hold: a non-empty CDN-host value and a positive canUseNoDelayStream
        // check, which takes the job's priority, that path, the tag and the piece count. Otherwise
        // hasTempFile keeps its default of false.
        if (!TextUtils.isEmpty(tempFilePath) && KGDirectoryManager.canUseNoDelayStream(this.source.getPriority(), tempFilePath, source.getTag(), this.source.getPieceCount())) {
            this.hasTempFile = true;
        }

        // Calling equals on the literal is safe when the file id is null; a null id simply lands
        // in the taskType 0 branch.
        if ("download".equals(source.getFileId())) {
            this.taskType = 1;
            // downloads may be configured to skip the no-delay stream
            if (PlayConfigUtil.INSTANCE.isAllowedByConfig("downUseDelay")) {
                // Runs after the no-delay check, so a config match turns off a temp path that
                // already passed. Tasks that are not downloads never reach this override.
                hasTempFile = false;
            }
        } else {
            this.taskType = 0;
        }
        // The anyLogEnabled guard keeps the message string from being built when logging is off.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("RuntimeFile", "KGDownloadKey canUseNoDelayStream tempPath:" + "%s, hasTempPath:%s", tempFilePath, hasTempFile);
        }
        // Each value below is read from the job once. Setters on this object only reassign its own
        // fields, so later changes here are not seen through getSource(), and later changes to the
        // job's scalar values are not seen here.
        this.fileSize = source.getTotalBytes();
        this.mirrorUrls = source.getUrls();
        this.hashMode = source.getHashSource();
        this.hasFileHash = !TextUtils.isEmpty(source.getTempName());
        this.fileHash = source.getRemoteUrl();
        this.retryCount = source.getPieceCount();
        this.fileExt = source.getUserAgent();
        this.streamable = source.isSliced();
        this.fileType = source.getPriority();
        this.resumable = source.isWaiting();
        this.cacheable = source.isSupportsRange();
        this.allowMobile = source.isWifiOnly();
        this.token = source.getCacheDir();
        this.appId = source.getAppId();
        this.totalBytes = source.getMixId();
        this.protocolRequest = source.getProtocol();
        this.priority = source.getState();
        this.downloadedBytes = source.getDownloadedBytes();
        this.sizeKnown = source.isEncryptDownload();
        this.background = source.isKeepPartial();
        this.errorCode = source.getTimeoutSec();
        this.vip = source.isBackground();
        this.mimeType = source.getBizType();
        this.shareable = source.isAllowMobile();
        this.memoryOnly = source.isStarted();
        this.cloudVersion = source.getCloudVersion();
        this.secure = source.isFlagged();
        this.hugeInfo = source.getHugeInfo();
        this.seedType = source.getSeedResourceType();
        this.local = source.isAborted();
        this.live = source.isLocal();
        this.offline = source.isPaused();
        // Checks the file at tempFilePath even when hasTempFile is false, so a key can be found
        // for a path that getTempFilePath will not return. If the tag is empty or the file is
        // absent, mggKey stays null.
        if (!TextUtils.isEmpty(this.source.getTag()) && FileUtil.isFileExist(this.tempFilePath)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RuntimeFile", "canUseNoDelayStream mggKey1:" + mggKey);
            }
            this.mggKey = MggKeyManager.INSTANCE.getMggKey(this.source.getTag());
            if (DebugLog.anyLogEnabled) {
                // Logs only whether a key was found, not the key itself.
                DebugLog.logDebugPair("RuntimeFile", "canUseNoDelayStream mggKey2:" + !TextUtils.isEmpty(mggKey));
            }
        }
    }

    /**
     * Returns the value taken from the job's getCacheDir() at construction, unless the proxy hook
     * answers first. No setter for it is defined here.
     */
    public String getToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499105265859118L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return token;
    }

    /**
     * When the hook reports support, the assignment is skipped and the previous HugeFileInfo stays
     * in place.
     */
    public void setHugeInfo(HugeFileInfo hugeInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hugeInfo, this, 499272769586221L).isSupported) {
            return;
        }
        this.hugeInfo = hugeInfo;
    }

    public boolean isStreamable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499053726251050L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return streamable;
    }

    public void setTempPath(String tempPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tempPath, this, 498916287295530L).isSupported) {
            return;
        }
        this.tempPath = tempPath;
    }

    /**
     * Returns "" when hasFileHash is false, even if setFileHash stored a value. When the flag is
     * true, fileHash is returned as is, which is null if it was never set. Example: temp name "x"
     * and fileHash "abc" give "abc"; an empty temp name gives "".
     */
    public String getHashIfPresent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498985006773290L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return hasFileHash ? fileHash : "";
    }

    /**
     * Logs the new value before storing it, so flips of this flag can be traced in debug logs.
     */
    public void setMemoryOnly(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499208345075758L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RuntimeFile", "setMemoryOnly: " + z);
        }
        this.memoryOnly = z;
    }

    @HashSource
    public int getHashMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498976416838696L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return hashMode;
    }

    /**
     * Replaces any key found in the constructor. Setting it to empty or null turns off the fileExt
     * fallback in getFileExtension.
     */
    public void setMggKey(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499358668933673L).isSupported) {
            return;
        }
        this.mggKey = str;
    }

    /**
     * Null until setTaskInfo is called; the constructor does not fill it.
     */
    public FileSegmentInfo getTaskInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499277064553518L);
            if (result.isSupported) {
                return (FileSegmentInfo) result.result;
            }
        }
        return taskInfo;
    }

    public void setTotalBytes(long j) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(j, this, 499135330630701L).isSupported) {
            return;
        }
        this.totalBytes = j;
    }

    public String getMimeType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499251294749736L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mimeType;
    }

    public void setTaskInfo(FileSegmentInfo fileSegmentInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileSegmentInfo, this, 499281359520815L).isSupported) {
            return;
        }
        this.taskInfo = fileSegmentInfo;
    }

    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499002186642478L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    public void setOffline(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499298539390507L).isSupported) {
            return;
        }
        this.offline = z;
    }

    /**
     * Seeded from the job's piece count, the same value the constructor passes to the no-delay
     * check. Changing it here does not rerun that check.
     */
    public int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499010776577576L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return retryCount;
    }

    public void setLive(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499289949455913L).isSupported) {
            return;
        }
        this.live = z;
    }

    public String getSuffixHint() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499371553835564L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return suffixHint;
    }

    public void setUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499006481609775L).isSupported) {
            return;
        }
        this.url = str;
    }

    @SeedResourceType
    public int getSeedType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499079496055336L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return seedType;
    }

    public void setVip(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499229819912747L).isSupported) {
            return;
        }
        this.vip = z;
    }

    /**
     * Reads the local paused flag, not the job's paused state (that one went into offline).
     */
    public boolean isPaused() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499212640043055L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return paused;
    }

    public void setRetryCount(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 499015071544873L).isSupported) {
            return;
        }
        this.retryCount = i;
    }

    public boolean isFinished() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499045136316456L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return finished;
    }

    public void setSuffixHint(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499375848802861L).isSupported) {
            return;
        }
        this.suffixHint = str;
    }

    public String getName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498942057099816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public void setPaused(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499216935010856L).isSupported) {
            return;
        }
        this.paused = z;
    }

    public String getFilePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498924877230124L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return filePath;
    }

    public void setFinished(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499049431283753L).isSupported) {
            return;
        }
        this.finished = z;
    }

    /**
     * Gated by hasTempFile. Example: the job's CDN host is "/a/b.tmp" but the no-delay check
     * fails, so this returns null; after setTempFilePath("/c/d.tmp") it returns "/c/d.tmp".
     */
    public String getTempFilePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498903402393135L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.hasTempFile ? this.tempFilePath : null;
    }

    public void setReady(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499388733705256L).isSupported) {
            return;
        }
        this.ready = z;
    }

    public ProtocolExtras getProtocolRequest() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499139625597998L);
            if (result.isSupported) {
                return (ProtocolExtras) result.result;
            }
        }
        return protocolRequest;
    }

    public void setName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 498946352067113L).isSupported) {
            return;
        }
        this.name = str;
    }

    public String getStoragePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499320014227496L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return storagePath;
    }

    /**
     * Always overwrites both filePath and forceReuse. Passing true also sets sizeKnown to false,
     * while passing false leaves sizeKnown as it was.
     */
    public void setFilePath(String str, boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(str, z, this, 498929172197421L).isSupported) {
            return;
        }
        this.filePath = str;
        this.forceReuse = z;
        if (z) {
            this.sizeKnown = false;
        }
    }

    public String getAltPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499328604162090L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return altPath;
    }

    /**
     * After this call, getTempFilePath returns str and hasTempPath reports false, because tempPath
     * is cleared. Calling setTempPath or setTempState afterwards sets tempPath again.
     */
    public void setTempFilePath(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 498907697360936L).isSupported) {
            return;
        }
        this.hasTempFile = true;
        this.tempFilePath = str;
        this.tempPath = null;
    }

    public String getChecksum() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499393028672553L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return checksum;
    }

    public void setStoragePath(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499324309194793L).isSupported) {
            return;
        }
        this.storagePath = str;
    }

    public String[] getUrlList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498963531936301L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return urlList;
    }

    public void setUseStream(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499315719259695L).isSupported) {
            return;
        }
        this.useStream = z;
    }

    /**
     * Goes through getTempFilePath, so the hook and the hasTempFile gate apply, and a hidden path
     * yields no extension. If nothing is found and mggKey is non-empty, it uses fileExt. It then
     * adds a leading dot when one is missing. Example: "mp3" becomes ".mp3", ".flac" is returned
     * unchanged, and null or "" are returned as they are.
     */
    public String getFileExtension() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499380143770158L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ext = FileUtil.getFileExtension(getTempFilePath());
        if (TextUtils.isEmpty(ext) && !TextUtils.isEmpty(this.mggKey)) {
            ext = this.fileExt;
        }
        // Null and empty values return here unchanged, so callers can get null, "" or a dotted
        // extension, but never an undotted one.
        if (ext == null || ext.isEmpty() || ext.charAt(0) == '.') {
            return ext;
        }
        return "." + ext;
    }

    public void setChecksum(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499397323639850L).isSupported) {
            return;
        }
        this.checksum = str;
    }

    public boolean isCacheable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499088085989930L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return cacheable;
    }

    /**
     * The second argument is written to both altPath and secondaryPath. These two fields are
     * assigned nowhere else in the class, so getAltPath and getSecondaryPath always return the
     * same value, while storagePath and useStream can also be changed through their own setters.
     */
    public void setPaths(String str, String str2, boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(str, str2, z, this, 498881927556650L).isSupported) {
            return;
        }
        this.storagePath = str;
        this.altPath = str2;
        this.secondaryPath = str2;
        this.useStream = z;
    }

    /**
     * Reflects only tempPath, which is separate from tempFilePath and its hasTempFile gate.
     */
    public boolean hasTempPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498911992328233L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(this.tempPath);
    }

    /**
     * Wraps a single address. Example: "u" gives {"u"}, while null or "" give null, so callers of
     * getUrlList must handle null rather than an empty array.
     */
    public void setUrlList(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 498972121870895L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            this.urlList = new String[]{str};
        } else {
            this.urlList = null;
        }
    }

    public boolean hasMirrorUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498950647034410L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String[] strArr = this.mirrorUrls;
        return strArr != null && strArr.length > 0 && !TextUtils.isEmpty(strArr[0]);
    }

    /**
     * The checks run in order. Token info already present on the protocol request gives false
     * without touching the cache. No file hash also gives false. Otherwise the cache is rebuilt if
     * it is missing or expired, and true is returned only when it ends up non-null. If the build
     * returns null, the result is false and the next call tries again.
     */
    public boolean prepareCache() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499156805467690L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.protocolRequest != null && this.protocolRequest.tokenInfo != null) {
            return false;
        }
        if (!this.hasFileHash) {
            return false;
        }
        // rebuild the signature params when missing or expired
        if (this.cache == null || this.cache.isExpired()) {
            this.cache = SignatureParamsHelper.buildSignatureParams();
        }
        if (this.cache != null) {
            return true;
        }
        return false;
    }

    public boolean isNeedsCheck() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499302834357804L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return needsCheck;
    }

    public boolean isBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499186870239273L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return background;
    }

    /**
     * Sets both fields directly, so unlike setTempFilePath it can leave tempPath and hasTempFile
     * on together. Passing false hides tempFilePath from getTempFilePath without clearing it.
     */
    public void setTempState(boolean z, String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(z, str, this, 498899107425838L).isSupported) {
            return;
        }
        this.hasTempFile = z;
        this.tempPath = str;
    }

    public boolean isLocal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499027956446764L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return local;
    }

    public String getRemark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499234114880044L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return remark;
    }

    public boolean isShareable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499259884684330L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return shareable;
    }

    public String getAppId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499122445728810L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return appId;
    }

    public boolean isResumable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499070906120238L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return resumable;
    }

    /**
     * 1 or 0 from the constructor's file-id check, unless setTaskType has stored another value.
     */
    public int getTaskType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499113855794216L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return taskType;
    }

    public boolean isMemoryOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499195460173867L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return memoryOnly;
    }

    public int getPriority() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499161100434987L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return priority;
    }

    public boolean isOffline() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499294244423210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return offline;
    }

    public String getExtraKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499362963900970L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraKey;
    }

    public boolean isLive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499285654488616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return live;
    }

    public int getCloudVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499199755141164L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cloudVersion;
    }

    public boolean isSecure() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499221229978153L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return secure;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498877632589353L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return errorCode;
    }

    public boolean isVip() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499225524945450L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return vip;
    }

    public String getSecondaryPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499337194096684L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return secondaryPath;
    }

    public boolean isReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499384438737455L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ready;
    }

    public String[] getMirrorUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498954942001707L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return mirrorUrls;
    }

    public boolean isUseStream() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499311424292398L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return useStream;
    }

    /**
     * Returns whatever prepareCache last stored, which may be expired or null; only prepareCache
     * refreshes it.
     */
    public ExpiringInfo getCache() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499148215533096L);
            if (result.isSupported) {
                return (ExpiringInfo) result.result;
            }
        }
        return cache;
    }

    public boolean isForceReuse() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498933467164718L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return forceReuse;
    }

    public boolean isSizeKnown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499178280304175L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sizeKnown;
    }

    public void setRemark(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499238409847341L).isSupported) {
            return;
        }
        this.remark = str;
    }

    public String getFileExt() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499019366512170L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileExt;
    }

    /**
     * Overrides the constructor's 0/1 choice, but does not rerun the download-type config check
     * that depends on it.
     */
    public void setTaskType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 499118150761513L).isSupported) {
            return;
        }
        this.taskType = i;
    }

    public int getFileType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499062316185644L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fileType;
    }

    public void setPriority(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 499165395402284L).isSupported) {
            return;
        }
        this.priority = i;
    }

    /**
     * Returns the raw field without the hasFileHash gate that getHashIfPresent applies.
     */
    public String getFileHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498993596707884L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileHash;
    }

    public void setExtraKey(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499367258868267L).isSupported) {
            return;
        }
        this.extraKey = str;
    }

    public long getStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498890517491244L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    /**
     * Logs every change of the cloud version before storing it.
     */
    public void setCloudVersion(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 499204050108461L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RuntimeFile", "setCloudVersion: " + i);
        }
        this.cloudVersion = i;
    }

    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499036546381358L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fileSize;
    }

    public void setErrorCode(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 498873337622056L).isSupported) {
            return;
        }
        this.errorCode = i;
    }

    public String getFileName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499242704814638L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileName;
    }

    /**
     * Stores the array reference as given. hasMirrorUrls then checks only its first element.
     */
    public void setMirrorUrls(String[] strArr) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(strArr, this, 498959236969004L).isSupported) {
            return;
        }
        this.mirrorUrls = strArr;
    }

    public String getSourceUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499345784031278L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sourceUrl;
    }

    public void setNeedsCheck(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499307129325101L).isSupported) {
            return;
        }
        this.needsCheck = z;
    }

    public HugeFileInfo getHugeInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499268474618924L);
            if (result.isSupported) {
                return (HugeFileInfo) result.result;
            }
        }
        return hugeInfo;
    }

    public void setBackground(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 499191165206570L).isSupported) {
            return;
        }
        this.background = z;
    }

    public boolean isAllowMobile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499096675924524L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return allowMobile;
    }

    public void setFileExt(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499023661479467L).isSupported) {
            return;
        }
        this.fileExt = str;
    }

    /**
     * The job passed to the constructor. Fields here are snapshots and are not refreshed from it.
     */
    public DownloadJob getSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499401618607147L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        return source;
    }

    public void setFileType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 499066611152941L).isSupported) {
            return;
        }
        this.fileType = i;
    }

    public String getTempPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 498920582262827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tempPath;
    }

    /**
     * Does not touch hasFileHash, so when that flag is false, getHashIfPresent still returns ""
     * after this call.
     */
    public void setFileHash(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 498997891675181L).isSupported) {
            return;
        }
        this.fileHash = str;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RuntimeManger", "KGDownloadKey downloadKey2FileInfo setFileHash：" + str);
        }
    }

    public long getDownloadedBytes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499169690369581L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return downloadedBytes;
    }

    /**
     * Changes only the local size. The job's total bytes, read at construction, stay as they were.
     */
    public void setFileSize(long j) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(j, this, 499040841348655L).isSupported) {
            return;
        }
        this.fileSize = j;
    }

    public String getMggKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499354373966376L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mggKey;
    }

    public void setFileName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499246999781935L).isSupported) {
            return;
        }
        this.fileName = str;
    }

    public long getTotalBytes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 499131035663404L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return totalBytes;
    }

    /**
     * Null until set here; the constructor does not fill it.
     */
    public void setSourceUrl(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 499350078998575L).isSupported) {
            return;
        }
        this.sourceUrl = str;
    }
}
