/*
 * Moves block-monitor settings across processes as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in exactly the same order and with the same types, because
 * the parcel stores values by position, not by name. Booleans travel as one byte each and are read
 * back as true when non-zero.
 */
package com.zaltatro.common.app.monitor.blockcanary.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The block monitor's settings as handed to the monitor process (BlockCanaryManager.toBlockConfig).
 */
public class BlockConfig implements Parcelable {
    public String versionCode;
    public String appId;
    public String channel;
    public int blockThresholdMs;
    public int threshold;
    public int sampleInterval;
    public String blockDir;
    public boolean logEnabled;
    public boolean mainPart;
    /**
     * May be null: writeStringList records null, and createStringArrayList then returns null
     * again.
     */
    public List<String> whiteList;
    public boolean stackEnabled;
    public List<String> blackList;
    public boolean enabled;
    public boolean stackSampleEnabled;

    public BlockConfig() {
    }

    /**
     * Each read mirrors the matching write in writeToParcel; a new field has to go at the same
     * position in both methods.
     */
    protected BlockConfig(Parcel in) {
        versionCode = in.readString();
        appId = in.readString();
        channel = in.readString();
        blockThresholdMs = in.readInt();
        threshold = in.readInt();
        sampleInterval = in.readInt();
        blockDir = in.readString();
        logEnabled = in.readByte() != 0;
        mainPart = in.readByte() != 0;
        whiteList = in.createStringArrayList();
        stackEnabled = in.readByte() != 0;
        blackList = in.createStringArrayList();
        enabled = in.readByte() != 0;
        stackSampleEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeString(appId);
        dest.writeString(channel);
        dest.writeInt(blockThresholdMs);
        dest.writeInt(threshold);
        dest.writeInt(sampleInterval);
        dest.writeString(blockDir);
        dest.writeByte((byte) (logEnabled ? 1 : 0));
        dest.writeByte((byte) (mainPart ? 1 : 0));
        dest.writeStringList(whiteList);
        dest.writeByte((byte) (stackEnabled ? 1 : 0));
        dest.writeStringList(blackList);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (stackSampleEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<BlockConfig> CREATOR = new Creator<BlockConfig>() {
        @Override
        public BlockConfig createFromParcel(Parcel in) {
            return new BlockConfig(in);
        }

        @Override
        public BlockConfig[] newArray(int size) {
            return new BlockConfig[size];
        }
    };

}
