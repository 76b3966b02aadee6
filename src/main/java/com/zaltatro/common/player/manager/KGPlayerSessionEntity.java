/*
 * Holds a snapshot of a player session and passes it across processes as a Parcelable: a token,
 * two state codes, position, duration, update time, five flags, quality, play speed and an
 * attached KGTalleRel. The constructor sets the starting values and the setters overwrite them.
 * createFromParcel builds a fresh instance and replays every value through those setters, in the
 * order writeToParcel wrote them. Most methods first offer the call to SwordProxy when
 * SwordSwitches.switches5 is set, and skip the local body when it reports isSupported.
 */
package com.zaltatro.common.player.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPlayerSessionEntity implements Parcelable {
    /**
     * Written last to the parcel and read back inside a try block, so a failure while reading it
     * leaves it null without disturbing the fields already read.
     */
    private KGTalleRel talleRel;

    /**
     * Starting values: token, state2, position and duration are -1; state and updateTime are 0;
     * every flag is false; quality is the type of AudioQuality.QUALITY_NONE; speed is 1.0.
     */
    public KGPlayerSessionEntity() {
        this.token = -1;
        this.state = 0;
        this.state2 = -1;
        this.position = -1;
        this.duration = -1;
        this.updateTime = 0;
        this.usingDlnaPlayer = false;
        this.autoPlay = false;
        this.offline = false;
        this.evbeVikMode = false;
        this.buffering = false;
        this.quality = AudioQuality.QUALITY_NONE.getType();
        this.playSpeed = 1.0f;
    }

    /**
     * These declarations have no initialisers, so the values assigned in the constructor are the
     * ones a new instance holds.
     */
    private boolean buffering;
    private long duration;
    private boolean evbeVikMode;
    private boolean offline;
    private long position;
    private long updateTime;
    private int state;
    private int token;
    private boolean autoPlay;
    private int state2;
    private int quality;
    private float playSpeed;
    private boolean usingDlnaPlayer;

    public void setTalleRel(KGTalleRel talleRel) {
        // Stores the reference as given, without copying it.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 451882099736107L).isSupported) {
            return;
        }
        this.talleRel = talleRel;
    }

    public long getDuration() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451800495356456L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return duration;
    }

    public float getPlaySpeed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451869214834216L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return playSpeed;
    }

    public long getPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451791905421358L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return position;
    }

    public int getState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451783315486764L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return state;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451886394703404L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public int getState2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451826265160238L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return state2;
    }

    public int getToken() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451817675225644L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return token;
    }

    public long getUpdateTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451809085291050L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return updateTime;
    }

    public KGTalleRel getTalleRel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451877804768810L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        return talleRel;
    }

    public boolean isBuffering() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451899279605295L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return buffering;
    }

    public boolean isEvbeVikMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451860624899118L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return evbeVikMode;
    }

    public boolean isAutoPlay() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451843445029930L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return autoPlay;
    }

    public boolean isUsingDlnaPlayer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451834855095336L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return usingDlnaPlayer;
    }

    public boolean isOffline() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 451852034964524L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return offline;
    }

    public void setBuffering(boolean buffering) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(buffering, this, 451903574573096L).isSupported) {
            return;
        }
        this.buffering = buffering;
    }

    /**
     * The IntRange lower bound is Integer.MIN_VALUE and there is no upper bound, so the lint check
     * admits every int; within this class, quality is read only by toString and writeToParcel.
     */
    public void setQuality(@IntRange(from = -2147483648L) int quality) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(quality, this, 451912164507690L).isSupported) {
            return;
        }
        this.quality = quality;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(duration, this, 451804790323753L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public void setEvbeVikMode(boolean evbeVikMode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(evbeVikMode, this, 451864919866415L).isSupported) {
            return;
        }
        this.evbeVikMode = evbeVikMode;
    }

    public void setPlaySpeed(float playSpeed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playSpeed, this, 451873509801513L).isSupported) {
            return;
        }
        this.playSpeed = playSpeed;
    }

    public void setPosition(long position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 451796200388655L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setState(int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 451787610454061L).isSupported) {
            return;
        }
        this.state = state;
    }

    @Override
    public String toString() {
        // The attached item appears as its song display name, or as the text null when none is
        // set; autoPlay and offline are not shown.
        return "KGPlayerSessionEntity [ Token=" + this.token + ", State=" + this.state + ", State2=" + this.state2 + ", Position=" + this.position + ", Duration=" + this.duration + ", UpdateTime=" + this.updateTime + ", playspeed=" + String.valueOf(this.playSpeed) + ", isUsingDLNAPlayer=" + this.usingDlnaPlayer + ", isEvbeVikMode=" + this.evbeVikMode + ",quality=" + this.quality + ",isBuffering=" + this.buffering + ", wrapper=" + (this.talleRel == null ? "null" : this.talleRel.getSongDisplayName()) + " ]";
    }

    public void setState2(int state2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state2, this, 451830560127535L).isSupported) {
            return;
        }
        this.state2 = state2;
    }

    public void setToken(int token) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(token, this, 451821970192941L).isSupported) {
            return;
        }
        this.token = token;
    }

    public void setUpdateTime(long updateTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(updateTime, this, 451813380258347L).isSupported) {
            return;
        }
        this.updateTime = updateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 451890689670701L).isSupported) {
            return;
        }
        // Parcel layout: three ints, three longs, five flags as ints, the quality int, the speed
        // float, then the KGTalleRel; createFromParcel must read in exactly this order.
        dest.writeInt(token);
        dest.writeInt(state);
        dest.writeInt(state2);
        dest.writeLong(position);
        dest.writeLong(duration);
        dest.writeLong(this.updateTime);
        // Flags are written as 1 or 0; the reader treats only 1 as true, so any other value comes
        // back as false.
        dest.writeInt(usingDlnaPlayer ? 1 : 0);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeInt(offline ? 1 : 0);
        dest.writeInt(evbeVikMode ? 1 : 0);
        dest.writeInt(buffering ? 1 : 0);
        dest.writeInt(quality);
        dest.writeFloat(playSpeed);
        // A null talleRel is written as a null marker and read back as null.
        dest.writeParcelable(talleRel, 0);
    }

    public static final Parcelable.Creator<KGPlayerSessionEntity> CREATOR = new Parcelable.Creator<KGPlayerSessionEntity>() {
        @Override
        public KGPlayerSessionEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 451319459012136L);
                if (result.isSupported) {
                    return (KGPlayerSessionEntity) result.result;
                }
            }
            // The constructor's defaults matter here only for talleRel, because every other field
            // is overwritten below, while talleRel stays null if reading it fails.
            KGPlayerSessionEntity prefs = new KGPlayerSessionEntity();
            // Each value goes through its setter, so that setter's proxy check also applies while
            // unparceling.
            prefs.setToken(in.readInt());
            prefs.setState(in.readInt());
            prefs.setState2(in.readInt());
            prefs.setPosition(in.readLong());
            prefs.setDuration(in.readLong());
            prefs.setUpdateTime(in.readLong());
            prefs.setUsingDlnaPlayer(in.readInt() == 1);
            prefs.setAutoPlay(in.readInt() == 1);
            prefs.setOffline(in.readInt() == 1);
            prefs.setEvbeVikMode(in.readInt() == 1);
            prefs.setBuffering(in.readInt() == 1);
            prefs.setQuality(in.readInt());
            prefs.setPlaySpeed(in.readFloat());
            try {
                // KGTalleRel's class loader is passed so the parcel can find that type; any
                // exception is printed and swallowed, and the session is returned without the
                // item.
                prefs.setTalleRel((KGTalleRel) in.readParcelable(KGTalleRel.class.getClassLoader()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return prefs;
        }

        @Override
        public KGPlayerSessionEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 451323753979433L);
                if (result.isSupported) {
                    return (KGPlayerSessionEntity[]) result.result;
                }
            }
            // Returns a null-filled array of the requested size.
            return new KGPlayerSessionEntity[size];
        }
    };

    public void setAutoPlay(boolean autoPlay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(autoPlay, this, 451847739997227L).isSupported) {
            return;
        }
        this.autoPlay = autoPlay;
    }

    public void setUsingDlnaPlayer(boolean usingDlnaPlayer) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(usingDlnaPlayer, this, 451839150062633L).isSupported) {
            return;
        }
        this.usingDlnaPlayer = usingDlnaPlayer;
    }

    public void setOffline(boolean offline) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(offline, this, 451856329931821L).isSupported) {
            return;
        }
        this.offline = offline;
    }
}
