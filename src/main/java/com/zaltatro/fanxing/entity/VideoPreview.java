/*
 * Holds a video preview's playback and high-definition thumbnail links, filled by Gson and
 * parceled, and chooses which link to play. getPlayLink prefers the H.265 link when the player
 * config allows hardware H.265; getBestPlayLink first checks whether thumbnail HD is enabled and
 * then walks from the HD H.265 link to plain HD, the H.265 link and finally the basic link.
 */
package com.zaltatro.fanxing.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.shortvideo.helper.SvPlayerConfigHelper;

import codec.VideoCodecUtils;

public class VideoPreview implements Parcelable {
    @SerializedName("play_link")
    private String playLink;
    @SerializedName("play_length")
    private long playLength;
    @SerializedName("play_link_265")
    private String playLink265;
    @SerializedName("thumb_hd_mp4")
    private String thumbHdMp4;
    @SerializedName("thumb_hd_h265_mp4")
    private String thumbHdH265Mp4;
    @SerializedName("thumb_hd_h265_vertical_mp4")
    private String thumbHdH265VerticalMp4;

    //是否支持H265视频编码
    private boolean supportsH265 = true;

    /**
     * A null or empty playLink265 falls back to playLink, which may itself be null.
     */
    public String getPlayLink() {
        if (!TextUtils.isEmpty(playLink265) && SvPlayerConfigHelper.getInstance().isHardware265Allowed()) {
            return playLink265;
        }
        return playLink;
    }

    public VideoPreview() {
    }

    /**
     * Field order matches writeToParcel; supportsH265 is not parceled and reads back as its
     * default true.
     */
    protected VideoPreview(Parcel in) {
        playLink = in.readString();
        playLength = in.readLong();
        playLink265 = in.readString();
        thumbHdMp4 = in.readString();
        thumbHdH265Mp4 = in.readString();
        thumbHdH265VerticalMp4 = in.readString();
    }

    public static final Creator<VideoPreview> CREATOR = new Creator<VideoPreview>() {
        @Override
        public VideoPreview createFromParcel(Parcel in) {
            return new VideoPreview(in);
        }

        @Override
        public VideoPreview[] newArray(int size) {
            return new VideoPreview[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playLink);
        dest.writeLong(playLength);
        dest.writeString(playLink265);
        dest.writeString(thumbHdMp4);
        dest.writeString(thumbHdH265Mp4);
        dest.writeString(thumbHdH265VerticalMp4);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取最佳高清播放链接
     */
    public String getBestPlayLink() {
        // With HD disabled this is just getPlayLink. With HD on but H.265 refused, an empty
        // thumbHdMp4 ends on playLink even when playLink265 is set, because both H.265 links are
        // skipped.
        if (!VideoCodecUtils.isThumbHdEnabled()) {
            return getPlayLink();
        }
        boolean isH265Enabled = isH265Enabled();
        if (!TextUtils.isEmpty(thumbHdH265Mp4) && isH265Enabled) {
            return thumbHdH265Mp4;
        }
        if (!TextUtils.isEmpty(thumbHdMp4)) {
            return thumbHdMp4;
        }
        if (!TextUtils.isEmpty(playLink265) && isH265Enabled) {
            return playLink265;
        }
        return playLink;
    }

    /**
     * True only when this object supports H.265 and the player config allows hardware H.265; both
     * H.265 choices in getBestPlayLink hinge on it.
     */
    public boolean isH265Enabled() {
        return supportsH265 && SvPlayerConfigHelper.getInstance().isHardware265Allowed();
    }

    public void setThumbHdMp4(String thumbHdMp4) {
        this.thumbHdMp4 = thumbHdMp4;
    }

    public void setThumbHdH265Mp4(String thumbHdH265Mp4) {
        this.thumbHdH265Mp4 = thumbHdH265Mp4;
    }

    public void setThumbHdH265VerticalMp4(String thumbHdH265VerticalMp4) {
        this.thumbHdH265VerticalMp4 = thumbHdH265VerticalMp4;
    }
}
