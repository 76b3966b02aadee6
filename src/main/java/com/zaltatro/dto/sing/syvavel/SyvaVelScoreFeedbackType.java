package com.zaltatro.dto.sing.syvavel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One report type of the PK score page's feedback form (SyvaVelLevelConfigList.feedbackType).
 * Only named by its container: no member is read anywhere, so it carries no field and parcels
 * as nothing (the container reads and writes the lists with CREATOR).
 */
public class SyvaVelScoreFeedbackType implements Parcelable {

    public SyvaVelScoreFeedbackType() {
    }

    protected SyvaVelScoreFeedbackType(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyvaVelScoreFeedbackType> CREATOR = new Creator<SyvaVelScoreFeedbackType>() {
        @Override
        public SyvaVelScoreFeedbackType createFromParcel(Parcel in) {
            return new SyvaVelScoreFeedbackType(in);
        }

        @Override
        public SyvaVelScoreFeedbackType[] newArray(int size) {
            return new SyvaVelScoreFeedbackType[size];
        }
    };
}
