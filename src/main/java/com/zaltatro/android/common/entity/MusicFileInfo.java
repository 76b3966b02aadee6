/*
 * Keeps per-song file attributes: size, playback speed, sort index, gain adjustment, an MV
 * reference and a lazily built MusicScanInfo whose public fields callers fill in directly.
 * Accessors first offer the call to SwordProxy when SwordSwitches.switches3 is non-null and skip
 * their own body if the proxy reports it supported. getScanInfo creates the scan info on its first
 * call and returns that same instance afterwards, so edits made through it persist on this object.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌曲文件信息：文件大小、MV、扫描信息、播放速度等
 */
public class MusicFileInfo {
    private long fileSize;

    private int playCount = -1;
    private boolean isFavorite = false;
    private boolean isHidden = false;
    private String remark = "";

    /** 扫描信息，首次获取时创建 */
    private MusicScanInfo scanInfo;
    private MV mv;

    /** 播放速度*/
    private float playbackSpeed;

    /** 排序索引*/
    private int sortIndex;

    /**
     * Plain data holder with public fields and no proxy checks; readers and writers touch the
     * fields directly.
     */
    public static class MusicScanInfo {
        /** 本歌曲的Hash值*/
        public String hashValue;
        /** 本歌曲的后缀名*/
        public String extname;

        /**下载状态*/
        public int downloadStatus;
        /** 是否有本地文件或缓存*/
        public boolean hasLocalOrCache;
        /** 文件是否已下载*/
        public boolean fileDownloaded;
        /** 是否已下载*/
        public boolean downloaded;
        /** 是否云盘歌曲*/
        public boolean caltaBex;
        /**
         * Boxed so it can be null; toString then prints null inside the quotes.
         */
        public Long mixId;

        public String localFilePath;
        public String localFilePathV2;

        /** 扫描选项标记 */
        public int scanFlags;

        /** 强制下载掩码*/
        public int forceDownloadMask = -1;

        @Override
        public String toString() {
            // Labels do not all match field names (fileDownloaded prints as isFileDownloaded,
            // caltaBex as isCaltaBex, forceDownloadMask as maskOfForceDownload), and scanFlags is
            // not printed.
            String logger = "MusicScanInfo{"
                    + "downloadStatus=" + downloadStatus + "," + "hasLocalOrCache=" + hasLocalOrCache + ", "
                    + "isFileDownloaded=" + fileDownloaded + ", isDownloaded=" + downloaded +", "
                    + "isCaltaBex=" + caltaBex + ", maskOfForceDownload=" + forceDownloadMask  +", "
                    + "extname='" + extname + "'"
                    + ", localFilePath='" + localFilePath + "'"
                    + ", localFilePathV2='" + localFilePathV2 + "'"
                    + ", hashValue='" + hashValue + "'"
                    + ", mixId='" + mixId + "'"
                    + "}";
             return logger;
        }
    }

    public int getSortIndex() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 289326178166811L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return sortIndex;
    }

    public MusicScanInfo getScanInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 289420667448857L);
            if (proxyResult.isSupported) {
                return (MusicScanInfo) proxyResult.result;
            }
        }
        // Lazy creation means this getter never returns null on the non-proxy path; a fresh
        // instance has null strings, false flags, status 0 and a force-download mask of -1.
        if (scanInfo == null) {
            scanInfo = new MusicScanInfo();
        }
        return scanInfo;
    }

    public void setSortIndex(@IntRange(from = 0) int sortIndex) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sortIndex, this, 289330473134108L).isSupported) {
            return;
        }
        this.sortIndex = sortIndex;
    }

    /**
     * 增益值
     */
    private float gainAdjust;

    public void setGainAdjust(@FloatRange(from = Integer.MIN_VALUE) float gainAdjust) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(gainAdjust, this, 289429257383451L).isSupported) {
            return;
        }
        this.gainAdjust = gainAdjust;
    }

    public void setMv(MV mv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mv, this, 289339063068702L).isSupported) {
            return;
        }
        this.mv = mv;
    }

    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 289369127840285L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return fileSize;
    }

    public void setFileSize(long aFileSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(aFileSize, this, 289373422807582L).isSupported) {
            return;
        }
        fileSize = aFileSize;
    }

    /**
     * Returns 0 until setPlaybackSpeed has accepted a value.
     */
    public float getPlaybackSpeed(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 289433552350748L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        return playbackSpeed;
    }

    /**
     * 设置播放速度，不大于0.01时忽略
     */
    public void setPlaybackSpeed(@FloatRange(from = 0.0) float playbackSpeed) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playbackSpeed, this, 289437847318045L).isSupported) {
            return;
        }
        // For example 1.5 is stored, while 0.01, 0, negative values and NaN (whose comparison is
        // false) leave the previous speed in place.
        if (playbackSpeed > 0.01f) {
            this.playbackSpeed = playbackSpeed;
        }
    }
}
