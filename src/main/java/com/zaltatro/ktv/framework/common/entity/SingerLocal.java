/*
 * Plain singer record with public fields, passed as a Parcel one field at a time. The CREATOR
 * fills a fresh instance in the same order that writeToParcel writes: id, name, image, type,
 * letter, and finally mid, even though mid is declared second. Fields start at 0 or empty strings
 * rather than null.
 */
package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SingerLocal implements Parcelable {

    public int singerId = 0; //歌手id 腾讯的没有配置id， avsdk那么要求必传
    public String singerMid = ""; //歌手Mid
    public String singerName = "";
    public String singerImg = "";
    public int singerType = 0; //歌手类型
    public String singerLetter = ""; //歌手字母


    public static final Creator<SingerLocal> CREATOR = new Creator<SingerLocal>() {
        @Override
        public SingerLocal createFromParcel(Parcel source) {
            // Each read must line up with the write at the same position in writeToParcel, so
            // singerMid is read last on this side too.
            SingerLocal singerLocal = new SingerLocal();
            singerLocal.singerId = source.readInt();
            singerLocal.singerName = source.readString();
            singerLocal.singerImg = source.readString();
            singerLocal.singerType = source.readInt();
            singerLocal.singerLetter = source.readString();
            singerLocal.singerMid = source.readString();
            return singerLocal;
        }

        @Override
        public SingerLocal[] newArray(int size) {
            return new SingerLocal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six values. Changing their order means changing the CREATOR reads to match, or the
     * strings come back in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.singerId);
        dest.writeString(this.singerName);
        dest.writeString(this.singerImg);
        dest.writeInt(this.singerType);
        dest.writeString(this.singerLetter);
        dest.writeString(this.singerMid);
    }
}
