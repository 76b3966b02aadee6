/*
 * Holds one resolved song URL with its playback metadata, on top of the url, backup urls, size and
 * key fields from SongUrlInfoBase, and can be passed as a Parcelable. Values arrive through
 * setters; the response parser sets url, backup urls, size and extension through inherited ones.
 * writeToParcel writes the base fields and then this class's fields, and CREATOR.createFromParcel
 * reads them back in exactly that order through the static assign helpers. Each accessor first
 * offers the call to SwordProxy when SwordSwitches.switches5 is set: a getter returns the proxy's
 * result, and a setter skips its assignment if the proxy reports the call supported. Several
 * fields are never written to the parcel, so a copy read from one holds only the written fields.
 */
package com.zaltatro.common.filemanager.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.protocol.EqAttribute;
import com.zaltatro.android.app.player.aichangvoice.ClipExtraInfo;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * Fields fall into three groups: base fields shared with SongUrlInfoBase, this class's parceled
 * fields, and response or playback fields that live only in this instance.
 */
public class CommNetSongUrlInfo extends SongUrlInfoBase implements Parcelable {

    /**
     *网络字段
     */
    private int sourceType;
    private String path;
    private String extName;
    /**
     * Parceled as this class's own size value, separate from the base fileSize; it has no public
     * setter, and the shown writer is assignFileSize during parcel reads.
     */
    private int fileSize3;
    /**
     * Set by setAudioInfo and read by getQuality2; not parceled.
     */
    private TransParamDisplay quality2;
    private int sampleRate;
    private String volumeGain;
    /**
     * Parceled as a plain int, read back by assignFormat.
     */
    private int format;
    /**
     * Parceled behind a presence flag, so null survives a round trip as null.
     */
    private AuthThrough authThrough;
    /**
     * Set by setHash and assignHash, read by getHash2.
     */
    private String hash2;
    /**
     * Null means absent; it is then written as flag 0 with no parcelable after it.
     */
    private HashOffset hashOffset = null;
    /**
     * Not parceled, so a copy read from a parcel has no EQ info.
     */
    private EqAttribute eqInfo;
    /**
     * Filled together with endOffset by setRange and read through getPosition; neither offset is
     * parceled, so a parceled copy reads both as 0.
     */
    private long startOffset;
    private long endOffset;
    private int bitrate;
    /**
     * Not parceled.
     */
    private long expireTime;
    /**
     * Only the value 1 makes isEncrypted true; not parceled.
     */
    private int encrypted;
    private long songId;
    /**
     * Null until set; parceled behind a presence flag like hashOffset.
     */
    private ClipExtraInfo clipInfo = null;
    private EntireHashInfo entireHash = null;

    /**
     * Response fields kept as parsed by SongUrlRequest (std_hash, pcdn_url, trans_param qualitymap,
     * en_hash, en_extname, en_ekey, en_filesize, quality_demotion, is_quality_demotion). They are not
     * written to the parcel.
     */
    private String stdHash;
    private String pcdnUrl;
    private long qualityMap;
    private String enHash;
    private String enExtName;
    private String ekey;
    private long enFileSize;
    private String qualityDemotion;
    private int isQualityDemotion;
    /**
     * Like the fields listed above, never written to the parcel.
     */
    private int trackerStatus;

    public int getTrackerStatus() {
        return trackerStatus;
    }

    public void setTrackerStatus(int trackerStatus) {
        this.trackerStatus = trackerStatus;
    }

    public String getStdHash() {
        return stdHash;
    }

    public void setStdHash(String stdHash) {
        this.stdHash = stdHash;
    }

    public void setPcdnUrl(String pcdnUrl) {
        this.pcdnUrl = pcdnUrl;
    }

    public void setQualityMap(long qualityMap) {
        this.qualityMap = qualityMap;
    }

    public void setEnHash(String enHash) {
        this.enHash = enHash;
    }

    public void setEnExtName(String enExtName) {
        this.enExtName = enExtName;
    }

    public void setEkey(String ekey) {
        this.ekey = ekey;
    }

    public void setEnFileSize(long enFileSize) {
        this.enFileSize = enFileSize;
    }

    public void setQualityDemotion(String qualityDemotion) {
        this.qualityDemotion = qualityDemotion;
    }

    public void setIsQualityDemotion(int isQualityDemotion) {
        this.isQualityDemotion = isQualityDemotion;
    }

    /**
     * Reads this class's own extName, which is parceled separately from the base fileExt.
     */
    public String getExtName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502451045432873L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return extName;
    }

    public String getPath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502579894453295L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return path;
    }

    public int getBitrate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502468225302061L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return bitrate;
    }

    public TransParamDisplay getQuality2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502519764910633L);
            if (proxy.isSupported) {
                return (TransParamDisplay) proxy.result;
            }
        }
        return quality2;
    }

    public int getSampleRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502541239747118L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return sampleRate;
    }

    public String getVolumeGain() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502549829682216L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return volumeGain;
    }

    /**
     * Only 1 counts as encrypted, so 0, 2 or -1 all give false.
     */
    public boolean isEncrypted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502575599485998L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return encrypted == 1;
    }

    public void setSourceType(@IntRange(from = 0) int sourceType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sourceType, this, 502476815236655L).isSupported) {
            return;
        }
        this.sourceType = sourceType;
    }

    public void setAuthThrough(AuthThrough authThrough) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(authThrough, this, 502558419616810L).isSupported) {
            return;
        }
        this.authThrough = authThrough;
    }

    public void setFormat(int format) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(format, this, 502567009551404L).isSupported) {
            return;
        }
        this.format = format;
    }

    public void setEqConfig(EqAttribute eqInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(eqInfo, this, 502528354845227L).isSupported) {
            return;
        }
        this.eqInfo = eqInfo;
    }

    public void setExpireTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long expireTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expireTime, this, 502506880008238L).isSupported) {
            return;
        }
        this.expireTime = expireTime;
    }

    public void setClipInfo(ClipExtraInfo clipInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(clipInfo, this, 502420980661290L).isSupported) {
            return;
        }
        this.clipInfo = clipInfo;
    }

    public void setSongId(long songId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songId, this, 502429570595884L).isSupported) {
            return;
        }
        this.songId = songId;
    }

    public void setEntireHash(EntireHashInfo entireHash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(entireHash, this, 502515469943336L).isSupported) {
            return;
        }
        this.entireHash = entireHash;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hash, this, 502446750465576L).isSupported) {
            return;
        }
        this.hash2 = hash;
    }

    public void setHashOffset(HashOffset hashOffset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hashOffset, this, 502489700139050L).isSupported) {
            return;
        }
        this.hashOffset = hashOffset;
    }

    public void setEncrypted(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int encrypted) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(encrypted, this, 502571304518701L).isSupported) {
            return;
        }
        this.encrypted = encrypted;
    }

    /**
     * 0 declares no special contents such as file descriptors, unless the proxy supplies another
     * value.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502433865563181L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return 0;
    }

    /**
     * Sets both ends in one call; no order between start and end is checked here.
     */
    public void setRange(@IntRange(from = 0) long startOffset, @IntRange(from = 0) long endOffset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(startOffset, endOffset, this, 502498290073644L).isSupported) {
            return;
        }
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public void setExtName(String extName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extName,this,502455340400170L).isSupported){
            return;
        }
        this.extName = extName;
    }

    public int getSourceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502481110204456L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return sourceType;
    }

    public void setPath(String path) {
        if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this,502584189421096L).isSupported){
            return;
        }
        this.path = path;
    }

    public void setBitrate(int bitrate) {
        if(SwordSwitches.switches5 != null&& SwordProxy.proxy1Arg(bitrate,this,502472520269358L).isSupported){
            return;
        }
        this.bitrate = bitrate;
    }

    public void setAudioInfo(TransParamDisplay quality2) {
        if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(quality2,this,502524059877930L).isSupported){
            return;
        }
        this.quality2 = quality2;
    }

    public void setSampleRate(int sampleRate) {
        if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sampleRate,this,502536944779821L).isSupported){
            return;
        }
        this.sampleRate = sampleRate;
    }

    public AuthThrough getAuthThrough() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502554124649513L);
            if (proxy.isSupported) {
                return (AuthThrough) proxy.result;
            }
        }
        return authThrough;
    }

    /**
     * Stores the gain text and logs it when debug logging is on.
     */
    public void setVolumeGain(String volumeGain) {
        if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volumeGain,this,502545534714415L).isSupported){
            return;
        }
        this.volumeGain = volumeGain;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("tobyVolume", "setVolumeGain:" + volumeGain);
        }
    }

    public int getFormat() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502562714584107L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return format;
    }

    public EqAttribute getEqInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502532649812524L);
            if (proxy.isSupported) {
                return (EqAttribute) proxy.result;
            }
        }
        return eqInfo;
    }

    public long getExpireTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502502585040941L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        return expireTime;
    }

    public ClipExtraInfo getClipInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502416685693993L);
            if (proxy.isSupported) {
                return (ClipExtraInfo) proxy.result;
            }
        }
        return clipInfo;
    }

    public long getSongId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502425275628587L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        return songId;
    }

    public EntireHashInfo getEntireHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502511174975535L);
            if (proxy.isSupported) {
                return (EntireHashInfo) proxy.result;
            }
        }
        return entireHash;
    }

    public String getHash2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502442455497775L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return hash2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 502438160530478L).isSupported) {
            return;
        }
        // The ten base-class fields come first, in the same order the reader assigns them.
        dest.writeString(super.encKey);
        dest.writeString(super.fileExt);
        dest.writeString(super.url);
        dest.writeInt(super.fileSize);
        dest.writeInt(super.bitRate);
        dest.writeString(super.cacheKey);
        dest.writeString(super.extra);
        dest.writeInt(super.playFlag);
        dest.writeString(super.hashId);
        dest.writeString(super.token);

        // This class's parceled fields follow, starting with songId and the base backup list.
        dest.writeLong(songId);
        dest.writeStringList(super.backupUrls);
        dest.writeString(hash2);
        dest.writeString(extName);
        dest.writeInt(this.fileSize3);
        dest.writeInt(bitrate);
        dest.writeInt(sourceType);
        dest.writeInt(format);
        // Each nullable parcelable is preceded by 1 when present and 0 when null. For example, a
        // null hashOffset writes only the int 0, and the reader then skips it.
        if (hashOffset != null) {
            dest.writeInt(1);
            dest.writeParcelable(hashOffset, flags);
        } else {
            dest.writeInt(0);
        }
        if (entireHash != null) {
            dest.writeInt(1);
            dest.writeParcelable(entireHash, flags);
        } else {
            dest.writeInt(0);
        }
        // sampleRate and volumeGain sit between the two pairs of flagged parcelables, and the
        // reader expects them exactly there.
        dest.writeInt(sampleRate);
        dest.writeString(volumeGain);
        if (authThrough != null) {
            dest.writeInt(1);
            dest.writeParcelable(authThrough, flags);
        } else {
            dest.writeInt(0);
        }
        if (clipInfo != null) {
            dest.writeInt(1);
            dest.writeParcelable(clipInfo, flags);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; newArray supplies typed arrays
     * for the framework.
     */
    public static final Creator<CommNetSongUrlInfo> CREATOR = new Creator<CommNetSongUrlInfo>() {
        @Override
        public CommNetSongUrlInfo createFromParcel(Parcel source) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 501901289610793L);
                if (proxy.isSupported) {
                    return (CommNetSongUrlInfo) proxy.result;
                }
            }
            // Starts from a default instance, then assigns the base fields directly in write
            // order.
            CommNetSongUrlInfo r = new CommNetSongUrlInfo();
            r.encKey = source.readString();
            r.fileExt = source.readString();
            r.url = source.readString();
            r.fileSize = source.readInt();
            r.bitRate = source.readInt();
            r.cacheKey = source.readString();
            r.extra = source.readString();
            r.playFlag = source.readInt();
            r.hashId = source.readString();
            r.token = source.readString();

            assignSongId(r, source.readLong());
            // A new list is created before reading, so the backup urls come only from the parcel.
            source.readStringList(r.backupUrls = new ArrayList<>());
            assignHash(r, source.readString());
            assignExtName(r, source.readString());
            assignFileSize(r, source.readInt());
            assignBitrate(r, source.readInt());
            assignSourceType(r, source.readInt());
            assignFormat(r, source.readInt());
            // Only a flag of exactly 1 is followed by a parcelable; any other value leaves the
            // field at its null default.
            if (source.readInt() == 1) {
                // Each parcelable is unmarshalled with the class loader of its own type.
                assignHashOffset(r, source.readParcelable(HashOffset.class.getClassLoader()));
            }
            if (source.readInt() == 1) {
                assignEntireHash(r, source.readParcelable(EntireHashInfo.class.getClassLoader()));
            }
            assignSampleRate(r, source.readInt());
            assignVolumeGain(r, source.readString());
            if (source.readInt() == 1) {
                assignAuthThrough(r, source.readParcelable(AuthThrough.class.getClassLoader()));
            }
            if (source.readInt() == 1) {
                assignClipInfo(r, source.readParcelable(ClipExtraInfo.class.getClassLoader()));
            }
            return r;
        }

        @Override
        public CommNetSongUrlInfo[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 501896994643496L);
                if (proxy.isSupported) {
                    return (CommNetSongUrlInfo[]) proxy.result;
                }
            }
            // Returns an array of the requested size filled with nulls.
            return new CommNetSongUrlInfo[size];
        }
    };

    public HashOffset getHashOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 502485405171753L);
            if (proxy.isSupported) {
                return (HashOffset) proxy.result;
            }
        }
        return hashOffset;
    }

    /**
     * Static helpers that write fields directly, without the proxy check the public setters carry;
     * CREATOR uses them for every field beyond the base ones.
     */
    static void assignSourceType(CommNetSongUrlInfo r, int sourceType) {
        r.sourceType = sourceType;
    }

    static void assignAuthThrough(CommNetSongUrlInfo r, AuthThrough authThrough) {
        r.authThrough = authThrough;
    }

    static void assignFormat(CommNetSongUrlInfo r, int format) {
        r.format = format;
    }

    static void assignClipInfo(CommNetSongUrlInfo r, ClipExtraInfo clipInfo) {
        r.clipInfo = clipInfo;
    }

    static void assignSongId(CommNetSongUrlInfo r, long songId) {
        r.songId = songId;
    }

    static void assignEntireHash(CommNetSongUrlInfo r, EntireHashInfo entireHash) {
        r.entireHash = entireHash;
    }

    /**
     * Writes hash2, the same field setHash fills.
     */
    static void assignHash(CommNetSongUrlInfo r, String hash) {
        r.hash2 = hash;
    }

    /**
     * Writes fileSize3, not the base fileSize.
     */
    static void assignFileSize(CommNetSongUrlInfo r, int fileSize) {
        r.fileSize3 = fileSize;
    }

    static void assignHashOffset(CommNetSongUrlInfo r, HashOffset hashOffset) {
        r.hashOffset = hashOffset;
    }

    static void assignExtName(CommNetSongUrlInfo r, String extName) {
        r.extName = extName;
    }

    static void assignBitrate(CommNetSongUrlInfo r, int bitrate) {
        r.bitrate = bitrate;
    }

    static void assignSampleRate(CommNetSongUrlInfo r, int sampleRate) {
        r.sampleRate = sampleRate;
    }

    static void assignVolumeGain(CommNetSongUrlInfo r, String volumeGain) {
        r.volumeGain = volumeGain;
    }

    /**
     * true gives startOffset and false gives endOffset; both are 0 until setRange is called.
     */
    public long getPosition(boolean isStart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(isStart, this, 502493995106347L);
            if (proxy.isSupported) {
                return (long) proxy.result;
            }
        }
        return isStart ? startOffset : endOffset;
    }
}
