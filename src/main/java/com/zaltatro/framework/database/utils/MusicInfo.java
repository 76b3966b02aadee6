/*
 * Song record that can be parceled or serialized. Its identity follows a fixed precedence. A
 * positive mixId wins when both sides have one. Otherwise a usable extraId is used, meaning one
 * that is non-empty and not flagged by MyFavUtils.L, and last comes hashValue, with strings
 * compared case-insensitively. hashCode follows the same order, so equal records land in the same
 * hash bucket. Only mixId, hashValue, extraId and lastPlayTime go through a Parcel. Title, album,
 * artist, source type, indexes and update time are lost on that path.
 */
package com.zaltatro.framework.database.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.MyFavUtils;

import java.io.Serializable;

public class MusicInfo implements Parcelable, Serializable {
    
    /**
     * Assigned in the static initializer near the end of the class.
     */
    public static final Creator<MusicInfo> CREATOR;
    private long songId;
    private String title;
    private String album;
    private String artist;
    private String fileName;
    private String extraInfo;
    private String extraId;
    private long mixId;
    private int sourceType;
    private long updateTime;
    /**
     * -1 marks a list index or sort order that has not been set.
     */
    private int listIndex = -1;
    private int sortOrder = -1;
    private String hashValue;
    // 最后播放时间
    private long lastPlayTime;

    public MusicInfo() {
    }

    public MusicInfo(long mixId, String hashValue) {
        this.mixId = mixId;
        this.hashValue = hashValue;
    }

    public MusicInfo(long mixId, String hashValue, String extraId) {
        this.mixId = mixId;
        this.extraId = extraId;
        this.hashValue = hashValue;
    }

    public MusicInfo(String hashValue, String extraId) {
        this.extraId = extraId;
        this.hashValue = hashValue;
    }

    public MusicInfo(long mixId, String hashValue, long lastPlayTime) {
        this.mixId = mixId;
        this.hashValue = hashValue;
        this.lastPlayTime = lastPlayTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side requires
     * changing the other.
     */
    protected MusicInfo(Parcel in) {
        mixId = in.readLong();
        hashValue = in.readString();
        extraId = in.readString();
        lastPlayTime = in.readLong();
    }

    /**
     * Folds the high 32 bits into the low ones. For 0x100000002 the shift gives 1, the XOR gives
     * 0x100000003, and the int cast keeps 3.
     */
    public static int longHash(long value) {
        return (int) (value ^ value >>> 32);
    }

    public void setSongId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long songId) {
        this.songId = songId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Null becomes an empty string. A value flagged by MyFavUtils.L is cleared in the field
     * itself, so later reads also see an empty string.
     */
    public String getExtraId() {
        if (extraId == null) {
            return "";
        }
        if (MyFavUtils.L(extraId)) {
            extraId = "";
        }
        return extraId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getHashValue() {
        return hashValue;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            if (o instanceof MusicInfo) {
                MusicInfo other = (MusicInfo) o;
                // When both ids are positive, only the ids decide. For example, 42 and 42 are
                // equal even if their hashes differ.
                if (mixId > 0 && other.getMixId() > 0) {
                    // 都是正常的混合id
                    return mixId == other.getMixId();
                }
                // The extraId comparison runs only when this object's extraId is usable, and
                // ignores case.
                if (!TextUtils.isEmpty(extraId) && !MyFavUtils.L(extraId)) {
                    return extraId.equalsIgnoreCase(other.getExtraId());
                }
                // With no usable extraId, a record with a positive mixId never equals one without,
                // even if their hashes match.
                if (mixId > 0 || other.getMixId() > 0) {
                    return false;
                }
                if (hashValue != null) {
                    return hashValue.equalsIgnoreCase(other.getHashValue());
                }
            }

            // With no identifying field, for example both hashes null, this falls back to
            // reference identity.
            return super.equals(o);
        }
    }

    public long getMixId() {
        return mixId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Uses the same precedence as equals, starting from 31. For mixId 3 the result is 17 * 31 + 3
     * = 530.
     */
    public int hashCode() {
        int result = 31;
        if (mixId > 0) {
            result = 17 * result + longHash(this.mixId);
        } else {
            if (!TextUtils.isEmpty(extraId) && !MyFavUtils.L(extraId)) {
                result = 17 * result + this.extraId.toLowerCase().hashCode();
            } else if (hashValue != null) {
                result = 17 * result + this.hashValue.toLowerCase().hashCode();
            } else {
                // With no mixId, usable extraId or hash, the identity hash is used, matching the
                // reference-equality fallback in equals.
                return super.hashCode();
            }
        }
        return result;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraId(String extraId) {
        if (MyFavUtils.L(extraId)) {
            this.extraId = "";
        }
        this.extraId = extraId;
    }

    public void setSourceType(@IntRange(from = Integer.MIN_VALUE) int sourceType) {
        this.sourceType = sourceType;
    }

    public void setListIndex(@IntRange(from = Integer.MIN_VALUE) int listIndex) {
        this.listIndex = listIndex;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public void setLastPlayTime(@IntRange(from = 0) long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "mixId=" + mixId +
                ", hashValue='" + hashValue + '\'' +
                ", extraId='" + extraId + '\'' +
                ", lastPlayTime='" + lastPlayTime + '\'' +
                '}';
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    static {
        CREATOR = new Creator<MusicInfo>() {
            public MusicInfo createFromParcel(Parcel in) {
                return new MusicInfo(in);
            }

            public MusicInfo[] newArray(int size) {
                return new MusicInfo[size];
            }
        };
    }

    /**
     * Write order must match the Parcel constructor: mixId, hashValue, extraId, lastPlayTime.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mixId);
        dest.writeString(hashValue);
        dest.writeString(extraId);
        dest.writeLong(lastPlayTime);
    }

    public void setUpdateTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long updateTime) {
        this.updateTime = updateTime;
    }
}
