/*
 * Parcelable bean for a singer that writes its int id and two strings to a Parcel and reads them
 * back in the same order.
 */
package com.zaltatro.dto.sing.song.newsongs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A singer in the singer lists (hot, mine, liked): id, name and image.
 */
public class SingerTypeInfo implements Parcelable {
    private int singerId;
    private String singerName;
    private String singerImg;

    public SingerTypeInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: the int id, then the name, then the image.
     * Changing one side without the other would mix up the values.
     */
    protected SingerTypeInfo(Parcel in) {
        singerId = in.readInt();
        singerName = in.readString();
        singerImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeString(singerImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray only allocates an empty array; createFromParcel builds each entry through the
     * Parcel constructor.
     */
    public static final Creator<SingerTypeInfo> CREATOR = new Creator<SingerTypeInfo>() {
        @Override
        public SingerTypeInfo createFromParcel(Parcel in) {
            return new SingerTypeInfo(in);
        }

        @Override
        public SingerTypeInfo[] newArray(int size) {
            return new SingerTypeInfo[size];
        }
    };
}
