/*
 * Carries four optional accompaniment playback settings across a Parcel, with Integer.MIN_VALUE
 * marking a setting that was never given. Each has method compares its field with that marker.
 * writeToParcel and the Parcel constructor move the four ints in one fixed order, so an unset
 * field is still unset after a round trip.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 伴奏播放充数数据包装类
 *
 */
public class AccompanyDataWrapper implements Parcelable {
    /**
     * Like the three fields below, this starts at Integer.MIN_VALUE. Storing that value on purpose
     * is read as not set, so it cannot be sent as real data.
     */
    public int progress = Integer.MIN_VALUE;

    public int stretchProgress = Integer.MIN_VALUE;

    public int aiChorus = Integer.MIN_VALUE;

    public int voiceOffset = Integer.MIN_VALUE;

    /**
     * True for any other value, including 0 and negative offsets such as -1.
     */
    public boolean hasVoiceOffset(){
        // When SwordSwitches.switches3 is set and SwordProxy marks the call supported, its result
        // replaces the check below; the other has methods and the Parcel methods use the same
        // guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244525373634588L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return voiceOffset != Integer.MIN_VALUE;
    }
    public boolean hasAiChorus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244521078667291L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return aiChorus != Integer.MIN_VALUE;
    }

    public boolean hasProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244512488732697L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return progress != Integer.MIN_VALUE;
    }

    public boolean hasStretchProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244516783699994L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return stretchProgress != Integer.MIN_VALUE;
    }

    /**
     * 0 means the Parcel data holds no file descriptors; only four ints are written.
     */
    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 244508193765400L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "AccompanyDataWrapper{" +
                "progress=" + progress +
                ", stretchProgress=" + stretchProgress +
                ", aiChorus=" + aiChorus +
                '}';
    }

    /**
     * The Parcel constructor reads these in the same order, so adding or reordering a field needs
     * both places changed, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest, flags, this, 244503898797599L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        dest.writeInt(this.progress);
        dest.writeInt(this.stretchProgress);
        dest.writeInt(this.aiChorus);
        dest.writeInt(this.voiceOffset);
    }

    /**
     * Used by Android to rebuild instances: createFromParcel goes through the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<AccompanyDataWrapper> CREATOR = new Creator<AccompanyDataWrapper>() {
        @Override
        public AccompanyDataWrapper createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, this, 245234043249177L);
                if (proxyResult.isSupported) {
                    return (AccompanyDataWrapper) proxyResult.result;
                }
            }
            return new AccompanyDataWrapper(source);
        }

        @Override
        public AccompanyDataWrapper[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size, this, 245238338216474L);
                if (proxyResult.isSupported) {
                    return (AccompanyDataWrapper[]) proxyResult.result;
                }
            }
            return new AccompanyDataWrapper[size];
        }
    };

    /**
     * Leaves every field at Integer.MIN_VALUE, so each has method returns false until a field is
     * assigned.
     */
    public AccompanyDataWrapper() {
    }

    public AccompanyDataWrapper(Parcel in) {
        this.progress = in.readInt();
        this.stretchProgress = in.readInt();
        this.aiChorus = in.readInt();
        this.voiceOffset = in.readInt();
    }
}
