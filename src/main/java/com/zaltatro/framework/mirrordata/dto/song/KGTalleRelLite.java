/*
 * Holds four nullable strings and carries them across Android Parcels. writeToParcel writes them
 * in field order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.zaltatro.framework.mirrordata.dto.song;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.mirrordata.data.IDataType;

public class KGTalleRelLite implements Parcelable, IDataType {

    private String firstText;

    private String secondText;

    private String thirdText;

    private String fourthText;

    public KGTalleRelLite() {
    }


    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines would silently swap the
     * field values.
     */
    protected KGTalleRelLite(Parcel in) {
        firstText = in.readString();
        secondText = in.readString();
        thirdText = in.readString();
        fourthText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstText);
        dest.writeString(secondText);
        dest.writeString(thirdText);
        dest.writeString(fourthText);
    }

    /**
     * Android calls this to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<KGTalleRelLite> CREATOR = new Creator<KGTalleRelLite>() {
        @Override
        public KGTalleRelLite createFromParcel(Parcel in) {
            return new KGTalleRelLite(in);
        }

        @Override
        public KGTalleRelLite[] newArray(int size) {
            return new KGTalleRelLite[size];
        }
    };
}
