/*
 * Carries location and paging parameters for a tab request (city and district ids, latitude,
 * longitude and page size) as a Parcelable.
 */
package com.zaltatro.android.priribex.findtab;

import android.os.Parcel;
import android.os.Parcelable;

public class PriribexTabRequestInfo implements Parcelable {
    public static final Creator<PriribexTabRequestInfo> CREATOR = new Creator<PriribexTabRequestInfo>() {
        public PriribexTabRequestInfo createFromParcel(Parcel in) {
            PriribexTabRequestInfo requestInfo = new PriribexTabRequestInfo();
            // Reads ints and doubles in the writer's order; latitude and longitude use readDouble
            // because they are written as doubles.
            requestInfo.cityId = in.readInt();
            requestInfo.districtId = in.readInt();
            requestInfo.latitude = in.readDouble();
            requestInfo.longitude = in.readDouble();
            requestInfo.pageSize = in.readInt();
            return requestInfo;
        }

        public PriribexTabRequestInfo[] newArray(int size) {
            return new PriribexTabRequestInfo[size];
        }
    };
    public int cityId;
    public int districtId;

    public double latitude;
    public double longitude;

    public int pageSize;
    public int describeContents() {
        return 0;
    }

    /**
     * The order is cityId, districtId, latitude, longitude, pageSize, and CREATOR depends on it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cityId);
        dest.writeInt(this.districtId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.pageSize);
    }
}
