/*
 * Holds a set of file, range, fade, quality and output settings and passes them through an Android
 * Parcel in one fixed field order, with a copy available through clone. writeToParcel and the
 * Parcel constructor must list the seventeen fields identically, since values are matched by
 * position alone. Most methods consult SwordProxy first when SwordSwitches.switches2 is non-null
 * and return its result when it is marked supported.
 */
package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TrimmingInfo implements Parcelable, Cloneable {
    /**
     * createFromParcel and newArray let the proxy supply the result first and otherwise build the
     * object from the Parcel or return an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<TrimmingInfo> CREATOR = new Parcelable.Creator<TrimmingInfo>() {
        public TrimmingInfo createFromParcel (Parcel source) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)source ,(Object)this ,(long)194879847456277L);
                if (result.isSupported) {
                    return (TrimmingInfo) result.result;
                }
            }
            return new TrimmingInfo(source);
        }

        public TrimmingInfo[] newArray(int size) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg((Object)size ,(Object)this ,(long)194884142423574L);
                if (result.isSupported) {
                    return (TrimmingInfo[]) result.result;
                }
            }
            return new TrimmingInfo[size];
        }
    };
    private String filePath;
    private String fileName;
    private String format;
    private int bitDepth;
    private String title;
    private String artist;
    public long startMs;
    public long endMs;
    public String outputPath;
    /**
     * Starts at 0 for objects made with the no-argument constructor; the Parcel constructor
     * replaces it with the stored value.
     */
    public int fadeMode = 0;
    public float fadeInSec;
    public float fadeOutSec;
    public int quality;
    public String tempPath;
    public int channelCount;
    public int sampleRate;
    public int bitrateKbps;

    /**
     * Object.clone copies each field value, so the copy shares the String references of the
     * original while its numbers can change independently; because the class implements Cloneable,
     * super.clone does not throw here.
     */
    public TrimmingInfo clone() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)193419558554129L);
            if (result.isSupported) {
                return (TrimmingInfo) result.result;
            }
        }
        try {
            return (TrimmingInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int describeContents() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object)this ,(long)193410968619031L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    /**
     * Writes the seventeen fields in exactly the order the Parcel constructor reads them; a
     * supported proxy result skips all writing.
     */
    public void writeToParcel (Parcel dest, int flags) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg((Object)dest ,(Object)flags ,(Object)this ,(long)193415263586832L);
            if (result.isSupported) {
                return;
            }
        }
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.format);
        dest.writeInt(this.bitDepth);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeLong(this.startMs);
        dest.writeLong(this.endMs);
        dest.writeString(this.outputPath);
        dest.writeInt(this.fadeMode);
        dest.writeFloat(this.fadeInSec);
        dest.writeFloat(this.fadeOutSec);
        dest.writeInt(this.quality);
        dest.writeString(this.tempPath);
        dest.writeInt(this.channelCount);
        dest.writeInt(this.sampleRate);
        dest.writeInt(this.bitrateKbps);
    }

    public TrimmingInfo () {
        super();
    }

    /**
     * Reads fields strictly by position, so a new field must be added at the same place in
     * writeToParcel; unlike CREATOR this path makes no proxy check.
     */
    public TrimmingInfo (Parcel source) {
        super();
        this.filePath = source.readString();
        this.fileName = source.readString();
        this.format = source.readString();
        this.bitDepth = source.readInt();
        this.title = source.readString();
        this.artist = source.readString();
        this.startMs = source.readLong();
        this.endMs = source.readLong();
        this.outputPath = source.readString();
        this.fadeMode = source.readInt();
        this.fadeInSec = source.readFloat();
        this.fadeOutSec = source.readFloat();
        this.quality = source.readInt();
        this.tempPath = source.readString();
        this.channelCount = source.readInt();
        this.sampleRate = source.readInt();
        this.bitrateKbps = source.readInt();
    }
}
