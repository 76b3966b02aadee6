/*
 * Describes a work's short video: its width and height in pixels, its duration, and two hash
 * strings, the second kept for the H265 encoding. The fields are public and also have getters and
 * setters. The only constructor shown is the protected Parcel one, which CREATOR uses, and it
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;

public class OpusVideoInfo  implements Parcelable, INoProguard {
    public int videoWidth;//单位像素
    public int videoDuration;//转换成ms：*1000
    public String videoHash;
    public int videoHeight;//单位像素
    public String videoHash265;//H265版本的

    /**
     * The read order (width, duration, hash, height, H265 hash) must match writeToParcel.
     * Otherwise, the ints and strings land in the wrong fields.
     */
    protected OpusVideoInfo(Parcel in) {
        videoWidth = in.readInt();
        videoDuration = in.readInt();
        videoHash = in.readString();
        videoHeight = in.readInt();
        videoHash265 = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel and to create
     * typed arrays.
     */
    public static final Creator<OpusVideoInfo> CREATOR = new Creator<OpusVideoInfo>() {
        @Override
        public OpusVideoInfo createFromParcel(Parcel in) {
            return new OpusVideoInfo(in);
        }

        @Override
        public OpusVideoInfo[] newArray(int size) {
            return new OpusVideoInfo[size];
        }
    };

    public String getVideoHash() {
        return videoHash;
    }

    public void setVideoHash(String videoHash) {
        this.videoHash = videoHash;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * This IntRange sets no lower bound, so any int, including a negative one, is accepted.
     */
    public void setVideoWidth(@IntRange(from = Integer.MIN_VALUE) int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoDuration(@IntRange(from = Integer.MIN_VALUE) int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }


    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(@IntRange(from = Integer.MIN_VALUE) int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoHash265() {
        return videoHash265;
    }

    public void setVideoHash265(String videoHash265) {
        this.videoHash265 = videoHash265;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        dest.writeInt(videoWidth);
        dest.writeInt(videoDuration);
        dest.writeString(videoHash);
        dest.writeInt(videoHeight);
        dest.writeString(videoHash265);
    }
}
