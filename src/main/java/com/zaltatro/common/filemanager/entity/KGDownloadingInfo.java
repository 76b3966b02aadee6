/*
 * Holds one download task's transfer state (piece range, retries, timing, size limit, pause,
 * resume and Wi-Fi flags, priority, thread count, initiator, error code, flags, sizes and paths)
 * on top of the file record it inherits, and moves it between processes as a Parcelable. Many
 * accessors first check SwordSwitches.switches5; when it is non-null, SwordProxy is asked, and a
 * supported result replaces the field read or skips the field write. getDownloadProgress,
 * getVirtualProgress and getAvgSpeed compute their values through the size and time getters, so
 * they see whatever those getters return. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.player.manager.Initiator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.DownloadState;

/**
 * Parcelable download record that extends the file record with per-transfer state. Its parcel
 * layout is the base fields first, then the fields below in writeToParcel order. segmentOffsets,
 * mediaKey, extraInfo, downloadedSize and totalSize are not in that layout, so an instance rebuilt
 * from a parcel holds null, null, null, 0 and 0 for them.
 * audioId, fileExt, fileName and quality (copied from the job's host for in-process listeners)
 * are not in it either.
 */
public class KGDownloadingInfo extends KGFileDownloadInfo {
    /**
     * Starts at FILE_DOWNLOAD_STATE_NONE instead of null, so a freshly built instance can be
     * written by writeToParcel, which calls ordinal() on it, and toString prints a real state.
     */
    private DownloadState downloadState2 = DownloadState.FILE_DOWNLOAD_STATE_NONE;
    private long pieceStart;
    private long pieceEnd;
    private int retryCount;
    private long startTime;
    private long endTime;
    private long sizeLimit;
    private boolean paused;
    private boolean resumable;
    private String localPath;
    private boolean wifiOnly;
    private int priority;
    private int threadCount;
    /**
     * Parceled with writeParcelable, so a null initiator survives the round trip as null.
     */
    private Initiator initiator;
    private int errorCode;
    private int flags;
    private long[] segmentOffsets;
    private String mediaKey;
    private String extraInfo;
    private long downloadedSize;
    private long totalSize;
    private long audioId;
    private String fileExt;
    private String fileName;
    private int quality;
    /** The task's media (mgg) hash, its source type and its base (resume) size; set on a task's summary info. */
    private String mediaHash;
    private String sourceType;
    private long baseSize;

    /** The url being downloaded (the file record's download url). */
    public String getUrl() {
        // Goes through getDownloadUrl, so the proxy check there also applies here.
        return getDownloadUrl();
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public void setMediaHash(String mediaHash) {
        this.mediaHash = mediaHash;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getBaseSize() {
        return baseSize;
    }

    public void setBaseSize(long baseSize) {
        this.baseSize = baseSize;
    }

    public long getDownloadedSize() {
        // When switches5 is set and the proxy reports isSupported, the boxed result is unboxed and
        // returned, and the field is not read. The other proxied getters below follow the same
        // pattern.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497460293360175L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.downloadedSize;
    }

    public void setResumable(boolean bResumable) {
        // A supported proxy result means the call was handled there, and the field keeps its
        // previous value; the other proxied setters behave the same way.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bResumable, this, 497507538001450L).isSupported) {
            return;
        }
        this.resumable = bResumable;
    }

    /**
     * Download progress in ten-thousandths of the total size (10000 = done, 0 while the total is unknown).
     */
    public int getDownloadProgress() {
        long total = getTotalSize();
        // A total of zero or below (unknown size) returns 0 here, which also prevents a division
        // by zero.
        if (total <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision. For example, 2,500,000 of
        // 10,000,000 bytes gives 2,500,000 * 10000 / 10,000,000 = 2500 (25%). If the downloaded
        // size runs past the total, as with 11 of 10 bytes giving 11000, the min caps it at 10000.
        return (int) Math.min(10000L, getDownloadedSize() * 10000L / total);
    }

    /** The download task's id: the file id its record is kept under (DownloadInfoDao.queryById); 0 or below is no task. */
    public long getTaskId() {
        // Reads through getFileId, so a supported proxy result for the file id also changes the
        // task id.
        return getFileId();
    }

    /** The progress shown for the transfer, in ten-thousandths as getDownloadProgress (the logs print it beside the real percent). */
    public int getVirtualProgress() {
        return getDownloadProgress();
    }

    public long getTotalSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497451703425581L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.totalSize;
    }

    public String getExtraInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497550487674924L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.extraInfo;
    }

    public void setRetryCount(int retryCount2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(retryCount2, this, 497473178262570L).isSupported) {
            return;
        }
        this.retryCount = retryCount2;
    }

    public int getErrorCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497597732315695L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.errorCode;
    }

    public Initiator getInitiator() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497529012837935L);
            if (ret.isSupported) {
                return (Initiator) ret.result;
            }
        }
        return this.initiator;
    }

    public long getStartTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497477473229867L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.startTime;
    }

    /** Average speed in bytes per second between the start and end times (ms); 0 while no time has passed. */
    public long getAvgSpeed() {
        // Times are in milliseconds. If the end time is still 0 while the start time is set, the
        // difference is negative and the speed is 0.
        long millis = getEndTime() - getStartTime();
        // Scaling by 1000 converts per-millisecond to per-second. For example, 3,000,000 bytes
        // over 1500 ms gives 3,000,000 * 1000 / 1500 = 2,000,000 bytes per second.
        return millis > 0 ? getDownloadedSize() * 1000 / millis : 0;
    }

    public long getEndTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497486063164461L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.endTime;
    }

    public long getSizeLimit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497537602773033L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.sizeLimit;
    }

    public String getLocalPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497511832968747L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.localPath;
    }

    public String getMediaKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497554782642221L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.mediaKey;
    }

    public long[] getSegmentOffsets() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497567667544616L);
            if (ret.isSupported) {
                return (long[]) ret.result;
            }
        }
        return this.segmentOffsets;
    }

    public long getPieceEnd() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497443113490987L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.pieceEnd;
    }

    public long getPieceStart() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497434523556393L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.pieceStart;
    }

    public DownloadState getDownloadState2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497425933621295L);
            if (ret.isSupported) {
                return (DownloadState) ret.result;
            }
        }
        return this.downloadState2;
    }

    public int getFlags() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497589142381101L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.flags;
    }

    public int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497468883295273L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.retryCount;
    }

    public boolean isWifiOnly() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497520422903341L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        return this.wifiOnly;
    }

    public boolean isPaused() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497494653099055L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        return this.paused;
    }

    public void setPriority(@IntRange(from = 0) int priority2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(priority2, this, 497576257479210L).isSupported) {
            return;
        }
        this.priority = priority2;
    }

    public void setThreadCount(@IntRange(from = 0) int threadCount2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(threadCount2, this, 497584847413804L).isSupported) {
            return;
        }
        this.threadCount = threadCount2;
    }

    /**
     * This is the size that getDownloadProgress and getAvgSpeed use. It is separate from the
     * inherited downloadSize that the base record parcels.
     */
    public void setDownloadedSize(long downloadedSize2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadedSize2, this, 497464588327976L).isSupported) {
            return;
        }
        this.downloadedSize = downloadedSize2;
    }

    public void setTotalSize(long totalSize2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(totalSize2, this, 497455998392878L).isSupported) {
            return;
        }
        this.totalSize = totalSize2;
    }

    public void setExtraInfo(String extraInfo2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extraInfo2, this, 497546192707627L).isSupported) {
            return;
        }
        this.extraInfo = extraInfo2;
    }

    public void setErrorCode(@IntRange(from = 0) int errorCode2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode2, this, 497602027283496L).isSupported) {
            return;
        }
        this.errorCode = errorCode2;
    }

    public void setInitiator(Initiator initiator2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(initiator2, this, 497533307805736L).isSupported) {
            return;
        }
        this.initiator = initiator2;
    }

    public void setWifiOnly(boolean wifiOnly2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wifiOnly2, this, 497524717870638L).isSupported) {
            return;
        }
        this.wifiOnly = wifiOnly2;
    }

    public void setStartTime(long startTime2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(startTime2, this, 497481768197164L).isSupported) {
            return;
        }
        this.startTime = startTime2;
    }

    public void setEndTime(long endTime2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(endTime2, this, 497490358131758L).isSupported) {
            return;
        }
        this.endTime = endTime2;
    }

    public void setSizeLimit(@IntRange(from = 0) long sizeLimit2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sizeLimit2, this, 497541897740330L).isSupported) {
            return;
        }
        this.sizeLimit = sizeLimit2;
    }

    public void setLocalPath(String localPath2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(localPath2, this, 497516127936044L).isSupported) {
            return;
        }
        this.localPath = localPath2;
    }

    public void setMediaKey(String mediaKey2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mediaKey2, this, 497559077609518L).isSupported) {
            return;
        }
        this.mediaKey = mediaKey2;
    }

    /**
     * The array is stored by reference, so later changes the caller makes to it are seen through
     * getSegmentOffsets.
     */
    public void setSegmentOffsets(@IntRange(from = 0) long[] segmentOffsets2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(segmentOffsets2, this, 497563372576815L).isSupported) {
            return;
        }
        this.segmentOffsets = segmentOffsets2;
    }

    @Override
    public String toString() {
        // Only the enum state is appended to the base text; the other transfer fields, such as
        // sizes and times, do not appear in it.
        return super.toString() + ",getStateNow:" + getDownloadState2();
    }

    public void setPieceEnd(long pieceEnd2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pieceEnd2, this, 497447408458284L).isSupported) {
            return;
        }
        this.pieceEnd = pieceEnd2;
    }

    public void setPieceStart(long pieceStart2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pieceStart2, this, 497438818523690L).isSupported) {
            return;
        }
        this.pieceStart = pieceStart2;
    }

    /**
     * This overloads the base setDownloadState(int) rather than overriding it. It sets only
     * downloadState2, while the inherited int state, which isCompleted reads, stays unchanged.
     */
    public void setDownloadState(DownloadState downloadState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(downloadState, this, 497430228589096L).isSupported) {
            return;
        }
        this.downloadState2 = downloadState;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        // A supported proxy result skips the whole write, including the base part.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, parcelableFlags, this, 497606322250793L).isSupported) {
            return;
        }
        // Base fields go first so that super(in) in the Parcel constructor finds them at the start
        // of the parcel.
        super.writeToParcel(dest, parcelableFlags);
        // Only the ordinal is stored, so reordering DownloadState constants changes what existing
        // parcels decode to.
        dest.writeInt(this.downloadState2.ordinal());
        dest.writeLong(this.pieceStart);
        dest.writeLong(this.pieceEnd);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.sizeLimit);
        // Booleans are written as 1 or 0 and read back as "== 1".
        dest.writeInt(this.paused ? 1 : 0);
        dest.writeInt(this.resumable ? 1 : 0);
        dest.writeString(this.localPath);
        dest.writeInt(this.wifiOnly ? 1 : 0);
        dest.writeInt(this.priority);
        dest.writeInt(this.threadCount);
        // The caller's parcelableFlags are passed through to the nested Initiator.
        dest.writeParcelable(this.initiator, parcelableFlags);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.flags);
    }

    /**
     * The constructor does not consult the proxy. It reads in exactly the writeToParcel order, so
     * adding, removing or reordering a field on one side without the other shifts every later
     * read.
     */
    public KGDownloadingInfo(Parcel in) {
        super(in);
        // The stored ordinal indexes values() directly, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.downloadState2 = DownloadState.values()[in.readInt()];
        this.pieceStart = in.readLong();
        this.pieceEnd = in.readLong();
        this.retryCount = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.sizeLimit = in.readLong();
        this.paused = in.readInt() == 1;
        this.resumable = in.readInt() == 1;
        this.localPath = in.readString();
        this.wifiOnly = in.readInt() == 1;
        this.priority = in.readInt();
        this.threadCount = in.readInt();
        // Initiator's own class loader is passed so that Android can find the app class when
        // unmarshalling the nested Parcelable.
        this.initiator = (Initiator) in.readParcelable(Initiator.class.getClassLoader());
        this.errorCode = in.readInt();
        this.flags = in.readInt();
    }

    public void setFlags(int flags2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flags2, this, 497593437348398L).isSupported) {
            return;
        }
        this.flags = flags2;
    }

    /**
     * All fields keep Java defaults, except downloadState2, which starts at
     * FILE_DOWNLOAD_STATE_NONE.
     */
    public KGDownloadingInfo() {
    }

    public int getPriority() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497571962511913L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.priority;
    }

    public int getThreadCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 497580552446507L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.threadCount;
    }

    public void setPaused(boolean paused2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(paused2, this, 497498948066856L).isSupported) {
            return;
        }
        this.paused = paused2;
    }

    /**
     * Android looks up this static CREATOR by name. It hides the base class's CREATOR, so parcels
     * read through this class get the extended layout.
     */
    public static final Parcelable.Creator<KGDownloadingInfo> CREATOR = new Parcelable.Creator<KGDownloadingInfo>() {
        @Override
        public KGDownloadingInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                // Here the anonymous creator, not an info instance, is passed to the proxy as the
                // receiver.
                SwordProxyResult ret = SwordProxy.proxy1Arg(source, this, 497163940612650L);
                if (ret.isSupported) {
                    return (KGDownloadingInfo) ret.result;
                }
            }
            return new KGDownloadingInfo(source);
        }

        @Override
        public KGDownloadingInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(size, this, 497168235579947L);
                if (ret.isSupported) {
                    return (KGDownloadingInfo[]) ret.result;
                }
            }
            // The array elements are all null; Android fills them while reading a typed array.
            return new KGDownloadingInfo[size];
        }
    };
}
