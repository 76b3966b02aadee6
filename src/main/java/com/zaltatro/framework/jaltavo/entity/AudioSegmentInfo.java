/*
 * Describes one time segment of audio: start and end times, plus flags for pre-, mid- and
 * post-roll and for skipping. It is passed through a Parcel. The Parcel constructor reads in
 * exactly the order writeToParcel writes: the three roll flags, the two times, then skipFlag. Each
 * flag is written as one byte, 1 for true and 0 for false, and any nonzero byte reads back as
 * true.
 */
package com.zaltatro.framework.jaltavo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

/**音频音乐时间段
 * */
public class AudioSegmentInfo implements Parcelable {
    /**
     * The setters accept any long, and nothing here checks that startTime comes before endTime.
     */
    private long startTime;
    private long endTime;
    private boolean midRoll;
    private boolean preRoll;
    /**
     * postRoll has no setter and no constructor sets it, so it becomes true only when read from a
     * Parcel.
     */
    private boolean postRoll;
    private boolean skipFlag;

    /**
     * Leaves both times at 0 and every flag false.
     */
    public AudioSegmentInfo() {
    }

    protected AudioSegmentInfo(Parcel in) {
        preRoll = in.readByte() != 0;
        midRoll = in.readByte() != 0;
        postRoll = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        skipFlag = in.readByte() != 0;
    }

    public static final Creator<AudioSegmentInfo> CREATOR = new Creator<AudioSegmentInfo>() {
        @Override
        public AudioSegmentInfo createFromParcel(Parcel in) {
            return new AudioSegmentInfo(in);
        }

        @Override
        public AudioSegmentInfo[] newArray(int size) {
            return new AudioSegmentInfo[size];
        }
    };

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long startTime) {
        this.startTime = startTime;
    }

    public boolean isCached() {
        // postRoll is not part of this check. A segment with only postRoll set returns false,
        // while any one of midRoll, preRoll or skipFlag makes it true.
        return midRoll || preRoll || skipFlag;
    }

    public boolean isMidRoll() {
        return midRoll;
    }

    @Override
    public int describeContents() {
        // Only primitives are written, so no special contents such as file descriptors are
        // declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (preRoll ? 1 : 0));
        dest.writeByte((byte) (midRoll ? 1 : 0));
        dest.writeByte((byte) (postRoll ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (skipFlag ? 1 : 0));
    }

    /**起始时间与结束时间都赋值了*/
    public AudioSegmentInfo(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long startTime, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long endTime) {
        // The roll and skip flags stay false; set them afterwards through the setters.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isPreRoll() {
        return preRoll;
    }

    public boolean isPostRoll() {
        return postRoll;
    }

    public void setMidRoll(boolean isMidRoll) {
        this.midRoll = isMidRoll;
    }

    public void setPreRoll(boolean isPreRoll) {
        this.preRoll = isPreRoll;
    }

    public void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }
}
