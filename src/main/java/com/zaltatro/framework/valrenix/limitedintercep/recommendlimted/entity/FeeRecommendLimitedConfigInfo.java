package com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The personalised-recommend limited-free AB config (Gson from the saved server data).
 * status 1 turns the feature on; maxCount is the most first free listens granted automatically.
 * The default instance is off with no free listens.
 */
public class FeeRecommendLimitedConfigInfo implements Parcelable {
    private int status;
    private int maxCount;
    private String matchRule;

    public int getStatus() {
        return status;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getMatchRule() {
        return matchRule;
    }

    /** A config that grants no free listen is not usable. */
    public boolean isValid() {
        return maxCount > 0;
    }

    @Override
    public String toString() {
        return "FeeRecommendLimitedConfigInfo{status=" + status + ", maxCount=" + maxCount + ", matchRule='" + matchRule + "'}";
    }

    public FeeRecommendLimitedConfigInfo() {
    }

    /** Parcelled so FeeSupportConfigUtils can hand the config between processes (field order as written). */
    protected FeeRecommendLimitedConfigInfo(Parcel in) {
        status = in.readInt();
        maxCount = in.readInt();
        matchRule = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(maxCount);
        dest.writeString(matchRule);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeeRecommendLimitedConfigInfo> CREATOR = new Creator<FeeRecommendLimitedConfigInfo>() {
        @Override
        public FeeRecommendLimitedConfigInfo createFromParcel(Parcel in) {
            return new FeeRecommendLimitedConfigInfo(in);
        }

        @Override
        public FeeRecommendLimitedConfigInfo[] newArray(int size) {
            return new FeeRecommendLimitedConfigInfo[size];
        }
    };
}
