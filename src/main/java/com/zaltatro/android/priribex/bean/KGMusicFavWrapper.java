/*
 * Wraps a KGMusic with selection, type, timing and tag data so it can pass between Android
 * components as a Parcelable and be compared in collections. Equality and hashing use only the
 * music and the mode. The parcel carries selected, music, type, extraData, timestamp, tag,
 * expireTime and prop in one fixed order, and CREATOR reads them back in that order. toDebugString
 * builds a one-line summary that tolerates missing music.
 */
package com.zaltatro.android.priribex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;

import java.util.Objects;

public class KGMusicFavWrapper implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; index, mode and buy are not in
     * the parcel, so a rebuilt wrapper has index -1, mode 0 and buy 0.
     */
    public static final Creator<KGMusicFavWrapper> CREATOR = new Creator<KGMusicFavWrapper>() {
        public KGMusicFavWrapper createFromParcel(Parcel in) {
            KGMusicFavWrapper kGMusicFavWrapper = new KGMusicFavWrapper();
            boolean z = true;
            // The flag travels as an int: 1 means selected, and any other value reads as false.
            if (in.readInt() != 1) {
                z = false;
            }
            kGMusicFavWrapper.selected = z;
            kGMusicFavWrapper.music = (KGMusic) in.readParcelable(KGMusic.class.getClassLoader());
            kGMusicFavWrapper.type = in.readInt();
            kGMusicFavWrapper.extraData = in.readString();
            kGMusicFavWrapper.timestamp = in.readLong();
            kGMusicFavWrapper.tag = in.readString();
            kGMusicFavWrapper.expireTime = in.readLong();
            kGMusicFavWrapper.prop = in.readInt();
            return kGMusicFavWrapper;
        }

        public KGMusicFavWrapper[] newArray(int size) {
            return new KGMusicFavWrapper[size];
        }
    };
    public boolean selected;
    public KGMusic music;
    /**
     * Starts at -2 and is replaced by the parcel value when unparceling.
     */
    public int type = -2;
    public int index = -1;

    public String extraData;
    public long timestamp;
    public String tag;
    public long expireTime;
    private int prop = -1;

    public int mode;
    private int buy;

    /**
     * Returns an empty string, not null, when no music is attached; getMixId likewise returns 0.
     */
    public String getHashValue() {
        return music != null ? music.getHashValue() : "";
    }

    public long getMixId() {
        return music != null ? music.getMixId() : 0;
    }

    /**
     * Returns null for a null wrapper. The tracker part stays empty unless music, its extra info
     * and that info's trackerInfo are all present.
     */
    public static String toDebugString(KGMusicFavWrapper talleRel) {
        if (talleRel == null) {
            return null;
        }
        String info = "";
        if (talleRel.music != null && talleRel.music.getExtraInfo() != null && talleRel.music.getExtraInfo().trackerInfo != null) {
            TrackerInfo trackerInfo = talleRel.music.getExtraInfo().trackerInfo;
            // Joins the auth type, auth source and expiry flag with single spaces.
            info = (((("" + trackerInfo.getAuthType()) + " ") + trackerInfo.getAuthSource()) + " ") + trackerInfo.isExpired();
        }
        return "KGMusicFavWrapper{kgMusic=" + (talleRel.music != null ? talleRel.music.getDisplayName() : null) + ", hashValue=" + talleRel.getHashValue() + ", mode=" + talleRel.mode + ", mixID=" + talleRel.getMixId() + ", prop=" + talleRel.prop + ", buy=" + talleRel.buy + ", trackerInfo=" + info + "}\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KGMusicFavWrapper that = (KGMusicFavWrapper) o;
        // Two wrappers of the same music with different modes are unequal; selected, type and the
        // other fields are ignored.
        return mode == that.mode &&
                Objects.equals(music, that.music);
    }

    @Override
    public int hashCode() {
        return Objects.hash(music, mode);
    }

    @Override
    public String toString() {
        return toDebugString(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes selected as 1 or 0 to match the reader in CREATOR.
        int i = 1;
        if (this.selected) {
            i = 1;
        } else {
            i = 0;
        }
        dest.writeInt(i);
        dest.writeParcelable(this.music, flags);
        dest.writeInt(this.type);
        dest.writeString(this.extraData);
        dest.writeLong(this.timestamp);
        dest.writeString(this.tag);
        dest.writeLong(this.expireTime);
        dest.writeInt(this.prop);
    }
}
