/*
 * Holds a singer's profile and counts as public fields, and lets them pass between Android
 * processes or components as a Parcelable. writeToParcel and CREATOR.createFromParcel move the
 * same eighteen fields in one fixed order, and clone gives a field-by-field shallow copy.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;

public class SingerInfo implements Parcelable, Cloneable {
    public long singerId;
    public String singerName;
    public int songCount;
    public int albumCount;
    public int mvCount;
    public int starGoodsCount;
    public String imgUrl;
    public String firstLetter;
    public int identifyType;
    public String intro;
    public boolean isVerified;
    public String summary;
    public int extraCount;
    public String singerMid;
    public int sortOrder;
    public int rank;
    public String coverUrl;
    public boolean isTop;
    
    /**
     * Uses Object.clone, so every field is copied as is and strings are shared, not duplicated. If
     * cloning throws, the exception is reported through DebugLog and null is returned, so callers
     * must handle a null result.
     */
    public Object clone() {
        SingerInfo o = null;
        try {
            o = (SingerInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            DebugLog.reportException(e);
        }
        return o;
    }
    
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only some fields: summary, extraCount, sortOrder, rank, coverUrl, isVerified and
        // isTop are left out of the text.
        return "SingerInfo [singerId=" + singerId + "singerMid=" + singerMid + ", singerName=" + singerName
                + ", songCount=" + songCount + ", albumCount=" + albumCount + ", mvCount=" + mvCount
                + ", starGoodsCount=" + starGoodsCount + ", imgurl=" + imgUrl + ", firstLetter="
                + firstLetter + ", intro=" + intro + ", indentify=" + identifyType + "]";
    }
    
    /**
     * The field order here is the parcel layout, and createFromParcel reads the values back
     * strictly in this sequence. Adding, removing or reordering a field means changing both
     * methods the same way, or later values land in the wrong fields. The flags argument is not
     * used.
     */
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(isVerified ? 1 : 0);
        parcel.writeLong(singerId);
        parcel.writeString(singerName);
        parcel.writeInt(songCount);
        parcel.writeInt(albumCount);
        parcel.writeInt(mvCount);
        parcel.writeInt(starGoodsCount);
        parcel.writeString(imgUrl);
        parcel.writeString(firstLetter);
        parcel.writeInt(identifyType);
        parcel.writeString(intro);
        parcel.writeString(summary);
        parcel.writeInt(extraCount);
        parcel.writeString(singerMid);
        parcel.writeInt(sortOrder);
        parcel.writeInt(rank);
        parcel.writeString(coverUrl);
        parcel.writeInt(isTop ? 1 : 0);
    }

    /**
     * Rebuilds instances from parcels written by writeToParcel and supplies typed arrays for
     * parcelled lists.
     */
    public static final Creator<SingerInfo> CREATOR = new Creator<SingerInfo>() {

        @Override
        public SingerInfo createFromParcel(Parcel parcel) {
            SingerInfo s = new SingerInfo();
            // Any int other than 1 decodes as false, so only a written 1 restores true.
            s.isVerified = (parcel.readInt() == 1);
            s.singerId = parcel.readLong();
            s.singerName = parcel.readString();
            s.songCount = parcel.readInt();
            s.albumCount = parcel.readInt();
            s.mvCount = parcel.readInt();
            s.starGoodsCount = parcel.readInt();
            s.imgUrl = parcel.readString();
            s.firstLetter = parcel.readString();
            s.identifyType = parcel.readInt();
            s.intro = parcel.readString();
            s.summary = parcel.readString();
            s.extraCount = parcel.readInt();
            s.singerMid = parcel.readString();
            s.sortOrder = parcel.readInt();
            s.rank = parcel.readInt();
            s.coverUrl = parcel.readString();
            s.isTop = (parcel.readInt() == 1);
            return s;
        }


        @Override
        public SingerInfo[] newArray(int i) {
            return new SingerInfo[i];
        }
        
    };
    
}
