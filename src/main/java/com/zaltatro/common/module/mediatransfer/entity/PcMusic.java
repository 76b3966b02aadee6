/*
 * Holds one track's metadata and moves it between processes as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel handle nine fields in one fixed order. equals and hashCode both use
 * only id, type, title and artist, so they stay consistent. Each parceling method first hands the
 * call to SwordProxy when SwordSwitches.switches4 is set.
 */
package com.zaltatro.common.module.mediatransfer.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PcMusic implements Parcelable {
    public static final Creator<PcMusic> CREATOR = new Creator<PcMusic>() {
        @Override
        public PcMusic[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 410238097749539L);
                if (result.isSupported) {
                    return (PcMusic[]) result.result;
                }
            }
            return new PcMusic[size];
        }

        @Override
        public PcMusic createFromParcel(Parcel in) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 410233802782242L);
                if (result.isSupported) {
                    return (PcMusic) result.result;
                }
            }
            // The reads must mirror writeToParcel exactly: id, title, artist, fileSize, bitrate,
            // type, modifiedTime, quality, addTime. Changing the order on one side only shifts
            // every later value.
            PcMusic music = new PcMusic();
            music.id = in.readLong();
            music.title = in.readString();
            music.artist = in.readString();
            music.fileSize = in.readLong();
            music.bitrate = in.readInt();
            music.type = in.readInt();
            music.modifiedTime = in.readLong();
            music.quality = in.readInt();
            music.addTime = in.readLong();
            return music;
        }
    };
    public long addTime;
    public String artist;
    public int bitrate;
    public long fileSize;
    public long id;
    public long modifiedTime;
    public int quality;
    public String title;
    public int type;

    /**
     * Unlike the other numeric fields, which start at 0, modifiedTime and addTime default to -1
     * and quality defaults to 1.
     */
    public PcMusic() {
        this.title = "";
        this.artist = "";
        this.modifiedTime = -1;
        this.quality = 1;
        this.addTime = -1;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410242392716836L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(dest, flags, this, 410246687684133L).isSupported) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.artist);
            dest.writeLong(this.fileSize);
            dest.writeInt(this.bitrate);
            dest.writeInt(this.type);
            dest.writeLong(this.modifiedTime);
            dest.writeInt(this.quality);
            dest.writeLong(this.addTime);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof PcMusic) {
            PcMusic music = (PcMusic) o;
            // Size, bitrate, quality and both times play no part in equality.
            if (this.type == music.type && this.id == music.id && this.title.equals(music.title) && this.artist.equals(music.artist)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, then combines the
        // fields in base 37, with a null string counting as 0. Example: a new PcMusic with id 1
        // and type 0 has empty strings, whose hash is 0. That gives 629 + 1 = 630, 630 * 37 =
        // 23310, 23310 * 37 = 862470 and 862470 * 37 = 31911390.
        int hash = ((17 * 37 + ((int) (this.id ^ (this.id >>> 32)))) * 37) + (this.title == null ? 0 : this.title.hashCode());
        hash = (hash * 37) + (this.artist == null ? 0 : this.artist.hashCode());
        return (hash * 37) + this.type;
    }
}
