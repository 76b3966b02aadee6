/*
 * Voice and accompaniment magic data that adds an int progress level on top of MusicMagicData. A
 * new object derives the level from the two volumes SpeakerFactory returns for its key, and
 * setProgress can overwrite it later. Parcel writes the parent fields first and then progress, and
 * the Parcel constructor reads them in that order. equals and hashCode defer to the parent after a
 * strict class check, so progress plays no part in equality.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 名称 : VoiceAccompanyMagicData
 * 描述 : 人声伴奏变乐器数据model
 */
public class VoiceAccompanyMagicData extends MusicMagicData {
    /**
     * 由人声音量与伴奏音量计算得到的档位
     */
    private int progress;

    public VoiceAccompanyMagicData(String magicKey) {
        super(magicKey);
        // Volumes for channels 1 and 2 of this key, combined by MusicMagicUtils.calcMagicLevel
        // into the starting level; the debug log names them voices and accompaniment.
        int primaryVolume = SpeakerFactory.getVolume(magicKey, 1);
        int secondaryVolume = SpeakerFactory.getVolume(magicKey, 2);
        this.progress = MusicMagicUtils.calcMagicLevel(primaryVolume, secondaryVolume);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xj_" + VoiceAccompanyMagicData.class.getSimpleName(), "init : magicKey " + magicKey + " voicesVolume " + primaryVolume + " accompanimentVolume " + secondaryVolume);
        }
    }

    public VoiceAccompanyMagicData(Parcel in) {
        // The parent must read its fields first, so that progress comes next, matching the order
        // used in writeToParcel.
        super(in);
        this.progress = in.readInt();
    }

    public int getProgress() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 245947007830559L);
            if (ret.isSupported) {
                return (Integer) ret.result;
            }
        }
        return progress;
    }

    /**
     * The value is stored as given, with no range check; MusicMagicFactory checks it with
     * isIllegalVoiceProgress before calling this.
     */
    public void setProgress(@IntRange(from = Integer.MIN_VALUE) int progress) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(progress, this, 245942712863262L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xj_" + VoiceAccompanyMagicData.class.getSimpleName(), "setProgress : magicKey " + magicKey + " progress " + progress);
        }
        this.progress = progress;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass values, rather than using instanceof, means only objects of exactly
        // this class can be equal; a subclass or the parent type never is.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // The parent's equals decides the result, and progress is not compared here, so two
        // objects that differ only in progress are equal.
        return super.equals(obj);

    }

    @Override
    public int hashCode() {
        // Kept in step with equals: both ignore progress, so equal objects share a hash code.
        return super.hashCode();
    }

    @Override
    public String toString() {
        return "VoiceAccompanyMagicData{" +
                "magicKey=" + magicKey +
                ", progress=" + progress +
                '}';
    }

    /**
     * Parcelable factory that Android uses to rebuild instances through the Parcel constructor.
     * newArray only allocates an array of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<VoiceAccompanyMagicData> CREATOR = new Parcelable.Creator<VoiceAccompanyMagicData>() {

        @Override
        public VoiceAccompanyMagicData createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(in, this, 244649927688217L);
                if (ret.isSupported) {
                    return (VoiceAccompanyMagicData)ret.result;
                }
            }
            return new VoiceAccompanyMagicData(in);
        }

        @Override
        public VoiceAccompanyMagicData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult ret = SwordProxy.proxy1Arg(size, this, 244654222655514L);
                if (ret.isSupported) {
                    return (VoiceAccompanyMagicData[])ret.result;
                }
            }
            return new VoiceAccompanyMagicData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 245951302798360L).isSupported) {
                return;
            }
        }
        // The parent writes first, then progress, and the Parcel constructor reads them back in
        // the same order; changing either side alone would misread the parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(progress);
    }

}
