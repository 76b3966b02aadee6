/*
 * Describes a radio station entry as a Media subclass and carries it across Android Parcels. It
 * holds station fields, an optional current SongEntry, a string map of extras and the inherited
 * initiator. Package-level static setters assign fields directly, and CREATOR.createFromParcel
 * uses them to rebuild an instance in the exact order writeToParcel emits. Some setters write
 * fields with other names, for example setFileSize into expireTime, so writes and reads must be
 * paired by field. Getters, describeContents, writeToParcel and the creator methods first offer
 * the call to SwordProxy when SwordSwitches.switches4 is non-null. Identity and hashing rest on
 * radioId alone.
 */
package com.zaltatro.common.module.fm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.HashMap;

public class RadioEntry extends Media {

    private long radioId = 0; // 电台id
    private String name = "";// 电台名称
    private String artist = "";// 电台艺人名
    private int level = 0;
    private String albumId = "";// 电台专辑id
    private String albumName = "";
    private long timestamp = 0;
    /**
     * This value is replaced whenever getImageUrl is called.
     */
    private String imageUrl = "";// 电台图片地址
    /**
     * Filled by setSourceType. It is parceled as the int right after imageUrl.
     */
    private int duration;
    /**
     * Filled by setFileSize. It is parceled as the long right after duration.
     */
    private long expireTime;
    /**
     * Filled by setCount.
     */
    private int pageSize;
    /**
     * Filled by setMode.
     */
    private int totalCount;//数量
    private int index;
    private String desc;//电台描述
    private int type;
    /**
     * createFromParcel reads the parceled map into whatever map object this field holds, reached
     * through getExtras, instead of assigning a new map.
     */
    private HashMap<String,String> extras;
    private String url;

    private SongEntry song; //当前播放的音频
    private String songName;
    private String lyric; //歌词
    private String extra;



    static void setSongName(RadioEntry entry, String songName) {
        entry.songName = songName;
    }

    static void setExtra(RadioEntry entry, String extra) {
        entry.extra = extra;
    }


    /**
     * Stores into albumId. createFromParcel uses it for the string read right after level.
     */
    static void setCoverId(RadioEntry radioEntry, String albumId) {
        radioEntry.albumId = albumId;
    }

    /**
     * Stores into pageSize.
     */
    static void setCount(RadioEntry radioEntry, int pageSize) {
        radioEntry.pageSize = pageSize;
    }

    /**
     * Stores into expireTime, taking the long read right after the duration int.
     */
    static void setFileSize(RadioEntry radioEntry, long expireTime) {
        radioEntry.expireTime = expireTime;
    }

    /**
     * Stores into duration.
     */
    static void setSourceType(RadioEntry radioEntry, int duration) {
        radioEntry.duration = duration;
    }

    /**
     * Stores into totalCount.
     */
    static void setMode(RadioEntry radioEntry, int totalCount) {
        radioEntry.totalCount = totalCount;
    }

    static void setType(RadioEntry radioEntry, int type) {
        radioEntry.type = type;
    }

    static void setUrl(RadioEntry radioEntry, String url) {
        radioEntry.url = url;
    }

    static void setIndex(RadioEntry radioEntry, int index) {
        radioEntry.index = index;
    }

    static void setLyric(RadioEntry radioEntry, String lyric) {
        radioEntry.lyric = lyric;
    }

    static void setAlbumName(RadioEntry radioEntry, String albumName) {
        radioEntry.albumName = albumName;
    }

    /**
     * A value set here by createFromParcel stays only until getImageUrl rebuilds the URL.
     */
    static void setImageUrl(RadioEntry radioEntry, String imageUrl) {
        radioEntry.imageUrl = imageUrl;
    }

    static void setLevel(RadioEntry radioEntry, int level) {
        radioEntry.level = level;
    }

    static void setArtist(RadioEntry radioEntry, String artist) {
        radioEntry.artist = artist;
    }

    static void setDesc(RadioEntry radioEntry, String desc) {
        radioEntry.desc = desc;
    }

    static void setRadioId(RadioEntry radioEntry, long radioId) {
        radioEntry.radioId = radioId;
    }

    static void setName(RadioEntry radioEntry, String name) {
        radioEntry.name = name;
    }

    static void setTimestamp(RadioEntry radioEntry, long timestamp) {
        radioEntry.timestamp = timestamp;
    }

    static void setSong(RadioEntry radioEntry, SongEntry songEntry) {
        radioEntry.song = songEntry;
    }

    public String getImageUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409602442580007L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Each call rebuilds the URL from the configured radioApiUrl, the id returned by
        // getRadioId and a fixed 160x160 suffix, then stores it in imageUrl. For id 42 the result
        // is the configured base followed by /image/42/160x160.
        this.imageUrl = ConfigManager2.getInstance().getString(KGConfigKeys.radioApiUrl) + "/image/" + String.valueOf(getRadioId()) + "/160x160";
        return this.imageUrl;
    }



    public String getArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409568082841127L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.artist;
    }


    public long getRadioId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409550902971939L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        return this.radioId;
    }

    public String getTitle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409559492906533L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.name;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409542313037345L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types are rejected before the cast. The other entry's id comes through
        // its getter, which the proxy may answer, while this side reads the field.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof RadioEntry)) {
            return false;
        }
        return ((RadioEntry) obj).getRadioId() == this.radioId;
    }

    public String getSongName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 409696931862053L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.songName;
    }



    @Override
    public int hashCode() {
        // The two 32-bit halves of the id are folded with XOR before 629 is added. radioId 1 gives
        // 1 + 629 = 630. radioId 4294967297 has the halves 1 and 1, which XOR to 0 in the low 32
        // bits, so the result is 629.
        return ((int) (this.radioId ^ (this.radioId >>> 32))) + 629;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is a contract with createFromParcel. Each value is read back by
        // position only, so adding or moving a field means changing both sides at the same place.
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dest, flags, this, 409546608004642L).isSupported)) {
            dest.writeLong(this.radioId);
            dest.writeString(this.name);
            dest.writeString(this.artist);
            dest.writeInt(this.level);
            dest.writeString(this.albumId);
            dest.writeLong(this.timestamp);
            dest.writeString(this.imageUrl);
            dest.writeInt(this.duration);
            dest.writeLong(this.expireTime);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.totalCount);
            dest.writeInt(this.index);
            dest.writeString(this.albumName);
            dest.writeString(this.url);
            dest.writeString(this.desc);
            dest.writeInt(this.type);
            // writeParcelable accepts a null song, and the reader gets null back.
            dest.writeParcelable(this.song, flags);
            dest.writeString(this.songName);
            dest.writeString(this.lyric);
            dest.writeString(this.extra);
            dest.writeMap(this.extras);
            // The inherited initiator goes last, so it is the final value createFromParcel reads.
            dest.writeParcelable(this.initiator, flags);
        }
    }

    public static final Parcelable.Creator<RadioEntry> CREATOR = new Parcelable.Creator<RadioEntry>() {
        @Override
        public RadioEntry createFromParcel(Parcel parcel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(parcel, this, 409739881535527L);
                if (proxy.isSupported) {
                    return (RadioEntry) proxy.result;
                }
            }

            // Each read mirrors one write at the same position. The setters' names do not always
            // match the fields they fill, so check the field each one assigns.
            RadioEntry radioEntry = new RadioEntry();
            setRadioId(radioEntry, parcel.readLong());
            setName(radioEntry, parcel.readString());
            setArtist(radioEntry, parcel.readString());
            setLevel(radioEntry, parcel.readInt());
            setCoverId(radioEntry, parcel.readString());
            setTimestamp(radioEntry, parcel.readLong());
            setImageUrl(radioEntry, parcel.readString());
            setSourceType(radioEntry, parcel.readInt());
            setFileSize(radioEntry, parcel.readLong());
            setCount(radioEntry, parcel.readInt());
            setMode(radioEntry, parcel.readInt());
            setIndex(radioEntry, parcel.readInt());
            setAlbumName(radioEntry, parcel.readString());
            setUrl(radioEntry, parcel.readString());
            setDesc(radioEntry, parcel.readString());
            setType(radioEntry, parcel.readInt());
            // SongEntry's class loader is passed so its CREATOR can be found when the song is
            // unparceled.
            setSong(radioEntry, (SongEntry) parcel.readParcelable(SongEntry.class.getClassLoader()));
            setSongName(radioEntry, parcel.readString());
            setLyric(radioEntry, parcel.readString());
            setExtra(radioEntry, parcel.readString());
            // Map entries are placed into the object returned by getExtras rather than into a
            // freshly made map.
            parcel.readMap(getExtras(radioEntry), HashMap.class.getClassLoader());
            Initiator initiator = (Initiator) parcel.readParcelable(Initiator.class.getClassLoader());
            // The parceled Initiator is passed to copyFrom on the inherited initiator field. The
            // field itself is not reassigned, so it keeps its own object.
            radioEntry.initiator.copyFrom(initiator);

            return radioEntry;
        }

        @Override
        public RadioEntry[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 409744176503328L);
                if (proxy.isSupported) {
                    return (RadioEntry[]) proxy.result;
                }
            }
            return new RadioEntry[size];
        }
    };

    /**
     * Package-level access to the extras field, used as readMap's target in createFromParcel. It
     * returns the field's own reference.
     */
    static HashMap getExtras(RadioEntry entry) {
        return entry.extras;
    }

}
