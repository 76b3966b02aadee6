/*
 * Carries one music task's fields between Android components through Parcelable, and the class is
 * also marked Serializable. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them, so the two lists must change together. Adding, removing or reordering a field in
 * only one of them shifts every later value. CREATOR is the entry point Android calls to rebuild
 * an instance, or an array of them, from a parcel.
 */
package com.zaltatro.framework.statistics.easytrace.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.IssuanceCardBIInfo;

import java.io.Serializable;

public class MusicActionTaskData implements Parcelable,Serializable {

    public String taskName;
    public String taskDesc;
    public int taskCount;
    public String taskUrl;
    public String taskIcon;
    public long taskTime;
    public String taskTag;
    /**
     * These defaults apply only to objects built with the no-arg constructor. The Parcel
     * constructor overwrites both, because field initializers run before its body.
     */
    public int taskLevel = 0;
    public int taskType = -1;

    public String extraOne;
    public String extraTwo;
    public int extraNumOne;
    public int extraNumTwo;
    public int extraNumThree;
    public String extraStrOne;
    public String extraStrTwo;
    public String extraStrThree;
    public int extraNumFour;

    public boolean isRewarded;
    public boolean isFinished;
    public String rewardText;
    public String rewardId;
    public String rewardDesc;
    public int rewardAmount;
    public IssuanceCardBIInfo cardInfo;

    // Not written to the parcel
    public String keyword;
    public int batchCount;
    public int playMode;
    public String sourceName;
    public long startTimeMs;
    public long endTimeMs;
    public String taskId;
    /**
     * Of the fields after the note above, only taskStatus goes through the parcel, as its last
     * value. keyword, batchCount, playMode, sourceName, the two times and taskId come back from a
     * parcel as null or 0. The -1 default survives only for objects built with the no-arg
     * constructor.
     */
    public int taskStatus = -1;

    public MusicActionTaskData() {
    }

    /**
     * Each read must match the type and position of the matching write in writeToParcel. A long
     * read where an int was written, for example, corrupts every value after it.
     */
    protected MusicActionTaskData(Parcel in) {
        taskName = in.readString();
        taskDesc = in.readString();
        taskCount = in.readInt();
        taskUrl = in.readString();
        taskIcon = in.readString();
        taskTime = in.readLong();
        taskTag = in.readString();
        taskLevel = in.readInt();
        taskType = in.readInt();
        extraOne = in.readString();
        extraTwo = in.readString();
        extraNumOne = in.readInt();
        extraNumTwo = in.readInt();
        extraNumThree = in.readInt();
        extraStrOne = in.readString();
        extraStrTwo = in.readString();
        extraStrThree = in.readString();
        extraNumFour = in.readInt();
        // Booleans travel as ints. Only 1 reads back as true, and any other value, such as 0,
        // reads back as false.
        isRewarded = in.readInt() == 1;
        isFinished = in.readInt() == 1;
        rewardText = in.readString();
        rewardId = in.readString();
        rewardDesc = in.readString();
        rewardAmount = in.readInt();
        // The class loader of IssuanceCardBIInfo lets the parcel instantiate the nested object. A
        // null cardInfo that writeParcelable wrote reads back as null.
        cardInfo = in.readParcelable(IssuanceCardBIInfo.class.getClassLoader());
        taskStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeString(taskDesc);
        dest.writeInt(taskCount);
        dest.writeString(taskUrl);
        dest.writeString(taskIcon);
        dest.writeLong(taskTime);
        dest.writeString(taskTag);
        dest.writeInt(taskLevel);
        dest.writeInt(taskType);
        dest.writeString(extraOne);
        dest.writeString(extraTwo);
        dest.writeInt(extraNumOne);
        dest.writeInt(extraNumTwo);
        dest.writeInt(extraNumThree);
        dest.writeString(extraStrOne);
        dest.writeString(extraStrTwo);
        dest.writeString(extraStrThree);
        dest.writeInt(extraNumFour);
        dest.writeInt(isRewarded ? 1 : 0);
        dest.writeInt(isFinished ? 1 : 0);
        dest.writeString(rewardText);
        dest.writeString(rewardId);
        dest.writeString(rewardDesc);
        dest.writeInt(rewardAmount);
        // The flags given to writeToParcel pass on unchanged to the nested card info.
        dest.writeParcelable(cardInfo, flags);
        dest.writeInt(taskStatus);
    }

    public static final Creator<MusicActionTaskData> CREATOR = new Creator<MusicActionTaskData>() {
        @Override
        public MusicActionTaskData createFromParcel(Parcel in) {
            return new MusicActionTaskData(in);
        }

        @Override
        public MusicActionTaskData[] newArray(int size) {
            return new MusicActionTaskData[size];
        }
    };

}
