/*
 * Resolves the download URLs and file metadata for one song and keeps them for the downloader,
 * which reads them through the KGUrlMaker getters. configure starts one asynchronous UrlRequestor
 * lookup on the TaskExecutor. Its worker hands the result, or null on an exception, to
 * onUrlInfoReceived, which fills ranges, the URL list, hashes, the file key and quality, writes
 * these to the download and file tables, and notifies the callback. The requesting flag turns a
 * second configure into a no-op until that result arrives, and isFinished treats the URL list as
 * usable for one hour after the request time. Every method first offers the call to SwordProxy;
 * when the switch is set and the proxy reports the call as supported, the method returns the
 * proxy's result or skips its own body.
 */
package com.zaltatro.common.filemanager.job;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.EntireHashInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.filemanager.protocol.ProtocolExtras;
import com.zaltatro.common.filemanager.protocol.SongUrlInfoBase;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.BitrateUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.download.db.DownloadInfoDao;
import app.lorrerel.LorreRelPartDao;

import java.util.ArrayList;

/**
 * Field names do not always match what they hold: the constructor stores protocol values under
 * other names, and configure and createDownloadRequestor pass them back to UrlRequestor under
 * their protocol names, so trace a field through both before reusing it.
 */
public class SongUrlMaker extends KGUrlMaker {
    /**
     * Two positions from the last result: index 0 from getPosition(true), index 1 from
     * getPosition(false). getRanges returns this same array object, so each new result overwrites
     * what callers already hold.
     */
    private long[] ranges;
    private boolean allowBackup;
    private String cdnHost;
    /**
     * Set from the result's getSampleRate; a value above 0 is what enables the hash and file key
     * rename in onUrlInfoReceived.
     */
    private int checkHash;
    private EntireHashInfo entireHashInfo;
    private String extraKey;
    private String extraTag;
    private PlayInfo2 feeOption;
    /**
     * Replaced by the result's getHash2 when checkHash is positive, then written to both tables
     * and used to pick the request hash.
     */
    private String fileHash;
    /**
     * Can become null after a rename in onUrlInfoReceived when no replacement hash is available.
     */
    private String fileKey;
    private boolean fixedQuality;
    private boolean fromCache;
    private HashOffset hashOffset;
    private boolean isCached;
    private boolean isDownload;
    private boolean isNewFile;
    private boolean isQualityRenamed;
    private boolean isRetry;
    private boolean isVipSong;
    private boolean lowPriority;
    private String musicHash;
    private boolean needsRefresh;
    private int priority;
    private AudioQuality quality;
    private boolean rangeRequest;
    private long requestMillis;
    private long requestNanoTime;
    private ProtocolExtras requestConfig;
    private String requestTag;
    private int retryCount;
    /**
     * Written inside synchronized methods and also volatile; it is true from configure until
     * onUrlInfoReceived runs, and it blocks overlapping requests.
     */
    private volatile boolean requesting;
    private String sourceName;
    private ArrayList<String> urlList;
    /**
     * validInfo only ever holds a result whose isFailed() is false, and configure clears it;
     * songUrlInfo keeps the last non-null result, failed or not, and configure leaves it in place.
     */
    private CommNetSongUrlInfo validInfo;
    private CommNetSongUrlInfo songUrlInfo;

    /**
     * Filled from the result's getFileId and returned by getFileName.
     */
    private String playUrl;

    public boolean isQualityRenamed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507467567309353L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.isQualityRenamed;
    }

    public void setCdnHost(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 507304358549547L).isSupported) {
            return;
        }
        this.cdnHost = str;
    }

    public void setFileHash(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 507325833386536L).isSupported) {
            return;
        }
        this.fileHash = str;
    }

    public void setSourceName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 507334423321130L).isSupported) {
            return;
        }
        this.sourceName = str;
    }

    public void setPriority(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 507291473647656L).isSupported) {
            return;
        }
        this.priority = i;
    }

    public void setAllowBackup(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507330128353833L).isSupported) {
            return;
        }
        this.allowBackup = z;
    }

    /**
     * Any int is accepted; the value is forwarded to UrlRequestor.setPatchAdFee and is not counted
     * down here.
     */
    public void setRetryCount(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 507295768614953L).isSupported) {
            return;
        }
        this.retryCount = i;
    }

    public void setFixedQuality(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507347308223021L).isSupported) {
            return;
        }
        this.fixedQuality = z;
    }

    public void setFromCache(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507300063582250L).isSupported) {
            return;
        }
        this.fromCache = z;
    }

    public void setRequestTag(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 507343013255724L).isSupported) {
            return;
        }
        this.requestTag = str;
    }

    /**
     * The trailing protocol parameters land in fields with other names: patchAdType in priority,
     * first in fromCache, patchAdFee in retryCount, freePart in lowPriority, parentId in extraTag
     * and deprecatedAlbumId in extraKey. j becomes startOffset, the key later used for both table
     * updates. The defaults assigned in the first lines are overwritten by these arguments.
     */
    public SongUrlMaker(long j, String str, String str2, String str3, AudioQuality audioQuality, String str4, boolean z, boolean z2, KGUrlMaker.IUrlMakerCallback callback, PlayInfo2 playInfo, boolean z3, boolean z4, boolean z5, String str5, boolean z6, ProtocolExtras requestConfig, String cdnHost, boolean rangeRequest, int patchAdType, boolean first, int patchAdFee, boolean freePart, String parentId, String deprecatedAlbumId) {
        this.ranges = new long[2];
        this.urlList = null;
        this.requesting = false;
        this.requestNanoTime = 0;
        this.requestMillis = 0;
        this.priority = 0;
        this.fromCache = false;
        this.isDownload = false;
        this.retryCount = 0;
        this.startOffset = j;
        this.musicHash = str;
        this.sourceName = str2;
        this.fileKey = str3;
        this.quality = audioQuality;
        this.fileHash = str4;
        this.urlList = new ArrayList<>();
        this.allowBackup = z;
        this.isNewFile = z2;
        this.callback = callback;
        this.requestTag = str5;
        this.extraKey = deprecatedAlbumId;
        // A null playInfo throws when report logging is enabled; otherwise a disabled "play"
        // option with an empty source and key is used, so feeOption is never null after
        // construction.
        if (playInfo == null) {
            if (DebugLog.getReportLogEnabled()) {
                throw new NullPointerException("feeOption can not be null");
            }
            PlayInfo2 playInfo2 = new PlayInfo2();
            this.feeOption = playInfo2;
            playInfo2.setAction("play").setEnabled(false).setSource("").setKey("");
        } else {
            this.feeOption = playInfo;
        }
        this.isVipSong = z3;
        this.isCached = z4;
        this.isRetry = z5;
        this.fixedQuality = z6;
        this.lowPriority = freePart;
        this.requestConfig = requestConfig;
        this.cdnHost = cdnHost;
        this.rangeRequest = rangeRequest;
        this.priority = patchAdType;
        this.fromCache = first;
        this.extraTag = parentId;
        this.retryCount = patchAdFee;
    }

    /**
     * The configure worker calls this with z false, which notifies the callback; z true instead
     * restarts the one-hour freshness window. A null result only clears requesting and takes those
     * two branches, leaving all held values as they were.
     */
    public synchronized void onUrlInfoReceived(CommNetSongUrlInfo commNetSongUrlInfo, boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(commNetSongUrlInfo, Boolean.valueOf(z), this, 507428912603176L).isSupported) {
            return;
        }
        // Cleared first, so a later configure can start even when the result is null.
        this.requesting = false;
        if (commNetSongUrlInfo != null) {
            this.songUrlInfo = commNetSongUrlInfo;
            // This block runs only when isFailed() is false. Only then does validInfo get set,
            // and getRequestPath, getRequestHost, getRequestType and getToken read from it.
            if (!commNetSongUrlInfo.isFailed()) {
                this.validInfo = commNetSongUrlInfo;
                // A tracker result is cached only when the info has a non-empty hash2 and a
                // nonzero tracker status.
                if (!TextUtils.isEmpty(commNetSongUrlInfo.getHash2()) && commNetSongUrlInfo.getTrackerStatus() != 0) {
                    TrackerInfoCache.getInstance().putTrackerResult(new TrackerResult(commNetSongUrlInfo.getHash2(), commNetSongUrlInfo.getExtName(), commNetSongUrlInfo.getBitrate()));
                }
                // Play flag 11 with a hash offset stores that offset, tagged with this song's
                // musicHash and the fee option's offset as mix id.
                if (commNetSongUrlInfo.getPlayFlag() == 11 && commNetSongUrlInfo.getHashOffset() != null) {
                    commNetSongUrlInfo.getHashOffset().setMusicHash(this.musicHash);
                    PlayInfo2 playInfo2 = this.feeOption;
                    if (playInfo2 != null) {
                        commNetSongUrlInfo.getHashOffset().setMixId(this.feeOption.offset);
                    }
                    LorreRelPartDao.insertHashOffset(commNetSongUrlInfo.getHashOffset());
                }
            }
            // These two quality levels force the extension before getFileExt is copied into url
            // below, so the override reaches both url and the file table.
            AudioQuality audioQuality = this.quality;
            if (audioQuality == AudioQuality.QUALITY_VIPER_MASTERTAPE) {
                commNetSongUrlInfo.setFileExt("wav");
            } else if (audioQuality == AudioQuality.QUALITY_VIPER_HIFI) {
                commNetSongUrlInfo.setFileExt("flac");
            }
            // Result values go into inherited fields: file size to endOffset, bit rate to
            // bytesDone, extension to url, and song id to fileLength. The bitrate repair and the
            // log lines below read them under these names.
            this.endOffset = commNetSongUrlInfo.getFileSize();
            this.bytesDone = commNetSongUrlInfo.getBitRate();
            this.url = commNetSongUrlInfo.getFileExt();
            this.fileLength = commNetSongUrlInfo.getSongId();
            long[] jArr = this.ranges;
            jArr[0] = commNetSongUrlInfo.getPosition(true);
            jArr[1] = commNetSongUrlInfo.getPosition(false);
            // derive a missing bitrate from file size and duration
            if (commNetSongUrlInfo.getHashOffset() == null && this.bytesDone == 0 && this.endOffset > 0 && this.fileLength >= 30000 && PlayConfigUtil.instance.isSafeAllowed("fixTrackerBitRate0")) {
                long j = (this.endOffset * 8000) / this.fileLength;
                if (BitrateUtil.isValidBitrate((int) j)) {
                    this.bytesDone = j;
                }
            }
            // The list is rebuilt on every non-null result with the primary URL first and the
            // backups after it. getSignature therefore returns the primary whenever one was
            // present, and getBackupUrls returns the primary and the backups together.
            this.urlList.clear();
            if (!TextUtils.isEmpty(commNetSongUrlInfo.getUrl())) {
                this.urlList.add(commNetSongUrlInfo.getUrl());
            }
            if (!(commNetSongUrlInfo.getBackupUrls() == null || commNetSongUrlInfo.getBackupUrls().isEmpty())) {
                this.urlList.addAll(commNetSongUrlInfo.getBackupUrls());
            }
            this.playUrl = commNetSongUrlInfo.getFileId();
            setCheckHash(commNetSongUrlInfo.getSampleRate());
            // Stays null unless a rename below happens; this value, not fileKey, is what both
            // tables receive.
            String newFileKey = null;
            if (commNetSongUrlInfo.getSampleRate() > 0) {
                if (!TextUtils.isEmpty(commNetSongUrlInfo.getHash2())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("UrlRequestor", "setNetSongUrlInfo fileKey:" + this.fileKey + ",fileHash:" + commNetSongUrlInfo.getHash2());
                    }
                    // The whole key is lowercased, and each occurrence of the old fileHash is
                    // replaced. A key containing "force" takes hash2; any other key takes stdHash
                    // if present. With neither, renamedKey is null, which differs from the
                    // non-empty key, so fileKey becomes null and newFileKey stays null. Example:
                    // key "abc-128" with fileHash "ABC" and stdHash "def" becomes "def-128".
                    if (!TextUtils.isEmpty(this.fileKey) && !TextUtils.isEmpty(this.fileHash)) {
                        String renamedKey;
                        if (this.fileKey.contains("force")) {
                            renamedKey = this.fileKey.toLowerCase().replace(this.fileHash.toLowerCase(), commNetSongUrlInfo.getHash2().toLowerCase());
                        } else if (!TextUtils.isEmpty(commNetSongUrlInfo.getStdHash())) {
                            renamedKey = this.fileKey.toLowerCase().replace(this.fileHash.toLowerCase(), commNetSongUrlInfo.getStdHash().toLowerCase());
                        } else {
                            renamedKey = null;
                        }
                        if (!TextUtils.equals(renamedKey, this.fileKey)) {
                            PlayerLogger.logInfo("UrlRequestor", "rename fileKey:" + this.fileKey + ",newKey:" + renamedKey);
                            this.fileKey = renamedKey;
                            newFileKey = renamedKey;
                        }
                    }
                    // fileHash is replaced even when the key was not renamed, so both tables
                    // receive the new hash.
                    this.fileHash = commNetSongUrlInfo.getHash2();
                }
                if (commNetSongUrlInfo.getFileSize() > 0) {
                    this.endOffset = commNetSongUrlInfo.getFileSize();
                }
            }
            // Set from every non-null result, so the flag reflects only the latest one.
            setQualityRenamed(commNetSongUrlInfo.isEncrypted());
            // An encrypted result switches quality to the one named by getPath. The old type is
            // read through getQuality before setQuality runs, so the key's "-old-" segment can be
            // swapped for "-new-"; going from type A to type B turns "name-A-tail" into
            // "name-B-tail". Without that segment the key is only lowercased, and an empty fileKey
            // ends up null.
            if (commNetSongUrlInfo.isEncrypted()) {
                AudioQuality fromString = AudioQuality.fromName(commNetSongUrlInfo.getPath());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UrlRequestor", "rename fileKey newQuality:" + fromString.getType() + ", getQualityType: " + getQuality());
                }
                if (!TextUtils.isEmpty(this.fileKey)) {
                    newFileKey = this.fileKey.toLowerCase().replace("-" + getQuality().getType() + "-", "-" + fromString.getType() + "-");
                }
                PlayerLogger.logInfo("UrlRequestor", "rename fileKey:" + this.fileKey + ",newKey:" + newFileKey);
                this.fileKey = newFileKey;
                setQuality(AudioQuality.fromName(commNetSongUrlInfo.getPath()));
            }
            this.hashOffset = commNetSongUrlInfo.getHashOffset();
            this.entireHashInfo = commNetSongUrlInfo.getEntireHash();
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTrace("SongUrlMaker_saveMggKey");
            }
            // The key pair is stored only when both the download key and the encryption key are
            // non-empty.
            if (!(TextUtils.isEmpty(commNetSongUrlInfo.getDownloadKey()) || TextUtils.isEmpty(commNetSongUrlInfo.getEncKey()))) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UrlRequestor", "saveMggKey: " + commNetSongUrlInfo.getDownloadKey());
                }
                MggKeyManager.INSTANCE.saveMggKey(commNetSongUrlInfo.getDownloadKey(), commNetSongUrlInfo.getEncKey());
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.endTrace("SongUrlMaker_saveMggKey");
            }
            // Both updates are keyed by startOffset and pass newFileKey, which is null unless a
            // rename happened. A return below 1 from either one is logged below as
            // updateFileDaoFail.
            int updateDownloadInfo = DownloadInfoDao.updateInfo(getStartOffset(), commNetSongUrlInfo.getUrl(), this.fileHash, newFileKey, commNetSongUrlInfo.getFileSize(), 0L);
            // The file table also gets the volume gain, stdHash time, download key and the current
            // quality type, which already reflects any encrypted-quality switch above.
            int updateFileItem = KGFileDao.updateFileFields(getStartOffset(), commNetSongUrlInfo.getBitRate(), commNetSongUrlInfo.getSongId(), commNetSongUrlInfo.getFileSize(), commNetSongUrlInfo.getFileExt(), this.fileHash, newFileKey, commNetSongUrlInfo.getVolumeGain(), commNetSongUrlInfo.getStdHashTime(), commNetSongUrlInfo.getDownloadKey(), this.quality.getType());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UrlRequestor", "SongUrlMaker fileHash:" + this.fileHash + ",fileSize:" + this.endOffset + ",fileKey:" + this.fileKey + ",updateDownloadInfo:" + updateDownloadInfo + ",updateFileItem:" + updateFileItem + ",getVolumeGain:" + commNetSongUrlInfo.getVolumeGain() + ",behavior:" + this.feeOption.action + ", stdHashTime: " + commNetSongUrlInfo.getStdHashTime());
                if (commNetSongUrlInfo.getStdHash() == null || !commNetSongUrlInfo.getStdHash().equalsIgnoreCase(this.musicHash)) {
                    DebugLog.logErrorPair("UrlRequestor", commNetSongUrlInfo.getStdHash() + "-StdHash is Not the same to musicHash-" + this.musicHash);
                } else {
                    DebugLog.logDebugPair("UrlRequestor", "StdHash is the same to musicHash");
                }
            }
            if (updateDownloadInfo < 1 || updateFileItem < 1) {
                PlayerLogger.logPlayerEvent("updateFileDaoFail", this.sourceName + "-download:" + updateDownloadInfo + ",file:" + updateFileItem + ",isDownload:" + z + ",checkHash:" + commNetSongUrlInfo.getSampleRate() + ",hash:" + this.fileHash + ",size:" + this.endOffset);
            }
            // Only in the master process, and only for a "play" option with a positive duration,
            // are the queue's quality map and clip info updated, keyed by the fee option's offset.
            // The quality map update also needs the updateQualityMap config switch.
            if (AppState.isMasterProcess() && this.feeOption != null && commNetSongUrlInfo.getDurationMs() > 0 && "play".equals(this.feeOption.action) && PlayConfigUtil.instance.isSafeAllowed("updateQualityMap")) {
                DraneRaQueueManager.INSTANCE.updateQualityMapByMixId(this.feeOption.offset, commNetSongUrlInfo.getDurationMs());
            }
            if (AppState.isMasterProcess() && this.feeOption != null && commNetSongUrlInfo.getClipInfo() != null && commNetSongUrlInfo.getDurationMs() > 0 && "play".equals(this.feeOption.action)) {
                DraneRaQueueManager.INSTANCE.updateClipInfo(this.feeOption.offset, commNetSongUrlInfo.getClipInfo());
            }
        }
        // Timestamps are refreshed only when z is true; the configure path keeps the values it
        // stamped when the request started.
        if (z) {
            this.requestNanoTime = System.nanoTime();
            this.requestMillis = System.currentTimeMillis();
        }
        if (!z && this.callback != null) {
            this.callback.onUpdate(getStartOffset(), this.isDownload);
        }
        PlayInfo2 playInfo22 = this.feeOption;
        // A volume gain broadcast for a "play" option needs a non-null result, a non-empty
        // fileHash, a gain other than the string "0" and volume balance allowed in preferences; it
        // carries hash2 and the gain.
        if (!(playInfo22 == null || commNetSongUrlInfo == null || TextUtils.isEmpty(this.fileHash) || !"play".equals(playInfo22.action) || TextUtils.equals(commNetSongUrlInfo.getVolumeGain(), "0") || !DefaultPrefs.getInstance().isVolumeBalanceAllowed())) {
            Intent kGIntent = new KGIntent("com.zaltatro.android.action.update_volume_gain");
            kGIntent.putExtra("hash", commNetSongUrlInfo.getHash2());
            kGIntent.putExtra("volume", commNetSongUrlInfo.getVolumeGain());
            BroadcastUtils.sendBroadcast(kGIntent);
        }
    }

    public void setLowPriority(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507287178679855L).isSupported) {
            return;
        }
        this.lowPriority = z;
    }

    public void setQualityRenamed(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507471862276650L).isSupported) {
            return;
        }
        this.isQualityRenamed = z;
    }

    public void setQuality(AudioQuality audioQuality) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioQuality, this, 507338718288427L).isSupported) {
            return;
        }
        this.quality = audioQuality;
    }

    public void setRequestConfig(ProtocolExtras requestConfig) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(requestConfig, this, 507308653516844L).isSupported) {
            return;
        }
        this.requestConfig = requestConfig;
    }

    public void setCheckHash(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 507351603190318L).isSupported) {
            return;
        }
        this.checkHash = i;
    }

    public void setNeedsRefresh(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 507450387439661L).isSupported) {
            return;
        }
        this.needsRefresh = z;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public synchronized boolean configure(boolean z, boolean z2) {
        String str;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(Boolean.valueOf(z), Boolean.valueOf(z2), this, 507398847831593L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (this.requesting) {
            return false;
        }
        this.urlList.clear();
        this.playUrl = null;
        this.validInfo = null;
        this.hashOffset = null;
        this.entireHashInfo = null;
        this.isDownload = z2;
        this.requesting = true;
        this.requestNanoTime = System.nanoTime();
        this.requestMillis = System.currentTimeMillis();
        PlayInfo2 playInfo2 = this.feeOption;
        // Hash choice: fee quality 20 asks with fileHash and 28 with musicHash. Otherwise low
        // quality, fixed quality or lowPriority use musicHash, and anything else uses fileHash.
        // getRequestHash follows the same rules but also maps 33 to musicHash.
        if (playInfo2 != null && playInfo2.quality == 20) {
            str = this.fileHash;
        } else if (playInfo2 == null || playInfo2.quality != 28) {
            str = (this.quality == AudioQuality.QUALITY_LOW || this.fixedQuality || this.lowPriority) ? this.musicHash : this.fileHash;
        } else {
            str = this.musicHash;
        }
        // The renamed fields go back under their protocol names: priority as patch ad type,
        // retryCount as patch ad fee, fromCache as VIP audiobook, lowPriority as free part,
        // extraTag as type id and needsRefresh as need-PCDN.
        final UrlRequestor urlRequestor = new UrlRequestor(str, this.sourceName, this.quality.getType(), this.allowBackup, this.isNewFile, z, this.feeOption, this.isVipSong, this.isCached, this.isRetry, this.requestTag, this.fixedQuality, this.requestConfig, this.cdnHost, this.requestConfig.extraJson, this.extraKey);
        urlRequestor.setRangeRequest(this.rangeRequest);
        urlRequestor.setPatchAdType(this.priority);
        urlRequestor.setPatchAdFee(this.retryCount);
        urlRequestor.setVipAudioBook(this.fromCache);
        urlRequestor.setFreePart(this.lowPriority);
        urlRequestor.setTypeId(this.extraTag);
        urlRequestor.setNeedPcdn(this.needsRefresh);
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CommNetSongUrlInfo url;
                // Any exception becomes a null result, so onUrlInfoReceived still runs and clears
                // requesting. Without this, requesting would stay true and every later configure
                // would return false.
                try {
                    url = urlRequestor.getUrl();
                } catch (Exception e) {
                    PlayerLogger.logInfo("UrlRequestor", "asyncRequest Exception: " + e.getLocalizedMessage());
                    DebugLog.reportException(e);
                    url = null;
                }
                SongUrlMaker.this.onUrlInfoReceived(url, false);
            }
        });
        return true;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public String getRequestPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507407437766187L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns data only from the last non-failed result; before one arrives, or after
        // configure clears it, the empty string is returned.
        CommNetSongUrlInfo commNetSongUrlInfo = this.validInfo;
        if (commNetSongUrlInfo != null) {
            return commNetSongUrlInfo.getExtName();
        }
        return "";
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public String getRequestHost() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507411732733484L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        CommNetSongUrlInfo commNetSongUrlInfo = this.validInfo;
        if (commNetSongUrlInfo != null) {
            return commNetSongUrlInfo.getHash2();
        }
        return "";
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public int getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507403142798890L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // 0 when no non-failed result is held.
        SongUrlInfoBase songUrlInfoBase = this.validInfo;
        if (songUrlInfoBase != null) {
            return songUrlInfoBase.getPlayFlag();
        }
        return 0;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public HugeFileInfo getFileInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507420322668078L);
            if (proxy.isSupported) {
                return (HugeFileInfo) proxy.result;
            }
        }
        // With no active proxy, this maker supplies no huge-file info.
        return null;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public long[] getRanges() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507416027700781L);
            if (proxy.isSupported) {
                return (long[]) proxy.result;
            }
        }
        return this.ranges;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public String getToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507424617635375L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        SongUrlInfoBase songUrlInfoBase = this.validInfo;
        if (songUrlInfoBase != null) {
            return songUrlInfoBase.getHashId();
        }
        return "";
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public synchronized String getSignature() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507368783060010L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The first entry is the result's primary URL when it had one, otherwise the first backup;
        // null when the list is empty.
        if (!this.urlList.isEmpty()) {
            return this.urlList.get(0);
        }
        return null;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public synchronized String[] getBackupUrls() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507373078027307L);
            if (proxy.isSupported) {
                return (String[]) proxy.result;
            }
        }
        // The array includes the primary URL as its first element, not only backups; null rather
        // than an empty array when nothing is held.
        if (this.urlList.size() > 0) {
            return this.urlList.toArray(new String[0]);
        }
        return null;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public String getFileName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507377372994604L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.playUrl;
    }

    @Override // com.zaltatro.common.filemanager.job.KGUrlMaker
    public synchronized boolean isFinished() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507381667961901L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Usable only with at least one URL and when both the monotonic clock and the wall clock
        // show less than an hour since the request time. Math.abs also rejects a wall clock moved
        // back by an hour or more.
        if (this.urlList.isEmpty()) {
            return false;
        }
        // fetched URLs are treated as valid for one hour
        if (System.nanoTime() - this.requestNanoTime >= 3600000000000L) {
            return false;
        }
        return Math.abs(System.currentTimeMillis() - this.requestMillis) < 3600000L;
    }

    /**
     * Builds a requestor for downloading but does not run it. It uses getRequestHash, the
     * "download" action set on the object PlayInfo2.copy returns, and false for the flag configure
     * passes as z. It passes cdnHost through setCouponId rather than the constructor, then
     * attaches the given task.
     */
    public UrlRequestor createDownloadRequestor(DownloadTask2 downloadTask2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(downloadTask2, this, 507390257896495L);
            if (proxy.isSupported) {
                return (UrlRequestor) proxy.result;
            }
        }
        String requestHash = getRequestHash();
        PlayInfo2 copy = PlayInfo2.copy(this.feeOption);
        copy.setAction("download");
        UrlRequestor urlRequestor = new UrlRequestor(requestHash, this.sourceName, this.quality.getType(), this.allowBackup, this.isNewFile, false, copy, this.isVipSong, this.isCached, this.isRetry, this.requestTag, this.fixedQuality, this.requestConfig, this.requestConfig.extraJson);
        urlRequestor.setCouponId(this.cdnHost);
        urlRequestor.setRangeRequest(this.rangeRequest);
        urlRequestor.setPatchAdType(this.priority);
        urlRequestor.setPatchAdFee(this.retryCount);
        urlRequestor.setVipAudioBook(this.fromCache);
        urlRequestor.setFreePart(this.lowPriority);
        urlRequestor.setTypeId(this.extraTag);
        urlRequestor.setNeedPcdn(this.needsRefresh);
        urlRequestor.setDownloadJob(downloadTask2);
        return urlRequestor;
    }

    /**
     * Examples: fee quality 33 gives musicHash; another fee quality with QUALITY_LOW gives
     * musicHash; a higher quality without the fixed or low-priority flags gives fileHash.
     */
    public String getRequestHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507394552864296L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (this.feeOption != null && this.feeOption.quality == 20) {
            return this.fileHash;
        }
        if (this.feeOption != null && (this.feeOption.quality == 28 || this.feeOption.quality == 33)) {
            return this.musicHash;
        }
        return (this.quality == AudioQuality.QUALITY_LOW || this.fixedQuality || this.lowPriority) ? this.musicHash : this.fileHash;
    }

    public EntireHashInfo getEntireHashInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507364488092713L);
            if (proxy.isSupported) {
                return (EntireHashInfo) proxy.result;
            }
        }
        return this.entireHashInfo;
    }

    public PlayInfo2 getFeeOption() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507433207570473L);
            if (proxy.isSupported) {
                return (PlayInfo2) proxy.result;
            }
        }
        return this.feeOption;
    }

    public String getFileHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507321538418735L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.fileHash;
    }

    public String getFileKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507458977374255L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.fileKey;
    }

    public HashOffset getHashOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507360193125416L);
            if (proxy.isSupported) {
                return (HashOffset) proxy.result;
            }
        }
        return this.hashOffset;
    }

    /**
     * The last non-null result, including a failed one; configure does not clear it.
     */
    public CommNetSongUrlInfo getSongUrlInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507454682406958L);
            if (proxy.isSupported) {
                return (CommNetSongUrlInfo) proxy.result;
            }
        }
        return this.songUrlInfo;
    }

    public AudioQuality getQuality() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507317243451438L);
            if (proxy.isSupported) {
                return (AudioQuality) proxy.result;
            }
        }
        return this.quality;
    }

    public int getCheckHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507355898157615L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.checkHash;
    }

    public boolean isRangeRequest() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 507463272342056L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.rangeRequest;
    }
}
