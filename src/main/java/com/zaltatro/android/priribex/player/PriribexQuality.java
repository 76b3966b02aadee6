/*
 * Describes one audio quality entry (type, label, size, path) that can be sent across processes as
 * a Parcel or stored through Java serialization.
 */
package com.zaltatro.android.priribex.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PriribexQuality implements Parcelable,Serializable {

    private int type;
    private String label;
    private int size;
    private String path;

    /**
     * Reads type, label, path, size in that order, which must match writeToParcel exactly; the
     * order differs from the field declarations, so changing either method alone corrupts the
     * values read.
     */
    public static final Creator<PriribexQuality> CREATOR = new Creator<PriribexQuality>() {
        @Override
        public PriribexQuality createFromParcel(Parcel in) {
            PriribexQuality quality = new PriribexQuality();
            quality.type = in.readInt();
            quality.label = in.readString();
            quality.path = in.readString();
            quality.size = in.readInt();
            return quality;
        }

        @Override
        public PriribexQuality[] newArray(int size) {
            return new PriribexQuality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Path is written before size, mirroring createFromParcel; keep both methods in step when
        // adding fields.
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeString(path);
        dest.writeInt(size);
    }
}
