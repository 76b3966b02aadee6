package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the PK rank tables in SyvaVelLevelConfigList (highest level, most wins, longest
 * streak). Only named by its container: no member is read anywhere, so it carries no field and parcels
 * as nothing (the container reads and writes the lists with CREATOR).
 */
public class SyvaVelRankConfig implements Parcelable {

    public SyvaVelRankConfig() {
    }

    protected SyvaVelRankConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyvaVelRankConfig> CREATOR = new Creator<SyvaVelRankConfig>() {
        @Override
        public SyvaVelRankConfig createFromParcel(Parcel in) {
            return new SyvaVelRankConfig(in);
        }

        @Override
        public SyvaVelRankConfig[] newArray(int size) {
            return new SyvaVelRankConfig[size];
        }
    };
}
