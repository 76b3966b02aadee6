/*
 * Carries the climax playback settings of one track: sample start, start and end times, three
 * flags and an optional AudioClimaxUrlInfo. writeToParcel and the Parcel constructor move the
 * fields in one fixed order. The static readExtraInfo and writeExtraInfo embed the object inside a
 * track's own parcel behind an int marker. handled and expired are left out of the parcel, so a
 * copy read back has them false. Most methods first offer the call to SwordProxy and return the
 * proxy's result when it reports the call supported; the handled and expired accessors do not.
 */
package com.zaltatro.android.app.player.climax.selectsong.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioClimaxExtraInfo implements Parcelable {
    private long sampleStart;
    private long startTime;
    private long endTime;
    /**
     * 是否需要播放全部歌曲
     */
    private boolean nextFullPlay;
    /**
     * 当前音频是否允许听高能部分
     */
    private boolean  listenClimax = true;
    private boolean playFull;
    /**
     * Optional and may be null; it is parcelled as a nested Parcelable after the flags.
     */
    private AudioClimaxUrlInfo urlInfo;
    /** Set once a quality switch has taken this info (the player marks it so); not parcelled. */
    private boolean handled;
    /** Set when a reload by quality makes this info stale for the new source; not parcelled. */
    private boolean expired;


    /**
     * Leaves every field at its Java default except listenClimax, which its initializer sets to
     * true.
     */
    public AudioClimaxExtraInfo() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: three longs, then three bytes where any
     * non-zero byte means true, then urlInfo, which may come back null. A change on one side must
     * be made on the other, or every later field is read from the wrong offset.
     */
    public AudioClimaxExtraInfo(Parcel in) {
        this.sampleStart = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.nextFullPlay =  in.readByte() != 0;
        this.listenClimax = in.readByte() != 0;
        this.playFull = in.readByte() != 0;
        this.urlInfo = in.readParcelable(AudioClimaxUrlInfo.class.getClassLoader());
    }

    /**
     * Counterpart of writeExtraInfo. It reads an int marker and, only when that marker is 1, reads
     * the parcelled info and sets it on track; with marker 0 the track's climax info is left as it
     * is. With a null parcel or a null track, nothing is read.
     */
    public static void readExtraInfo(Parcel parcel, KGTalleRel track) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parcel, track,
                null, 256340828842011L).isSupported) {
            return;
        }

        if (parcel == null || track == null) {
            return;
        }

        int exits = parcel.readInt();
        if (exits == 1){
            // Passing this class's loader lets readParcelable resolve the class name that
            // writeExtraInfo wrote through writeParcelable.
            Parcelable extraInfo = parcel.readParcelable(AudioClimaxExtraInfo.class.getClassLoader());
            track.setClimaxInfo((AudioClimaxExtraInfo) extraInfo);
        }
    }

    /**
     * Writes 1 followed by the track's climax info, or just 0 when the track has none, so
     * readExtraInfo can tell the cases apart before reading further. writeParcelable also writes
     * the class name, which readParcelable needs in order to find CREATOR.
     */
    public static void writeExtraInfo(Parcel dest, int flags, KGTalleRel wrapper) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(dest, flags, wrapper,
                null, 256345123809308L).isSupported) {
            return;
        }
        if (dest == null || wrapper == null) {
            return;
        }

        if (wrapper.getClimaxInfo() != null) {
            dest.writeInt(1);
            dest.writeParcelable(wrapper.getClimaxInfo(), flags);
        } else {
            dest.writeInt(0);
        }

    }

    /**
     * 0 means the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256276404331548L);
            if (_swordProxyResult.isSupported) {
                return (Integer) _swordProxyResult.result;
            }
        }
        return 0;
    }

    public AudioClimaxUrlInfo getUrlInfo() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256280699298845L);
            if (_swordProxyResult.isSupported) {
                return (AudioClimaxUrlInfo) _swordProxyResult.result;
            }
        }

        return urlInfo;
    }

    public long getEndTime() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256315059037725L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return endTime;
    }

    public long getSampleStart() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256297879168537L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return sampleStart;
    }

    public long getStartTime() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256306469103131L);
            if (_swordProxyResult.isSupported) {
                return (Long) _swordProxyResult.result;
            }
        }

        return startTime;
    }

    public boolean isListenClimax() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256332238907417L);
            if (_swordProxyResult.isSupported) {
                return (Boolean) _swordProxyResult.result;
            }
        }

        return listenClimax;
    }

    public boolean isPlayFull() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256289289233439L);
            if (_swordProxyResult.isSupported) {
                return (Boolean) _swordProxyResult.result;
            }
        }

        return playFull;
    }

    public boolean isNextFullPlay() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy0Arg(this,
                    256323648972319L);
            if (_swordProxyResult.isSupported) {
                return (Boolean) _swordProxyResult.result;
            }
        }

        return nextFullPlay;
    }

    public void setUrlInfo(AudioClimaxUrlInfo urlInfo) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(urlInfo,
                this,
                256284994266142L).isSupported) {
            return;
        }

        this.urlInfo = urlInfo;
    }


    /**
     * Stored as given; nothing here checks it against startTime.
     */
    public void setEndTime(long endTime) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endTime,
                this,
                256319354005022L).isSupported) {
            return;
        }

        this.endTime = endTime;
    }

    public void setListenClimax(boolean listenClimax) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listenClimax,
                this,
                256336533874714L).isSupported) {
            return;
        }

        this.listenClimax = listenClimax;
    }

    public void setPlayFull(boolean playFull) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playFull,
                this,
                256293584201240L).isSupported) {
            return;
        }

        this.playFull = playFull;
    }

    public void setNextFullPlay(boolean nextFullPlay) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(nextFullPlay,
                this,
                256327943940120L).isSupported) {
            return;
        }

        this.nextFullPlay = nextFullPlay;
    }

    public void setSampleStart(long sampleStart) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sampleStart,
                this,
                256302174135834L).isSupported) {
            return;
        }

        this.sampleStart = sampleStart;
    }

    public void setStartTime(long startTime) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startTime,
                this,
                256310764070428L).isSupported) {
            return;
        }

        this.startTime = startTime;
    }

    /**
     * Plain field access, without the proxy check used by the other getters and setters.
     */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Leaves out sampleStart, playFull, handled and expired.
     */
    @Override
    public String toString() {
        return "AudioClimaxExtraInfo{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", listenClimax=" + listenClimax +
                ", nextFullPlay=" + nextFullPlay +
                ", audioClimaxUrlInfo=" + urlInfo +
                '}';
    }

    /**
     * The order here is the contract with the Parcel constructor: sampleStart, startTime, endTime,
     * then nextFullPlay, listenClimax and playFull as 1 or 0, then urlInfo. writeParcelable
     * accepts a null urlInfo, and the reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags,
                this, 256272109364251L).isSupported) {
            return;
        }

        dest.writeLong(this.sampleStart);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeByte((byte) (this.nextFullPlay ? 1 : 0));
        dest.writeByte((byte) (this.listenClimax ? 1 : 0));
        dest.writeByte((byte) (this.playFull ? 1 : 0));
        dest.writeParcelable(this.urlInfo, flags);
    }

    /**
     * Required by Parcelable: readParcelable looks up this public static CREATOR field to rebuild
     * instances, so it must keep its name. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<AudioClimaxExtraInfo> CREATOR = new Creator<AudioClimaxExtraInfo>() {
        @Override
        public AudioClimaxExtraInfo createFromParcel(Parcel in) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(in,
                        this, 256349418776605L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxExtraInfo) _swordProxyResult.result;
                }
            }

            return new AudioClimaxExtraInfo(in);
        }

        @Override
        public AudioClimaxExtraInfo[] newArray(int size) {

            if (SwordSwitches.switches3 != null) {
                SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(size,
                        this, 256353713743902L);
                if (_swordProxyResult.isSupported) {
                    return (AudioClimaxExtraInfo[]) _swordProxyResult.result;
                }
            }

            // Slots start null for the caller to fill.
            return new AudioClimaxExtraInfo[size];
        }
    };
}
