/*
 * Holds one song's metadata, links, audio properties and per-quality sizes and carries them across
 * Android Parcels. writeToParcel emits 31 values, and CREATOR.createFromParcel reads them back in
 * the same order into a fresh instance through package-level static setters. Several setters fill
 * fields with other names, such as setOrigSize into lastModified and setFormat into kbps, so
 * writes and reads must be matched by field. describeContents, writeToParcel and both creator
 * methods first offer the call to SwordProxy when SwordSwitches.switches4 is non-null. No equals
 * or hashCode is defined here, so instances compare by identity.
 */
package com.zaltatro.common.module.fm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongEntry implements Parcelable {

    private String name;// 歌曲名称
    private String artist;// 歌手名称
    private long albumId; // 专辑id

    /**
     * Parceled as the long right after albumId. Both are longs, so swapping them on one side would
     * go unnoticed at read time.
     */
    private long trackId;
    private String hash; // 歌曲hash值
    private String album; // 专辑名字

    private long duration;// 时间长度
    private String cover; // 专辑封面

    /**
     * Parceled as the first of ten consecutive longs, ahead of the size fields.
     */
    private long timeLength;

    /**
     * Filled by setOrigSize.
     */
    private long lastModified;

    /**
     * Filled by setStdSize.
     */
    private long flacSize2;

    /**
     * Filled by setHiSize.
     */
    private long apeSize;

    /**
     * Filled by setSuperSize.
     */
    private long dolbySize;

    private long fileSize;

    private long hqSize;
    private long lqSize;
    private long sqSize;
    private long flacSize;

    private String playUrl; // 播放链接
    private String coverUrl; // 专辑图片链接
    private String lyricUrl; // 歌词链接
    private String mvUrl; // 视频地址
    private String kgHash;
    /**
     * Filled by setExtraString.
     */
    private String mixId;
    private int bitrate;//比特率
    private String playUrl2;
    /**
     * Filled by setFormat. It is parceled as the int right after playUrl2.
     */
    private int kbps;
    private int sampleRate;         //采样频率
    /**
     * Starts at -1 for instances built in code. createFromParcel overwrites it with the parceled
     * value.
     */
    private int channelCount = -1;        //声道数量
    private long expireTime;          //有效期
    /**
     * Kept apart from lastModified. It is the last value written and read.
     */
    private long lastModifiedTime;

    static void setLastModifiedTime(SongEntry entry, long lastModifiedTime) {
        entry.lastModifiedTime = lastModifiedTime;
    }

    static void setPlayUrl2(SongEntry entry,String playUrl2) {
        entry.playUrl2 = playUrl2;
    }

    static void setChannelCount(SongEntry entry, int channelCount) {
        entry.channelCount = channelCount;
    }

    static void setSampleRate(SongEntry entry,int sampleRate) {
        entry.sampleRate = sampleRate;
    }

    static void setExpireTime(SongEntry entry,long expireTime) {
        entry.expireTime = expireTime;
    }

    /**
     * Stores into kbps.
     */
    static void setFormat(SongEntry entry, int kbps) {
        entry.kbps = kbps;
    }

    static void setArtist(SongEntry songEntry, String artistName) {
        songEntry.artist = artistName;
    }

    static void setTimeLength(SongEntry songEntry, long timeLength) {
        songEntry.timeLength = timeLength;
    }

    /**
     * Stores into lastModified. The remaining size setters here likewise fill flacSize2, apeSize
     * and dolbySize.
     */
    static void setOrigSize(SongEntry songEntry, long origSize) {
        songEntry.lastModified = origSize;
    }

    static void setStdSize(SongEntry songEntry, long stdSize) {
        songEntry.flacSize2 = stdSize;
    }

    static void setHiSize(SongEntry songEntry, long hiSize) {
        songEntry.apeSize = hiSize;
    }

    static void setSuperSize(SongEntry songEntry, long superSize) {
        songEntry.dolbySize = superSize;
    }

    static void setHash(SongEntry songEntry, String hash) {
        songEntry.hash = hash;
    }

    static void setPlayUrl(SongEntry songEntry, String playUrl) {
        songEntry.playUrl = playUrl;
    }

    static void setCoverUrl(SongEntry songEntry, String coverUrl) {
        songEntry.coverUrl = coverUrl;
    }

    static void setLyricUrl(SongEntry songEntry, String lyricUrl) {
        songEntry.lyricUrl = lyricUrl;
    }

    static void setMvUrl(SongEntry songEntry, String mvUrl) {
        songEntry.mvUrl = mvUrl;
    }

    static void setKgHash(SongEntry songEntry, String kgHash) {
        songEntry.kgHash = kgHash;
    }

    static void setAlbum(SongEntry songEntry, String album) {
        songEntry.album = album;
    }

    static void setDuration(SongEntry songEntry, long duration) {
        songEntry.duration = duration;
    }

    static void setCover(SongEntry songEntry, String cover) {
        songEntry.cover = cover;
    }

    static void setName(SongEntry songEntry, String name) {
        songEntry.name = name;
    }

    static void setBitrate(SongEntry songEntry,int bitrate) {
        songEntry.bitrate = bitrate;
    }

    /**
     * Stores into mixId.
     */
    static void setExtraString(SongEntry songEntry,String mixId) {
        songEntry.mixId = mixId;
    }

    static void setAlbumId(SongEntry songEntry,long albumId) {
        songEntry.albumId = albumId;
    }

    static void setFileSize(SongEntry songEntry,long fileSize) {
        songEntry.fileSize = fileSize;
    }

    static void setHqSize(SongEntry songEntry,long hqSize) {
        songEntry.hqSize = hqSize;
    }

    static void setLqSize(SongEntry songEntry,long lqSize) {
        songEntry.lqSize = lqSize;
    }

    static void setSqSize(SongEntry songEntry,long sqSize) {
        songEntry.sqSize = sqSize;
    }

    static void setFlacSize(SongEntry songEntry,long flacSize) {
        songEntry.flacSize = flacSize;
    }

    static void setTrackId(SongEntry songEntry, long trackId) {
        songEntry.trackId = trackId;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 410027644348962L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy handles the call, nothing is written. Otherwise the fields go out in a
        // fixed order that createFromParcel must repeat.
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 410031939316259L).isSupported)) {
            dest.writeString(this.name);
            dest.writeString(this.artist);
            dest.writeLong(this.albumId);
            dest.writeLong(this.trackId);
            dest.writeString(this.hash);
            dest.writeString(this.album);
            dest.writeLong(this.duration);
            dest.writeString(this.cover);
            // Ten longs, from timeLength to flacSize, are written back to back with no marker.
            // Only their position ties each one to the setter that reads it.
            dest.writeLong(this.timeLength);
            dest.writeLong(this.lastModified);
            dest.writeLong(this.flacSize2);
            dest.writeLong(this.apeSize);
            dest.writeLong(this.dolbySize);
            dest.writeLong(this.fileSize);
            dest.writeLong(this.hqSize);
            dest.writeLong(this.lqSize);
            dest.writeLong(this.sqSize);
            dest.writeLong(this.flacSize);
            dest.writeString(this.playUrl);
            dest.writeString(this.coverUrl);
            dest.writeString(this.lyricUrl);
            dest.writeString(this.mvUrl);
            dest.writeString(this.kgHash);
            dest.writeString(this.mixId);
            dest.writeInt(this.bitrate);
            // playUrl2 sits between the bitrate and kbps ints, so the reader has to take a string
            // between those two int reads.
            dest.writeString(this.playUrl2);
            dest.writeInt(this.kbps);
            dest.writeInt(this.sampleRate);
            dest.writeInt(this.channelCount);
            dest.writeLong(this.expireTime);
            dest.writeLong(this.lastModifiedTime);
        }
    }

    public static final Creator<SongEntry> CREATOR = new Creator<SongEntry>() {
        @Override
        public SongEntry createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(parcel, this, 409731291600933L);
                if (proxy.isSupported) {
                    return (SongEntry) proxy.result;
                }
            }
            // Each read below matches the write at the same position in writeToParcel. Setter
            // names do not always match the field they fill, so check each assignment when
            // reordering.
            SongEntry songEntry = new SongEntry();
            setName(songEntry, parcel.readString());
            setArtist(songEntry, parcel.readString());
            setAlbumId(songEntry, parcel.readLong());
            setTrackId(songEntry, parcel.readLong());
            setHash(songEntry, parcel.readString());
            setAlbum(songEntry, parcel.readString());
            setDuration(songEntry, parcel.readLong());
            setCover(songEntry, parcel.readString());
            setTimeLength(songEntry, parcel.readLong());
            // setOrigSize, setStdSize, setHiSize and setSuperSize fill lastModified, flacSize2,
            // apeSize and dolbySize, matching the writes at the same positions.
            setOrigSize(songEntry, parcel.readLong());
            setStdSize(songEntry, parcel.readLong());
            setHiSize(songEntry, parcel.readLong());
            setSuperSize(songEntry, parcel.readLong());
            setFileSize(songEntry, parcel.readLong());
            setHqSize(songEntry, parcel.readLong());
            setLqSize(songEntry, parcel.readLong());
            setSqSize(songEntry, parcel.readLong());
            setFlacSize(songEntry, parcel.readLong());
            setPlayUrl(songEntry, parcel.readString());
            setCoverUrl(songEntry, parcel.readString());
            setLyricUrl(songEntry, parcel.readString());
            setMvUrl(songEntry, parcel.readString());
            setKgHash(songEntry, parcel.readString());
            // This string is stored in mixId.
            setExtraString(songEntry, parcel.readString());
            setBitrate(songEntry, parcel.readInt());
            setPlayUrl2(songEntry, parcel.readString());
            // This int is stored in kbps.
            setFormat(songEntry, parcel.readInt());
            setSampleRate(songEntry, parcel.readInt());
            // Replaces the -1 default with the parceled channel count.
            setChannelCount(songEntry, parcel.readInt());
            setExpireTime(songEntry, parcel.readLong());
            // The final read, matching the last write, lastModifiedTime.
            setLastModifiedTime(songEntry, parcel.readLong());
            return songEntry;
        }

        @Override
        public SongEntry[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 409735586568230L);
                if (proxy.isSupported) {
                    return (SongEntry[]) proxy.result;
                }
            }
            // Returns an array of the given size whose slots are all null.
            return new SongEntry[size];
        }
    };


}
