/*
 * Holds the settings for one lyrics video and carries them across Android Parcels. Builder
 * collects seven of the values, and build() copies all eleven of its fields onto a new config
 * through package-private static setters. Duration, subtitle, position and speed therefore arrive
 * with the Builder's defaults; afterwards all but subtitle can be changed through public setters.
 * Every public method first asks SwordProxy, whose supported result replaces the call.
 */
package com.zaltatro.android.app.lyrics_video;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class LyricsVideoConfig implements Parcelable {
    /**
     * Written and read as a nested Parcelable, so ShareSong must itself implement Parcelable.
     */
    private ShareSong shareSong;
    private String title;
    /**
     * A list handed in through the Builder is stored by reference, and getLines returns that same
     * object, so later edits on either side show through.
     */
    private ArrayList<String> lines;

    /**
     * 视频的路径
     */
    private String videoPath;

    /**
     * Set only through the Builder or a Parcel; there is no public setter.
     */
    private String audioPath;

    /**
     * 时长
     */
    private long duration = 60 * 1000;

    /**
     * 开始位置
     */
    private long startTime = 0;

    /**
     * 一句歌词
     */
    private String subtitle;

    /**
     * 播放的位置
     */
    private int position;

    /**
     * 速度
     */
    private int speed;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * Leaves every field at its declared default; build() fills the fields in afterwards.
     */
    public LyricsVideoConfig() {

    }

    /**
     * Must read the same types in the same order as writeToParcel writes them: shareSong,
     * videoPath, audioPath, title, timestamp, lines, speed, duration, startTime, position,
     * subtitle. A mismatch shifts every later read onto the wrong data.
     */
    public LyricsVideoConfig(Parcel in) {
        // ShareSong's class loader lets the Parcel instantiate the nested object; a null shareSong
        // comes back as null.
        shareSong = in.readParcelable(ShareSong.class.getClassLoader());
        videoPath = in.readString();
        audioPath = in.readString();
        title = in.readString();
        timestamp = in.readLong();
        // Counterpart of writeStringList; a null list comes back as null, an empty one as a new
        // empty list.
        lines = in.createStringArrayList();
        speed = in.readInt();
        duration = in.readLong();
        startTime = in.readLong();
        position = in.readInt();
        subtitle = in.readString();
    }

    /**
     * When switches1 is set and SwordProxy reports the call supported, the assignment is skipped
     * and the old timestamp stays. The other setters follow the same pattern.
     */
    public void setTimestamp(long timestamp) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timestamp, this, 97263830834189L).isSupported) {
            return;
        }
        this.timestamp = timestamp;
    }

    public String getTitle() {
        if (SwordSwitches.switches1 != null) {
            // A supported proxy result is returned in place of the field; otherwise the field is
            // returned. Every getter below has this shape.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97246650965001L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public long getTimestamp() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97259535866892L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return timestamp;
    }

    public long getDuration() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97212291226121L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    public long getStartTime() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97250945932298L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return startTime;
    }

    public String getVideoPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97229471095309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return videoPath;
    }

    public String getAudioPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97238061029903L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return audioPath;
    }

    public ArrayList<String> getLines() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97268125801486L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return lines;
    }

    public String getSubtitle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97285305671178L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subtitle;
    }

    public ShareSong getShareSong() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97220881160715L);
            if (result.isSupported) {
                return (ShareSong) result.result;
            }
        }
        return shareSong;
    }

    public int getPosition() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97276715736584L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public int getSpeed() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97203701291023L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return speed;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 97293895605772L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 0 reports no special contents, such as file descriptors, in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(dest, flags, this, 97298190573069L).isSupported) {
            return;
        }
        // This order is the contract the Parcel constructor mirrors, so a new field must go at the
        // same position in both.
        dest.writeParcelable(shareSong, flags);
        dest.writeString(videoPath);
        dest.writeString(audioPath);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeStringList(lines);
        dest.writeInt(speed);
        dest.writeLong(duration);
        dest.writeLong(startTime);
        dest.writeInt(position);
        dest.writeString(subtitle);
    }

    /**
     * The Parcelable mechanism looks up this public static final CREATOR field to rebuild configs
     * and arrays from a Parcel.
     */
    public static final Creator<LyricsVideoConfig> CREATOR = new Creator<LyricsVideoConfig>() {
        @Override
        public LyricsVideoConfig createFromParcel(Parcel in) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 97517233908744L);
                if (result.isSupported) {
                    return (LyricsVideoConfig) result.result;
                }
            }
            // Delegates to the Parcel constructor, which consumes the fields in write order.
            return new LyricsVideoConfig(in);
        }

        @Override
        public LyricsVideoConfig[] newArray(int size) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 97521528876041L);
                if (result.isSupported) {
                    return (LyricsVideoConfig[]) result.result;
                }
            }
            // Only allocates the array; its elements start null.
            return new LyricsVideoConfig[size];
        }
    };

    /**
     * The config allows duration to change after build, though the Builder has no setter for it.
     */
    public void setDuration(long duration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(duration, this, 97216586193418L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    /**
     * The annotation's lower bound is Integer.MIN_VALUE, so any int, negatives included, is stored
     * unchanged.
     */
    public void setPosition(@IntRange(from = Integer.MIN_VALUE) int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 97281010703881L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setSpeed(int speed) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(speed, this, 97207996258824L).isSupported) {
            return;
        }
        this.speed = speed;
    }

    /**
     * Mutable collector whose setters return this for chaining. It holds the same eleven fields
     * with the same defaults, but only seven have setters, so duration, subtitle, position and
     * speed always reach the config as 60000, null, 0 and 0.
     */
    public static final class Builder {
        private ShareSong shareSong;
        private String videoPath;
        private String audioPath;
        private String title;
        private ArrayList<String> lines;
        private long duration = 60 * 1000;
        private long startTime = 0;
        private String subtitle;
        private int position;
        private int speed;
        private long timestamp;

        /**
         * The proxy gets null as its target because this method is static; otherwise a fresh
         * Builder is returned.
         */
        public static Builder create() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 100184408638989L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            return new Builder();
        }

        /**
         * Private, so code outside LyricsVideoConfig must go through create().
         */
        private Builder() {

        }

        public Builder setShareSong(ShareSong shareSong) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(shareSong, this, 100192998573583L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            // When the proxy result is supported, that Builder is returned and this one stays
            // unchanged; every setter below shares this shape.
            this.shareSong = shareSong;
            return this;
        }

        public Builder setVideoPath(String videoPath) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(videoPath, this, 100197293541384L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            this.videoPath = videoPath;
            return this;
        }

        public Builder setAudioPath(String audioPath) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(audioPath, this, 100201588508681L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            this.audioPath = audioPath;
            return this;
        }

        public Builder setLines(ArrayList<String> lines) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(lines, this, 100210178443275L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            // Stored by reference; build() passes this same list to the config.
            this.lines = lines;
            return this;
        }

        /**
         * Each call makes a new config, so one Builder can build several, and those configs share
         * the same lines list and ShareSong object.
         */
        public LyricsVideoConfig build() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 100235948247561L);
                if (result.isSupported) {
                    return (LyricsVideoConfig) result.result;
                }
            }
            // The two-argument static overloads are chosen here, not the instance setters, so none
            // of these assignments passes through a proxy check.
            LyricsVideoConfig config = new LyricsVideoConfig();
            LyricsVideoConfig.setAudioPath(config, audioPath);
            LyricsVideoConfig.setLines(config, lines);
            LyricsVideoConfig.setVideoPath(config, videoPath);
            LyricsVideoConfig.setTitle(config, title);
            LyricsVideoConfig.setShareSong(config, shareSong);
            LyricsVideoConfig.setTimestamp(config, timestamp);
            LyricsVideoConfig.setSpeed(config, speed);
            LyricsVideoConfig.setDuration(config, duration);
            LyricsVideoConfig.setStartTime(config, startTime);
            LyricsVideoConfig.setPosition(config, position);
            LyricsVideoConfig.setSubtitle(config, subtitle);
            return config;
        }

        public Builder setTitle(String title) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(title, this, 100205883475978L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            this.title = title;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(timestamp, this, 100188703606286L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            this.timestamp = timestamp;
            return this;
        }

        public Builder setStartTime(long startTime) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(startTime, this, 100223063345166L);
                if (result.isSupported) {
                    return (Builder) result.result;
                }
            }
            this.startTime = startTime;
            return this;
        }
    }

    /**
     * Package-private helpers that write fields directly with no proxy check or validation;
     * build() uses them to fill a fresh config.
     */
    static void setShareSong(LyricsVideoConfig config, ShareSong shareSong) {
        config.shareSong = shareSong;
    }

    static void setVideoPath(LyricsVideoConfig config, String videoPath) {
        config.videoPath = videoPath;
    }

    static void setAudioPath(LyricsVideoConfig config, String audioPath) {
        config.audioPath = audioPath;
    }

    /**
     * Takes a raw ArrayList, so the element type is not checked at compile time.
     */
    static void setLines(LyricsVideoConfig config, ArrayList list) {
        config.lines = list;
    }

    static void setSubtitle(LyricsVideoConfig config, String subtitle) {
        config.subtitle = subtitle;
    }

    static void setPosition(LyricsVideoConfig config, int position) {
        config.position = position;
    }

    static void setSpeed(LyricsVideoConfig config, int speed) {
        config.speed = speed;
    }

    static void setTitle(LyricsVideoConfig config, String title) {
        config.title = title;
    }

    static void setTimestamp(LyricsVideoConfig config, long timestamp) {
        config.timestamp = timestamp;
    }

    static void setStartTime(LyricsVideoConfig config, long startTime) {
        config.startTime = startTime;
    }

    /**
     * Stores any value, zero and negatives included.
     */
    static void setDuration(LyricsVideoConfig config, long duration) {
        config.duration = duration;
    }
}
