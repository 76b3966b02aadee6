/*
 * Carries the record of one main-thread block between processes. newInstance fills the device and
 * process fields, the chained setters add timing, the spike flag and stacks, and build returns the
 * same object. writeToParcel and the Parcel constructor move the fields in one fixed order, which
 * both must keep. Start and end times are turned into text once, in setTimeCost, with a formatter
 * shared by every instance.
 */
package com.zaltatro.common.app.monitor.blockcanary.internal;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One main-thread block: who (app, process, channel, device, memory), how long (wall and thread
 * time), whether the sampling had spikes, and the stacks sampled meanwhile. Built with
 * newInstance(...).setX(...).build() and sent to the monitor process as a Parcelable.
 */
public class BlockInfo implements Parcelable {
    /**
     * Month, day and time to the millisecond, with no year; Locale.US keeps the digits ASCII, and
     * the device's default time zone applies.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public String appId;
    public String processName;
    public String channel;
    public String model;
    public int apiLevel;
    public String totalMemory;
    public String freeMemory;
    public long timeCost;
    public long threadTimeCost;
    public String timeStart;
    public String timeEnd;
    public boolean hasSpikes;
    public String stackTraces;
    /**
     * Starts empty, and setThreadStackEntries swaps a null list for an empty one, so a built
     * record has a list to iterate.
     */
    public ArrayList<String> threadStackEntries = new ArrayList<>();

    public BlockInfo() {
    }

    public static BlockInfo newInstance(Context context, String appId, String processName, String channel,
                                        String totalMemory, String freeMemory) {
        BlockInfo info = new BlockInfo();
        info.appId = appId;
        info.processName = processName;
        info.channel = channel;
        info.totalMemory = totalMemory;
        info.freeMemory = freeMemory;
        info.model = Build.MODEL;
        info.apiLevel = Build.VERSION.SDK_INT;
        return info;
    }

    /**
     * Each span is end minus start on the caller's clock: real 1000 to 1350 gives timeCost 350,
     * thread 200 to 260 gives threadTimeCost 60. Only the real times are formatted, so they must
     * be wall-clock milliseconds for timeStart and timeEnd to read as times.
     */
    public BlockInfo setTimeCost(long realTimeStart, long realTimeEnd, long threadTimeStart, long threadTimeEnd) {
        timeCost = realTimeEnd - realTimeStart;
        threadTimeCost = threadTimeEnd - threadTimeStart;
        timeStart = TIME_FORMATTER.format(realTimeStart);
        timeEnd = TIME_FORMATTER.format(realTimeEnd);
        return this;
    }

    public BlockInfo setHasSpikes(boolean hasSpikes) {
        this.hasSpikes = hasSpikes;
        return this;
    }

    public BlockInfo setStackTraces(String stackTraces) {
        this.stackTraces = stackTraces;
        return this;
    }

    public BlockInfo setThreadStackEntries(ArrayList<String> entries) {
        this.threadStackEntries = entries != null ? entries : new ArrayList<String>();
        return this;
    }

    /**
     * Returns this object as it is; nothing is copied or checked.
     */
    public BlockInfo build() {
        return this;
    }

    /**
     * Reads exactly in the order writeToParcel writes; a new field must go at the same place in
     * both, or every later field is read from the wrong bytes.
     */
    protected BlockInfo(Parcel in) {
        appId = in.readString();
        processName = in.readString();
        channel = in.readString();
        model = in.readString();
        apiLevel = in.readInt();
        totalMemory = in.readString();
        freeMemory = in.readString();
        timeCost = in.readLong();
        threadTimeCost = in.readLong();
        timeStart = in.readString();
        timeEnd = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        hasSpikes = in.readByte() != 0;
        stackTraces = in.readString();
        threadStackEntries = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(processName);
        dest.writeString(channel);
        dest.writeString(model);
        dest.writeInt(apiLevel);
        dest.writeString(totalMemory);
        dest.writeString(freeMemory);
        dest.writeLong(timeCost);
        dest.writeLong(threadTimeCost);
        dest.writeString(timeStart);
        dest.writeString(timeEnd);
        dest.writeByte((byte) (hasSpikes ? 1 : 0));
        dest.writeString(stackTraces);
        dest.writeStringList(threadStackEntries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel readers rebuild a BlockInfo through this, which hands the parcel to the protected
     * constructor.
     */
    public static final Creator<BlockInfo> CREATOR = new Creator<BlockInfo>() {
        @Override
        public BlockInfo createFromParcel(Parcel in) {
            return new BlockInfo(in);
        }

        @Override
        public BlockInfo[] newArray(int size) {
            return new BlockInfo[size];
        }
    };
}
