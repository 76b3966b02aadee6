/*
 * One sub-tab entry of a song tab, holding a numeric type, a display name and a tips text,
 * parcelled in that order.
 */
package com.zaltatro.dto.sing.song.songs;

import android.os.Parcel;
import android.os.Parcelable;

public class SongMainSubTab implements Parcelable{

    private int subType;
    private String subName;
    private String tips;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The only declared constructor, so instances come from parcels via CREATOR. Fields are read
     * in the exact order writeToParcel writes them (an int, then two strings), and changing one
     * side without the other misaligns every later read.
     */
    protected SongMainSubTab(Parcel in) {
        subType = in.readInt();
        subName = in.readString();
        tips = in.readString();
    }

    public static final Creator<SongMainSubTab> CREATOR = new Creator<SongMainSubTab>() {
        @Override
        public SongMainSubTab createFromParcel(Parcel in) {
            return new SongMainSubTab(in);
        }

        @Override
        public SongMainSubTab[] newArray(int size) {
            return new SongMainSubTab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
        dest.writeString(subName);
        dest.writeString(tips);
    }

}
