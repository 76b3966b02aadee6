/*
 * Holds one entry of a player-stick response. Gson fills ten JSON-keyed fields, and two more
 * public fields, from and shouldResumePlay, are set by code. The class is Parcelable:
 * writeToParcel writes all twelve values in a fixed order, and the Parcel constructor reads them
 * back in that same order. A field added or moved on one side therefore needs the same change on
 * the other. Except for getId and setId, each getter, setter and predicate first checks
 * SwordSwitches.switches3 and lets a supported SwordProxy result replace its normal read or write.
 * Two predicates interpret freeModeStatus as 0 or 1.
 */
package com.zaltatro.android.ads.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class PlayerStickBean implements INotObfuscateEntity, Parcelable {

    /**
     * Each int field stays 0 when its JSON key is absent, because Gson leaves primitives at their
     * defaults.
     */
    @SerializedName("song_interval")
    private int songInterval;
    /**
     * Read by freeModeStatusForFreemodeUser (value 0) and freeModeStatusForInfreemodeUser (value
     * 1).
     */
    @SerializedName("free_mode_status")
    private int freeModeStatus;
    @SerializedName("id")
    private int id;
    @SerializedName("duration_interval")
    private int durationInterval;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;
    @SerializedName("title")
    private String title;
    @SerializedName("exposure_per_limit")
    private int exposurePerLimit;
    @SerializedName("no_paster_duration")
    private int noPasterDuration;
    /**
     * setPostPlay hints at the range 0 to 2, but Gson writes this field directly, so parsed values
     * outside that range are kept.
     */
    @SerializedName("post_play")
    private int postPlay;


    public int from;
    /**
     * Parceled as an int, 1 for true and 0 for false, after from.
     */
    public boolean shouldResumePlay;

    /**
     * Gson can build instances through this constructor. Every int then starts at 0, title at null
     * and shouldResumePlay at false.
     */
    public PlayerStickBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, because a Parcel has no
     * field names. Moving the title read one step earlier would turn endTime's int bytes into a
     * string read and shift every later value. Only a stored 1 becomes true for shouldResumePlay.
     */
    public PlayerStickBean(Parcel in) {
        songInterval = in.readInt();
        freeModeStatus = in.readInt();
        id = in.readInt();
        durationInterval = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        title = in.readString();
        exposurePerLimit = in.readInt();
        noPasterDuration = in.readInt();
        postPlay = in.readInt();
        from = in.readInt();
        shouldResumePlay = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282050503458845L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return 0;
    }

    /**
     * True only for freeModeStatus 0, which is also the value when the key was missing. Example: 0
     * gives true here and false from the Infreemode check; 1 reverses that; 2 gives false from
     * both.
     */
    public boolean freeModeStatusForFreemodeUser() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281981783981085L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        return freeModeStatus == 0;
    }

    /**
     * True only for freeModeStatus 1. This check and freeModeStatusForFreemodeUser never both
     * return true, but both can return false.
     */
    public boolean freeModeStatusForInfreemodeUser() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281977489013788L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        return freeModeStatus == 1;
    }

    public int getDurationInterval() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281990373915679L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return durationInterval;
    }

    public int getEndTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282007553785371L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return endTime;
    }

    public int getExposurePerLimit() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282024733654559L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return exposurePerLimit;
    }

    /**
     * Returns the raw code, which can be a value neither predicate accepts.
     */
    public int getFreeModeStatus() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281973194046491L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return freeModeStatus;
    }

    /**
     * Reads the field directly with no proxy check.
     */
    public int getId() {
        return id;
    }

    public int getNoPasterDuration() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282033323589657L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return noPasterDuration;
    }

    /**
     * Returns whatever was stored, which may be outside the 0 to 2 range that setPostPlay hints
     * at.
     */
    public int getPostPlay() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282041913524251L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return postPlay;
    }

    public int getSongInterval() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281964604111897L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return songInterval;
    }

    public int getStartTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 281998963850777L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        return startTime;
    }

    public String getTitle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy0Arg(this, 282016143719965L);
            if (proxyResult.isSupported) {
                return ((String) proxyResult.result);
            }
        }

        return title;
    }

    /**
     * Like the other IntRange setters here, the annotation is only a lint hint. The value is
     * stored unchecked unless the proxy reports supported, in which case the field keeps its old
     * value.
     */
    public void setDurationInterval(@IntRange(to = Integer.MAX_VALUE) int durationInterval) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(durationInterval, this, 281994668883480L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.durationInterval = durationInterval;
    }

    public void setEndTime(@IntRange(to = Integer.MAX_VALUE) int endTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(endTime, this, 282011848752668L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.endTime = endTime;
    }

    public void setExposurePerLimit(@IntRange(to = Integer.MAX_VALUE) int exposurePerLimit) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(exposurePerLimit, this, 282029028622360L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.exposurePerLimit = exposurePerLimit;
    }

    /**
     * Changing this value changes what both freeMode predicates return.
     */
    public void setFreeModeStatus(@IntRange(to = Integer.MAX_VALUE) int freeModeStatus) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(freeModeStatus, this, 281986078948382L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.freeModeStatus = freeModeStatus;
    }

    /**
     * No proxy check, so it always assigns. The from = 0 hint is not enforced at runtime.
     */
    public void setId(@IntRange(from = 0, to = Integer.MAX_VALUE) int id) {
        this.id = id;
    }

    public void setNoPasterDuration(@IntRange(to = Integer.MAX_VALUE) int noPasterDuration) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(noPasterDuration, this, 282037618556954L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.noPasterDuration = noPasterDuration;
    }

    /**
     * The 0 to 2 range is checked only by lint. A value of 5 passed at runtime is stored as 5.
     */
    public void setPostPlay(@IntRange(from = 0, to = 2) int postPlay) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(postPlay, this, 282046208491548L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.postPlay = postPlay;
    }

    public void setSongInterval(@IntRange(to = Integer.MAX_VALUE) int songInterval) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(songInterval, this, 281968899079194L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.songInterval = songInterval;
    }

    public void setStartTime(@IntRange(to = Integer.MAX_VALUE) int startTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(startTime, this, 282003258818074L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.startTime = startTime;
    }

    /**
     * Accepts null. Parcel.writeString and readString carry null through a round trip.
     */
    public void setTitle(String title) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(title, this, 282020438687262L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        this.title = title;
    }

    @Override
    public String toString() {
        return "AdsBean{" +
                "songInterval=" + songInterval +
                ", freeModeStatus=" + freeModeStatus +
                ", id=" + id +
                ", durationInterval=" + durationInterval +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", title='" + title + '\'' +
                ", exposurePerLimit=" + exposurePerLimit +
                ", noPasterDuration=" + noPasterDuration +
                ", postPlay=" + postPlay +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                    .proxy2Arg(dest, flags, this, 282054798426142L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        dest.writeInt(songInterval);
        dest.writeInt(freeModeStatus);
        dest.writeInt(id);
        dest.writeInt(durationInterval);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeString(title);
        dest.writeInt(exposurePerLimit);
        dest.writeInt(noPasterDuration);
        dest.writeInt(postPlay);
        dest.writeInt(from);
        dest.writeInt(shouldResumePlay ? 1 : 0);
    }


    /**
     * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
     * delegates to the Parcel constructor unless the proxy reports supported.
     */
    public static final Parcelable.Creator<PlayerStickBean> CREATOR = new Parcelable.Creator<PlayerStickBean>() {
        @Override
        public PlayerStickBean createFromParcel(Parcel in) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(in, this, 282076273263131L);
                if (proxyResult.isSupported) {
                    return (PlayerStickBean) proxyResult.result;
                }
            }

            return new PlayerStickBean(in);
        }

        @Override
        public PlayerStickBean[] newArray(int size) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy
                        .proxy1Arg(size, this, 282080568230428L);
                if (proxyResult.isSupported) {
                    return (PlayerStickBean[]) proxyResult.result;
                }
            }

            return new PlayerStickBean[size];
        }
    };
}
