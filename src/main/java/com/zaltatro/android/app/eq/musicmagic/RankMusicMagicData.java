/*
 * Wraps a MusicMagicData together with an integer rank id, which takes part in equality, hashing,
 * text and Parcel form. The Parcel constructor reads the rank after the wrapper's fields, matching
 * the order in which writeToParcel writes them.
 */
package com.zaltatro.android.app.eq.musicmagic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RankMusicMagicData extends MusicMagicDataWrapper {

    private int rankId;

    public int getRankId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 245435906715160L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rankId;
    }

    public RankMusicMagicData(MusicMagicData musicMagicData, int rankId) {
        super(musicMagicData);
        this.rankId = rankId;
    }

    /**
     * super(source) must read the wrapper's fields first, so that the int read next is the rank
     * written last.
     */
    public RankMusicMagicData(Parcel source) {
        super(source);
        rankId = source.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a playlist wrapper around equal data is never equal to
        // this.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        RankMusicMagicData that = (RankMusicMagicData) o;
        return rankId == that.rankId;
    }

    @Override
    public int hashCode() {
        // Mixes the wrapper hash with the rank, e.g. wrapper hash 7 and rankId 3 give 31*7+3 =
        // 220; int overflow wraps.
        return 31 * super.hashCode() + rankId;
    }

    @Override
    public String toString() {
        return "RankMusicMagicData{" + "musicMagicData=" + musicMagicData + ", rankId=" + rankId + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE) int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 245431611747359L).isSupported) {
            return;
        }
        super.writeToParcel(dest, flags);
        // Same order as the Parcel constructor: wrapper fields, then the rank.
        dest.writeInt(rankId);
    }

    /**
     * Android's Parcelable machinery uses this creator to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RankMusicMagicData> CREATOR = new Parcelable.Creator<RankMusicMagicData>() {
        @Override
        public RankMusicMagicData createFromParcel(Parcel source) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 244684287427097L);
                if (result.isSupported) {
                    return (RankMusicMagicData) result.result;
                }
            }
            return new RankMusicMagicData(source);
        }

        @Override
        public RankMusicMagicData[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 244688582394394L);
                if (result.isSupported) {
                    return (RankMusicMagicData[]) result.result;
                }
            }
            return new RankMusicMagicData[size];
        }
    };
}
