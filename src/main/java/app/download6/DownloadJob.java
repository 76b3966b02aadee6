/*
 * Holds the description and running status of one download request as plain fields. A single
 * positional constructor fixes most of them, and a smaller set changes later through setters. When
 * SwordSwitches.switches5 is non-null, nearly every getter and many setters first ask SwordProxy
 * for an override; a supported result replaces the field read or skips the write. A run of alias
 * getters near the end reads the same constructor slots under other names, so one stored value
 * answers to two getters. A last group of fields sits outside the constructor and keeps its Java
 * defaults until its plain setters run.
 */
package app.download6;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.downloadengine.HashSource;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.CloudVersion;
import com.zaltatro.common.filemanager.downloadengine.entity.SeedResourceType;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.protocol.ProtocolExtras;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A mutable holder that does not override equals or hashCode, so two jobs built from identical
 * arguments are still distinct keys in any hash-based collection.
 */
public class DownloadJob {
    /**
     * Only the constructor assigns startTime and most fields down to hashSource, and they have
     * getters but no setter in this class, so they stay fixed for the object's life; totalBytes,
     * priority, state, downloadedBytes, keepPartial and background are the exceptions that have
     * setters.
     */
    private long startTime;
    private long totalBytes;
    /**
     * Not among the constructor's arguments, so a new job reads 0 here until setSeedResourceType
     * runs.
     */
    @SeedResourceType
    private int seedResourceType;
    private String md5;
    private int pieceCount;
    private boolean overwrite;
    private String hashValue;
    private String tag;
    private String[] urls;
    private boolean encrypted;
    private FileHolder fileHolder;
    private boolean local;
    private String cdnHost;
    private String remoteUrl;
    private String encryptKey;
    private String sourceId;
    private String mimeType;
    private String userAgent;
    private boolean sliced;
    private boolean rangeAllowed;
    private String cacheDir;
    private String fileId;
    private String appId;
    private long mixId;
    private long fileSize;
    private boolean supportsRange;
    private boolean wifiOnly;
    private int priority;
    private String groupTag;
    private String channel;
    private int state;
    private long downloadedBytes;
    private boolean encryptDownload;
    private boolean keepPartial;
    private boolean background;
    private String fileNameTemplate;
    private boolean shared;
    private int errorCode;
    private String bizType;
    private boolean allowMobile;
    private String extra;
    private boolean flagged;
    private boolean completed;
    private boolean aborted;
    private boolean ready;
    private String signature;
    private boolean deleteOnFail;
    private int maxRetry;
    private int timeoutSec;
    @HashSource
    private int hashSource;
    private boolean paused;
    private boolean finished;
    /**
     * These explicit initializers equal the defaults Java gives any field. The constructor sets
     * none of these fields, nor paused, finished, cloudVersion, localPath, resumeOffset, tempName,
     * cancelled, protocol or verified, so a new job starts with all of them false, zero or null.
     */
    private boolean waiting = false;
    private int retryCount = 0;
    private int failCount = 0;
    private boolean started = false;
    /**
     * Like seedResourceType, it is outside the constructor and starts at 0 until setCloudVersion.
     */
    @CloudVersion
    private int cloudVersion;
    private String localPath;
    private long resumeOffset;
    private String segmentCount; // the KGFile channel both FileManager builders pass here
    private String tempName;
    private boolean cancelled;
    private ProtocolExtras protocol;
    private boolean verified;
    private int threadCount;
    private HugeFileInfo hugeInfo;

    /**
     * Arguments are positional and many share a type, so swapping two Strings, booleans or longs
     * still compiles and puts values in the wrong fields. The order also departs from field order:
     * hashSource comes right after pieceCount, and threadCount after keepPartial. Nothing is
     * validated or copied: nulls and negative sizes are stored as given, and urls is kept by
     * reference, so later writes into the caller's array show through getUrls.
     */
    public DownloadJob(long startTime, long totalBytes, String md5,
                       int pieceCount, int hashSource, boolean overwrite,
                       String hashValue, String tag, String[] urls, boolean encrypted,
                       FileHolder fileHolder, boolean local, String cdnHost, String remoteUrl,
                       String encryptKey, String sourceId, String mimeType, String userAgent,
                       boolean sliced, boolean rangeAllowed, String cacheDir, String fileId,
                       String appId, long mixId, long fileSize, boolean supportsRange,
                       boolean wifiOnly, int priority, String groupTag, String channel, int state,
                       long downloadedBytes, boolean encryptDownload, boolean keepPartial,
                       int threadCount, boolean background, String fileNameTemplate, boolean shared,
                       int errorCode, String bizType, boolean allowMobile, HugeFileInfo hugeInfo,
                       String extra, boolean flagged, String segmentCount, boolean completed,
                       boolean aborted, boolean ready, String signature, boolean deleteOnFail,
                       int maxRetry, int timeoutSec) {
        this.startTime = startTime;
        this.totalBytes = totalBytes;
        this.md5 = md5;
        this.pieceCount = pieceCount;
        this.hashSource = hashSource;
        this.overwrite = overwrite;
        this.hashValue = hashValue;
        this.tag = tag;
        this.urls = urls;
        this.encrypted = encrypted;
        this.fileHolder = fileHolder;
        this.local = local;
        this.cdnHost = cdnHost;
        this.remoteUrl = remoteUrl;
        this.encryptKey = encryptKey;
        this.sourceId = sourceId;
        this.mimeType = mimeType;
        this.userAgent = userAgent;
        this.sliced = sliced;
        this.rangeAllowed = rangeAllowed;
        this.cacheDir = cacheDir;
        this.fileId = fileId;
        this.appId = appId;
        this.mixId = mixId;
        this.fileSize = fileSize;
        this.supportsRange = supportsRange;
        this.wifiOnly = wifiOnly;
        this.priority = priority;
        this.groupTag = groupTag;
        this.channel = channel;
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.encryptDownload = encryptDownload;
        this.keepPartial = keepPartial;
        // The guard skips both the formatting and the boxing of the three varargs when
        // DebugLog.anyLogEnabled is false. The %s slots take mixId, encryptDownload and
        // keepPartial in that order. The log reads only parameters, so its place between the
        // assignments does not change what it prints.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugByFormat("RuntimeFile", "init JobForFile mixId:%s---encryption：%s,isEncryptDownload:%s", mixId, encryptDownload, keepPartial);
        this.threadCount = threadCount;
        this.background = background;
        this.fileNameTemplate = fileNameTemplate;
        this.shared = shared;
        this.errorCode = errorCode;
        this.bizType = bizType;
        this.allowMobile = allowMobile;
        this.hugeInfo = hugeInfo;
        this.extra = extra;
        this.flagged = flagged;
        this.segmentCount = segmentCount;
        this.completed = completed;
        this.aborted = aborted;
        this.ready = ready;
        this.signature = signature;
        this.deleteOnFail = deleteOnFail;
        this.maxRetry = maxRetry;
        this.timeoutSec = timeoutSec;
    }


    /**
     * Pattern shared by the proxied getters: with SwordSwitches.switches5 non-null,
     * SwordProxy.proxy0Arg receives this object and a per-method long id. If the returned result
     * reports isSupported, its result is cast and returned instead of the field. When switches5 is
     * null, no proxy call happens and the field is returned directly.
     */
    public long getStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2606 = SwordProxy.proxy0Arg(this, 499423093444136L);
            if (proxy2606.isSupported) {
                // Casting an Object to long unboxes it, so a supported proxy result must be a
                // Long; an Integer there throws ClassCastException and a null throws
                // NullPointerException.
                return (long) proxy2606.result;
            }
        }
        return startTime;
    }

    /**
     * Returns whatever setTotalBytes last stored, or the constructor value if no setter has run,
     * unless the proxy answers first.
     */
    public long getTotalBytes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2607 = SwordProxy.proxy0Arg(this, 499427388411433L);
            if (proxy2607.isSupported) {
                return (long) proxy2607.result;
            }
        }
        return totalBytes;
    }

    /**
     * Proxied setters use the same gate through proxy1Arg, with the new value passed first. A
     * supported result returns early, so the field keeps its old value and the matching getter
     * still reports the old one.
     */
    public void setTotalBytes(long totalBytes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(totalBytes, this, 499719446191661L).isSupported)
            return;
        this.totalBytes = totalBytes;
    }

    /**
     * getMusicHash calls this method, so an override here changes both results.
     */
    public String getMd5() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2608 = SwordProxy.proxy0Arg(this, 499431683378730L);
            if (proxy2608.isSupported) {
                return (String) proxy2608.result;
            }
        }
        return md5;
    }

    /**
     * Also the source of getQuality.
     */
    public int getPieceCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2609 = SwordProxy.proxy0Arg(this, 499435978346027L);
            if (proxy2609.isSupported) {
                // The int cast needs an Integer result from the proxy; a Long or null fails at
                // runtime.
                return (int) proxy2609.result;
            }
        }
        return pieceCount;
    }

    /**
     * Set from the constructor's sixth argument; there is no setter, so it is fixed at
     * construction.
     */
    public int getHashSource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2610 = SwordProxy.proxy0Arg(this, 499440273313324L);
            if (proxy2610.isSupported) {
                return (int) proxy2610.result;
            }
        }
        return hashSource;
    }

    /**
     * A boolean getter's proxy result must be a Boolean; a null unboxes into a
     * NullPointerException.
     */
    public boolean isOverwrite() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2611 = SwordProxy.proxy0Arg(this, 499736626061353L);
            if (proxy2611.isSupported) {
                return (boolean) proxy2611.result;
            }
        }
        return overwrite;
    }

    /**
     * Also the source of getFileHash.
     */
    public String getHashValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2612 = SwordProxy.proxy0Arg(this, 499444568280621L);
            if (proxy2612.isSupported) {
                return (String) proxy2612.result;
            }
        }
        return hashValue;
    }

    /**
     * Also the source of getMgg.
     */
    public String getTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2613 = SwordProxy.proxy0Arg(this, 499955669396524L);
            if (proxy2613.isSupported) {
                return (String) proxy2613.result;
            }
        }
        return tag;
    }

    /**
     * Hands out the stored array itself, not a copy, so a caller writing into it changes this
     * job's urls too. It is null if the constructor received null.
     */
    public String[] getUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2614 = SwordProxy.proxy0Arg(this, 499448863247918L);
            if (proxy2614.isSupported) {
                return (String[]) proxy2614.result;
            }
        }
        return urls;
    }

    public boolean isEncrypted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2615 = SwordProxy.proxy0Arg(this, 499453158215215L);
            if (proxy2615.isSupported) {
                return (boolean) proxy2615.result;
            }
        }
        return encrypted;
    }

    /**
     * Returns the same FileHolder reference the constructor received. A reference cast lets a null
     * proxy result pass through as null instead of failing.
     */
    public FileHolder getFileHolder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2616 = SwordProxy.proxy0Arg(this, 499457453183016L);
            if (proxy2616.isSupported) {
                return (FileHolder) proxy2616.result;
            }
        }
        return fileHolder;
    }

    public boolean isLocal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2617 = SwordProxy.proxy0Arg(this, 499461748150313L);
            if (proxy2617.isSupported) {
                return (boolean) proxy2617.result;
            }
        }
        return local;
    }

    public String getCdnHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2618 = SwordProxy.proxy0Arg(this, 499466043117610L);
            if (proxy2618.isSupported) {
                return (String) proxy2618.result;
            }
        }
        return cdnHost;
    }

    public String getRemoteUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2619 = SwordProxy.proxy0Arg(this, 499470338084907L);
            if (proxy2619.isSupported) {
                return (String) proxy2619.result;
            }
        }
        return remoteUrl;
    }

    public String getEncryptKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2620 = SwordProxy.proxy0Arg(this, 499779575734827L);
            if (proxy2620.isSupported) {
                return (String) proxy2620.result;
            }
        }
        return encryptKey;
    }

    /**
     * Also the source of getKey.
     */
    public String getSourceId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2621 = SwordProxy.proxy0Arg(this, 499478928019501L);
            if (proxy2621.isSupported) {
                return (String) proxy2621.result;
            }
        }
        return sourceId;
    }

    /**
     * Both getMusicName and getDisplayName call this method, so one override here changes all
     * three results.
     */
    public String getMimeType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2622 = SwordProxy.proxy0Arg(this, 499483222986798L);
            if (proxy2622.isSupported) {
                return (String) proxy2622.result;
            }
        }
        return mimeType;
    }

    /**
     * Also the source of getExt.
     */
    public String getUserAgent() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2623 = SwordProxy.proxy0Arg(this, 499487517954095L);
            if (proxy2623.isSupported) {
                return (String) proxy2623.result;
            }
        }
        return userAgent;
    }

    public boolean isSliced() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2624 = SwordProxy.proxy0Arg(this, 499491812921896L);
            if (proxy2624.isSupported) {
                return (boolean) proxy2624.result;
            }
        }
        return sliced;
    }

    public boolean isRangeAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2625 = SwordProxy.proxy0Arg(this, 499496107889193L);
            if (proxy2625.isSupported) {
                return (boolean) proxy2625.result;
            }
        }
        return rangeAllowed;
    }

    /**
     * Also the source of getBehavior.
     */
    public String getCacheDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2626 = SwordProxy.proxy0Arg(this, 499500402856490L);
            if (proxy2626.isSupported) {
                return (String) proxy2626.result;
            }
        }
        return cacheDir;
    }

    /**
     * Also the source of getModuleId.
     */
    public String getFileId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2627 = SwordProxy.proxy0Arg(this, 499504697823787L);
            if (proxy2627.isSupported) {
                return (String) proxy2627.result;
            }
        }
        return fileId;
    }

    /**
     * Also the source of getAlbumId.
     */
    public String getAppId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2628 = SwordProxy.proxy0Arg(this, 499508992791084L);
            if (proxy2628.isSupported) {
                return (String) proxy2628.result;
            }
        }
        return appId;
    }

    /**
     * The same mixId the constructor prints in the first slot of its debug log.
     */
    public long getMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2629 = SwordProxy.proxy0Arg(this, 499676496518187L);
            if (proxy2629.isSupported) {
                return (long) proxy2629.result;
            }
        }
        return mixId;
    }

    public long getFileSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2630 = SwordProxy.proxy0Arg(this, 499685086452781L);
            if (proxy2630.isSupported) {
                return (long) proxy2630.result;
            }
        }
        return fileSize;
    }

    public boolean isSupportsRange() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2631 = SwordProxy.proxy0Arg(this, 499513287758381L);
            if (proxy2631.isSupported) {
                return (boolean) proxy2631.result;
            }
        }
        return supportsRange;
    }

    public boolean isWifiOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2632 = SwordProxy.proxy0Arg(this, 499517582725678L);
            if (proxy2632.isSupported) {
                return (boolean) proxy2632.result;
            }
        }
        return wifiOnly;
    }

    /**
     * Also the source of getClassId.
     */
    public int getPriority() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2633 = SwordProxy.proxy0Arg(this, 499521877692975L);
            if (proxy2633.isSupported) {
                return (int) proxy2633.result;
            }
        }
        return priority;
    }

    /**
     * Unlike most setters here, it has no SwordProxy gate, so the write always lands. A proxy
     * override on getPriority can still hide the new value from both getPriority and getClassId.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getGroupTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2634 = SwordProxy.proxy0Arg(this, 499526172660776L);
            if (proxy2634.isSupported) {
                return (String) proxy2634.result;
            }
        }
        return groupTag;
    }

    public String getChannel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2635 = SwordProxy.proxy0Arg(this, 499530467628073L);
            if (proxy2635.isSupported) {
                return (String) proxy2635.result;
            }
        }
        return channel;
    }

    /**
     * Also the source of getBitrate.
     */
    public int getState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2636 = SwordProxy.proxy0Arg(this, 499534762595370L);
            if (proxy2636.isSupported) {
                return (int) proxy2636.result;
            }
        }
        return state;
    }

    /**
     * getBitrate reads this same field, so with switches5 null, setState(5) makes getState and
     * getBitrate both return 5; a supported proxy result leaves both at the old value.
     */
    public void setState(int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 499844000245290L).isSupported)
            return;
        this.state = state;
    }

    public long getDownloadedBytes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2637 = SwordProxy.proxy0Arg(this, 499539057562667L);
            if (proxy2637.isSupported) {
                return (long) proxy2637.result;
            }
        }
        return downloadedBytes;
    }

    /**
     * getEndTime reads this field too, so each progress update written here also moves what
     * getEndTime reports.
     */
    public void setDownloadedBytes(long downloadedBytes) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadedBytes, this, 499848295212587L).isSupported)
            return;
        this.downloadedBytes = downloadedBytes;
    }

    public boolean isEncryptDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2638 = SwordProxy.proxy0Arg(this, 499543352529964L);
            if (proxy2638.isSupported) {
                return (boolean) proxy2638.result;
            }
        }
        return encryptDownload;
    }

    /**
     * Starts as the constructor's keepPartial, the value the init log prints in its third slot;
     * setKeepPartial can replace it.
     */
    public boolean isKeepPartial() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2639 = SwordProxy.proxy0Arg(this, 499547647497261L);
            if (proxy2639.isSupported) {
                return (boolean) proxy2639.result;
            }
        }
        return keepPartial;
    }

    public void setKeepPartial(boolean keepPartial) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(keepPartial, this, 499856885147181L).isSupported)
            return;
        this.keepPartial = keepPartial;
    }

    /**
     * No setter exists, so the thread count stays at the constructor value unless the proxy
     * overrides this read.
     */
    public int getThreadCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyThreadCount = SwordProxy.proxy0Arg(this, 499573417301547L);
            if (proxyThreadCount.isSupported) {
                return (int) proxyThreadCount.result;
            }
        }
        return threadCount;
    }

    /** The file's free-for-ad value and audiobook fee value, carried from its KGFile (held; nothing reads them yet). */
    private int freeForAd;
    private int lbookFeeValue;

    /**
     * This setter and setLbookFeeValue write directly with no SwordProxy gate, and the class has
     * no getter for either field.
     */
    public void setFreeForAd(int freeForAd) {
        this.freeForAd = freeForAd;
    }

    public void setLbookFeeValue(int lbookFeeValue) {
        this.lbookFeeValue = lbookFeeValue;
    }

    /**
     * Unlike isBackground, this setter has no proxy gate. The stored value is also what
     * isPassiveCdn returns.
     */
    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2640 = SwordProxy.proxy0Arg(this, 499577712268844L);
            if (proxy2640.isSupported) {
                return (boolean) proxy2640.result;
            }
        }
        return background;
    }

    /**
     * Also the source of getQueueType.
     */
    public String getFileNameTemplate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2641 = SwordProxy.proxy0Arg(this, 499582007236141L);
            if (proxy2641.isSupported) {
                return (String) proxy2641.result;
            }
        }
        return fileNameTemplate;
    }

    public boolean isShared() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2642 = SwordProxy.proxy0Arg(this, 499586302203438L);
            if (proxy2642.isSupported) {
                return (boolean) proxy2642.result;
            }
        }
        return shared;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2643 = SwordProxy.proxy0Arg(this, 499590597170735L);
            if (proxy2643.isSupported) {
                return (int) proxy2643.result;
            }
        }
        return errorCode;
    }

    /**
     * Also the source of getFileName.
     */
    public String getBizType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2644 = SwordProxy.proxy0Arg(this, 499594892138536L);
            if (proxy2644.isSupported) {
                return (String) proxy2644.result;
            }
        }
        return bizType;
    }

    public boolean isAllowMobile() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2645 = SwordProxy.proxy0Arg(this, 499620661942318L);
            if (proxy2645.isSupported) {
                return (boolean) proxy2645.result;
            }
        }
        return allowMobile;
    }

    /**
     * Returns the constructor's HugeFileInfo reference unchanged, or null if none was given.
     */
    public HugeFileInfo getHugeInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2646 = SwordProxy.proxy0Arg(this, 499624956909615L);
            if (proxy2646.isSupported) {
                return (HugeFileInfo) proxy2646.result;
            }
        }
        return hugeInfo;
    }

    public String getExtra() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2647 = SwordProxy.proxy0Arg(this, 499405913574444L);
            if (proxy2647.isSupported) {
                return (String) proxy2647.result;
            }
        }
        return extra;
    }

    public boolean isFlagged() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2648 = SwordProxy.proxy0Arg(this, 499629251877416L);
            if (proxy2648.isSupported) {
                return (boolean) proxy2648.result;
            }
        }
        return flagged;
    }

    public boolean isCompleted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2649 = SwordProxy.proxy0Arg(this, 499642136779307L);
            if (proxy2649.isSupported) {
                return (boolean) proxy2649.result;
            }
        }
        return completed;
    }

    public boolean isAborted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2650 = SwordProxy.proxy0Arg(this, 499646431746604L);
            if (proxy2650.isSupported) {
                return (boolean) proxy2650.result;
            }
        }
        return aborted;
    }

    /**
     * Also the source of isPassive.
     */
    public boolean isReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2651 = SwordProxy.proxy0Arg(this, 499655021681198L);
            if (proxy2651.isSupported) {
                return (boolean) proxy2651.result;
            }
        }
        return ready;
    }

    public String getSignature() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2652 = SwordProxy.proxy0Arg(this, 499659316648495L);
            if (proxy2652.isSupported) {
                return (String) proxy2652.result;
            }
        }
        return signature;
    }

    public boolean isDeleteOnFail() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2653 = SwordProxy.proxy0Arg(this, 499474633052204L);
            if (proxy2653.isSupported) {
                return (boolean) proxy2653.result;
            }
        }
        return deleteOnFail;
    }

    public int getMaxRetry() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2654 = SwordProxy.proxy0Arg(this, 499633546844713L);
            if (proxy2654.isSupported) {
                return (int) proxy2654.result;
            }
        }
        return maxRetry;
    }

    public int getTimeoutSec() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2655 = SwordProxy.proxy0Arg(this, 499551942464558L);
            if (proxy2655.isSupported) {
                return (int) proxy2655.result;
            }
        }
        return timeoutSec;
    }

    public boolean isPaused() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2656 = SwordProxy.proxy0Arg(this, 499556237431855L);
            if (proxy2656.isSupported) {
                return (boolean) proxy2656.result;
            }
        }
        return paused;
    }

    /**
     * paused starts false. A supported proxy result on this setter leaves it unchanged, so
     * isPaused keeps returning the earlier state.
     */
    public void setPaused(boolean paused) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(paused, this, 499560532399656L).isSupported)
            return;
        this.paused = paused;
    }

    public boolean isFinished() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2657 = SwordProxy.proxy0Arg(this, 499964259331118L);
            if (proxy2657.isSupported) {
                return (boolean) proxy2657.result;
            }
        }
        return finished;
    }

    public void setFinished(boolean finished) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(finished, this, 499968554298415L).isSupported)
            return;
        this.finished = finished;
    }

    public boolean isWaiting() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2658 = SwordProxy.proxy0Arg(this, 499414503509038L);
            if (proxy2658.isSupported) {
                return (boolean) proxy2658.result;
            }
        }
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(waiting, this, 499418798476335L).isSupported)
            return;
        this.waiting = waiting;
    }

    public int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2659 = SwordProxy.proxy0Arg(this, 499715151224364L);
            if (proxy2659.isSupported) {
                return (int) proxy2659.result;
            }
        }
        return retryCount;
    }

    /**
     * Stores any int, negative included. retryCount and maxRetry sit side by side here, but any
     * comparison between them is left to callers.
     */
    public void setRetryCount(int retryCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(retryCount, this, 499693676387375L).isSupported)
            return;
        this.retryCount = retryCount;
    }

    public int getFailCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2660 = SwordProxy.proxy0Arg(this, 499706561289770L);
            if (proxy2660.isSupported) {
                return (int) proxy2660.result;
            }
        }
        return failCount;
    }

    /**
     * The annotation's lower bound is the int minimum, and it sets no upper bound, so lint accepts
     * every int value here.
     */
    public void setFailCount(@IntRange(from = Integer.MIN_VALUE) int failCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(failCount, this, 499697971355176L).isSupported)
            return;
        this.failCount = failCount;
    }

    public boolean isStarted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2661 = SwordProxy.proxy0Arg(this, 499710856257067L);
            if (proxy2661.isSupported) {
                return (boolean) proxy2661.result;
            }
        }
        return started;
    }

    public void setStarted(boolean started) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(started, this, 499702266322473L).isSupported)
            return;
        this.started = started;
    }

    /**
     * Returns 0 on a new job until setCloudVersion stores a value.
     */
    public int getCloudVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2662 = SwordProxy.proxy0Arg(this, 499564827366953L);
            if (proxy2662.isSupported) {
                return (int) proxy2662.result;
            }
        }
        return cloudVersion;
    }

    public void setCloudVersion(int cloudVersion) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cloudVersion, this, 499569122334250L).isSupported)
            return;
        this.cloudVersion = cloudVersion;
    }


    public String getLocalPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2663 = SwordProxy.proxy0Arg(this, 499929899592238L);
            if (proxy2663.isSupported) {
                return (String) proxy2663.result;
            }
        }
        return localPath;
    }

    public void setLocalPath(String localPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(localPath, this, 499934194559535L).isSupported)
            return;
        this.localPath = localPath;
    }

    /**
     * Starts at 0 and is a separate field from offset; setResumeOffset and setOffset each change
     * only their own field.
     */
    public long getResumeOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2664 = SwordProxy.proxy0Arg(this, 499972849266216L);
            if (proxy2664.isSupported) {
                return (long) proxy2664.result;
            }
        }
        return resumeOffset;
    }

    public void setResumeOffset(long resumeOffset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resumeOffset, this, 499977144233513L).isSupported)
            return;
        this.resumeOffset = resumeOffset;
    }

    /**
     * Typed as a String and returned exactly as passed to the constructor; there is no setter.
     */
    public String getSegmentCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2665 = SwordProxy.proxy0Arg(this, 499637841812010L);
            if (proxy2665.isSupported) {
                return (String) proxy2665.result;
            }
        }
        return segmentCount;
    }

    public boolean isCancelled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2666 = SwordProxy.proxy0Arg(this, 499667906583593L);
            if (proxy2666.isSupported) {
                return (boolean) proxy2666.result;
            }
        }
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cancelled, this, 499672201550890L).isSupported)
            return;
        this.cancelled = cancelled;
    }

    public String getTempName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2667 = SwordProxy.proxy0Arg(this, 499612072007724L);
            if (proxy2667.isSupported) {
                return (String) proxy2667.result;
            }
        }
        return tempName;
    }

    public void setTempName(String tempName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tempName, this, 499616366975021L).isSupported)
            return;
        this.tempName = tempName;
    }

    /**
     * Null on a new job until setProtocol runs; callers must handle that before dereferencing.
     */
    public ProtocolExtras getProtocol() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2668 = SwordProxy.proxy0Arg(this, 499603482073130L);
            if (proxy2668.isSupported) {
                return (ProtocolExtras) proxy2668.result;
            }
        }
        return protocol;
    }

    public void setProtocol(ProtocolExtras protocol) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(protocol, this, 499607777040427L).isSupported)
            return;
        this.protocol = protocol;
    }

    public boolean isVerified() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2669 = SwordProxy.proxy0Arg(this, 499947079461930L);
            if (proxy2669.isSupported) {
                return (boolean) proxy2669.result;
            }
        }
        return verified;
    }

    public void setVerified(boolean verified) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(verified, this, 499951374429227L).isSupported)
            return;
        this.verified = verified;
    }

    /**
     * Returns 0 until setSeedResourceType runs, since the constructor leaves this field alone.
     */
    public int getSeedResourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2670 = SwordProxy.proxy0Arg(this, 499938489527336L);
            if (proxy2670.isSupported) {
                return (int) proxy2670.result;
            }
        }
        return seedResourceType;
    }

    public void setSeedResourceType(int seedResourceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(seedResourceType, this, 499942784494633L).isSupported)
            return;
        this.seedResourceType = seedResourceType;
    }

    /*
     * The request's song values under the names the job side (DownloadQueue, FileManager logs,
     * BatchAuthBuyProtocol, DownloadJobManager) reads them. FileManager builds the request from the
     * KGFile with the music name in the mimeType slot, the behavior in cacheDir, the album id in
     * appId, the class id in priority and the source file name in bizType.
     */
    public String getMusicName() {
        // Goes through the proxied getMimeType rather than reading the field, so a SwordProxy
        // override of getMimeType applies here too. getDisplayName reads the same slot the same
        // way.
        return getMimeType();
    }

    /** The name shown in logs: the music name. */
    public String getDisplayName() {
        // Gives the same result as getMusicName, since both call getMimeType.
        return getMimeType();
    }

    /**
     * Reads the bizType slot through getBizType, so its proxy gate applies here as well.
     */
    public String getFileName() {
        return getBizType();
    }

    /**
     * Reads the cacheDir slot, which has no setter, so the value is fixed at construction.
     */
    public String getBehavior() {
        return getCacheDir();
    }

    /**
     * Reads the appId slot through its proxied getter.
     */
    public String getAlbumId() {
        return getAppId();
    }

    /**
     * Moves with setPriority, which skips the proxy gate; with switches5 null, setPriority(3)
     * makes this return 3.
     */
    public int getClassId() {
        return getPriority();
    }

    /** The file hash (the normalized hash FileManager passes in the hashValue slot). */
    public String getFileHash() {
        // The hashValue slot has no setter, so this value is fixed at construction.
        return getHashValue();
    }

    /** The mgg hash (tag slot). */
    public String getMgg() {
        // Fixed at construction as well, since tag has no setter.
        return getTag();
    }

    /** The lower-case music hash (md5 slot). */
    public String getMusicHash() {
        // Reads the md5 field through getMd5, so it can differ from the stored md5 only while that
        // getter's proxy answers.
        return getMd5();
    }

    /** The file key (sourceId slot). */
    public String getKey() {
        // The sourceId slot is a constructor argument only.
        return getSourceId();
    }

    /** The quality type (pieceCount slot). */
    public int getQuality() {
        // pieceCount has no setter, so the quality cannot change after construction unless the
        // proxy overrides getPieceCount.
        return getPieceCount();
    }

    /** The file's ext name (userAgent slot). */
    public String getExt() {
        // Fixed at construction, read through the proxied getUserAgent.
        return getUserAgent();
    }

    /** The queue type the request goes to (fileNameTemplate slot; it names the queue). */
    public String getQueueType() {
        // Fixed at construction; getFileNameTemplate has no setter.
        return getFileNameTemplate();
    }

    /** The passive-mode flag (ready slot). */
    public boolean isPassive() {
        // The ready slot is a constructor argument with no setter.
        return isReady();
    }

    /** The passive-CDN flag FileManager sets through setBackground. */
    public boolean isPassiveCdn() {
        // Because setBackground writes without a gate, setBackground(true) makes this return true
        // unless isBackground's proxy answers first.
        return isBackground();
    }

    /** The bitrate (state slot). */
    public int getBitrate() {
        // Shares its field with getState, so a status written through setState also changes this
        // result.
        return getState();
    }

    /** The module (fileId slot). */
    public String getModuleId() {
        // Reads the fileId slot through getFileId.
        return getFileId();
    }

    /** The file's update time (downloadedBytes slot). */
    public long getEndTime() {
        // Moves with every setDownloadedBytes call, since both read the same field.
        return getDownloadedBytes();
    }


    /**
     * What the job manager reads off a request beside the constructor slots: none of them is a
     * constructor argument, so they hold their defaults until their setters run.
     */
    private int downloadType;
    private String entrance;
    private String keyInfo;
    /**
     * The setters accept any pair, so offset may exceed endOffset; keeping them in order is the
     * caller's job.
     */
    private long offset;
    private long endOffset;
    private String sceneId;
    private boolean recorded;

    /** The download type (20 marks a listen download, whose details overwrite the task's). */
    public int getDownloadType() {
        // Like every accessor in this last block, it reads the field directly with no SwordProxy
        // gate, and it returns 0 until setDownloadType runs.
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        // Stores any int unchecked.
        this.downloadType = downloadType;
    }

    /** The entrance the listen download stat reports. */
    public String getEntrance() {
        // Null on a new job until setEntrance runs.
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /** The crypt (key) info handed to the task with the hashes. */
    public String getKeyInfo() {
        // Kept apart from the constructor's encryptKey; the two fields are independent and neither
        // setter touches the other.
        return keyInfo;
    }

    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }

    /** The byte range to fetch: start offset. */
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        // Writes only offset; endOffset and resumeOffset are unaffected.
        this.offset = offset;
    }

    /** The byte range to fetch: end offset. */
    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        // Writes only endOffset; it is not checked against offset.
        this.endOffset = endOffset;
    }

    /** The scene id the listen download stat reports. */
    public String getSceneId() {
        // Null until setSceneId runs.
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /** Whether the download trace of the request has been recorded. */
    public boolean isRecorded() {
        // Returns false on a new job until setRecorded(true) is called.
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        // A plain write with no gate; passing false clears the flag again.
        this.recorded = recorded;
    }
}
